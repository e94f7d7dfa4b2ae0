/*
 * Renders a trip's days as an expandable list with pinned headers and every group expanded. A side
 * drawer holds a route list, and tapping a route row jumps to the matching day group. An
 * empty-state layout replaces the list when there are no days. Views are looked up through the
 * host activity in onActivityCreated, so every id used must exist in the activity's view hierarchy
 * by then. The host sets items, the edit flag and the click listener before attaching the
 * fragment, and calls notifyDataChange after changing the shared list.
 */
package com.prirator.suitcase.business.travel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.business.travel.adapter.TravelAssistantRightListAdapter;
import com.prirator.suitcase.business.travelgallery.adapter.MTravelAssistantDayListAdapter;
import com.prirator.suitcase.business.travelgallery.view.PinnedHeaderExpListView;
import com.prirator.suitcase.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程游记浏览
 *
 */
public class   TravelHelperDetailScanFragment extends Fragment {
        /**
         * Null until initView runs, which is why notifyDataChange checks it.
         */
        MTravelAssistantDayListAdapter adapter ;
        /**
         * Both the route adapter and the day adapter are built over this same reference.
         */
        List<DayAssistantItem> items = new ArrayList<DayAssistantItem>();;
        private DrawerLayout drawerLayout;
        private ImageView imageView;
        private ListView listView;
        private LinearLayout linearLayout;
        private View footView;
        /**
         * Read only once in initView, so calling setCanEdit after the view is built does not reach
         * the adapter.
         */
        private boolean canEdit = false;
    /**
     * Keeps the caller's list reference rather than a copy, so the caller's later in-place changes
     * are seen by both adapters.
     */
    public TravelHelperDetailScanFragment(List<DayAssistantItem> items){
            this.items = items;
    }

    /**
     * A fragment the framework recreates through this constructor starts with an empty list and
     * shows the empty state.
     */
    public TravelHelperDetailScanFragment(){
    }

        public void setItems(ArrayList<DayAssistantItem> items) {
            this.items = items;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.travel_jour_fragment_page,
                    container, false);

            return contentView;

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initView();

        }

        private void initView() {
            imageView = (ImageView) this.getActivity().findViewById(R.id.travel_jour_route);
            imageView.setOnClickListener(v->toggleMenu());
            listView = (ListView) this.getActivity().findViewById(R.id.ac_youji_route_list);
            listView.setAdapter(new TravelAssistantRightListAdapter(this.getActivity(), items));
            drawerLayout = (DrawerLayout) this.getActivity().findViewById(
                    R.id.travel_jour_fragment_layout);
            adapter = new MTravelAssistantDayListAdapter(this.getActivity(),
                    items,R.layout.travel_jour_page_playfragment_listview_groupview);
            adapter.setCanEditGallery(canEdit);
            linearLayout = (LinearLayout) this.getActivity().findViewById(R.id.travel_jourfragment_page_image);
            // A tap on the empty-state layout is forwarded to the host's ClickToEditListener.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToEditListener.clickToEdit();
                }
            });
            pinnedHeaderExpListView = (PinnedHeaderExpListView) this.getActivity().findViewById(
                    R.id.travel_jourfragment_page_list_view);
            // The footer is added before setAdapter, the order that older ListView versions
            // require.
            footView = LayoutInflater.from(this.getActivity()).inflate(R.layout.travelgallery_page_listview_footview,null);
            pinnedHeaderExpListView.addFooterView(footView);
            pinnedHeaderExpListView.setAdapter(adapter);
            // The pinned header uses the group row layout; its travel line text comes from the
            // first day with commas turned into "-", so "A,B" becomes "A-B".
            View itemView = LayoutInflater.from(this.getActivity()).inflate(R.layout.travel_jour_page_playfragment_listview_groupview,drawerLayout,false);
            if(items.size()>0&&!StringUtils.isNull(items.get(0).travelline)){
                TextView travelLineText = (TextView)itemView.findViewById(R.id.travelgallery_page_playfragment_group_travel);
                travelLineText.setText( items.get(0).travelline.replaceAll(",", "-"));
            }
            pinnedHeaderExpListView.setPinnedHeaderView(itemView);
            // The day adapter also receives the list's scroll events.
            pinnedHeaderExpListView.setOnScrollListener(adapter);

            // The list and the empty-state layout are shown alternately: the list when there is at
            // least one day, the empty state otherwise.
            int count = items.size();
            if(count>0){
                pinnedHeaderExpListView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            }else{
                pinnedHeaderExpListView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < count; i++) {
                pinnedHeaderExpListView.expandGroup(i);
            }
            // The route row position is used directly as the group index, which relies on the
            // route rows and day groups both coming from items in the same order.
            listView.setOnItemClickListener((arg0, arg1, position, arg3) -> {
                pinnedHeaderExpListView.setSelectedGroup(position);
                toggleMenu();
            });
            // The route button is hidden when there are no days, since the drawer would have
            // nothing to show.
            if(items == null || items.size() == 0){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
            }

        }
        PinnedHeaderExpListView pinnedHeaderExpListView ;
        /**
         * Opens the drawer panel travel_jour_route_content when it is closed and closes it when it
         * is open.
         */
        private void toggleMenu() {

            if (!drawerLayout
                    .isDrawerOpen(this
                            .getActivity()
                            .findViewById(R.id.travel_jour_route_content))) {
                drawerLayout.openDrawer(this
                        .getActivity()
                        .findViewById(R.id.travel_jour_route_content));
            }else{
                drawerLayout.closeDrawer(this
                        .getActivity()
                        .findViewById(R.id.travel_jour_route_content));
            }
        }

        public void setCanEdit(boolean canEdit) {
                this.canEdit = canEdit;
        }

        /**
         * Does nothing before initView has created the adapter; only the day adapter is notified,
         * not the route list adapter.
         */
        public void notifyDataChange(){
            if(adapter==null)return;
            adapter.notifyDataSetChanged();
        }

        ClickToEditListener clickToEditListener;
        public void setClickToEditListener(ClickToEditListener clickToEditListene){
                this.clickToEditListener = clickToEditListene;
        }

        /**
         * Implemented by the host to react to a tap on the empty-state area.
         */
        public interface ClickToEditListener{
            void clickToEdit();
        }
}
