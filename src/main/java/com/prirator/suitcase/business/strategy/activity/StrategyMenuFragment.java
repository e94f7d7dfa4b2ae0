/*
 * Implements the right-side menu: one list that shows either all articles or only the collected
 * ones. initListView takes the host's list, builds the collected subset and shows the all-articles
 * tab. switchTab changes the title background and tab text colors, then copies the chosen list
 * into contentDetails, the list the adapter was built on. Views and the adapter are only set in
 * initView, which runs from onActivityCreated, so initListView must not be called before then.
 * Tapping an item opens the article in StrategyWebViewActivity.
 */
package com.prirator.suitcase.business.strategy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.strategy.adapter.StrategyMenuListAdapter;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class StrategyMenuFragment extends ListFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    private View menuView;
    private View strategy_right_menu_title;
    private TextView strategy_all_article, strategy_my_collect;
    ListView listView;
    ImageManager imManager;
    /**
     * Backs the adapter. Only its contents are replaced, never the reference, so the adapter keeps
     * seeing the current items.
     */
    ArrayList<ContentDetail> contentDetails = new ArrayList<ContentDetail>();
    ArrayList<ContentDetail> myCollected = new ArrayList<ContentDetail>();
    ArrayList<ContentDetail> allArticles = new ArrayList<ContentDetail>();
    StrategyMenuListAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menuView = inflater.inflate(R.layout.strategy_page_right_menu, null);
        return menuView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    public  void initView() {
        imManager = ImageManager.from(getActivity());
        strategy_right_menu_title = menuView.findViewById(R.id.strategy_right_menu_title);
        strategy_all_article = (TextView)menuView.findViewById(R.id.strategy_all_article);
        strategy_my_collect = (TextView)menuView.findViewById(R.id.strategy_my_collect);
        // ListFragment requires the inflated layout to contain a ListView with the id
        // android:id/list.
        listView = getListView();
        adapter = new StrategyMenuListAdapter(getActivity(), contentDetails);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        imManager.setBackground(strategy_right_menu_title, R.mipmap.citychoice_page_native_choice, false);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.strategy_all_article:
            // Both tab ids go to the same tab switch.
            case R.id.strategy_my_collect:
                switchTab(v.getId());
                break;


            default:
                break;
        }
    }
    public void initListView(ArrayList<ContentDetail> contentDetails){
        // Keeps the caller's list itself rather than a copy, so the tab shows the host's current
        // contents the next time it is selected.
        allArticles = contentDetails;
        int size = allArticles.size();
        // The collected subset is rebuilt from scratch on each call, so it never holds duplicates.
        myCollected.clear();
        for( int i = 0; i < size; i++ ){
            ContentDetail detail = contentDetails.get(i);
            if(detail.isCollect()){
                myCollected.add(detail);
            }
        }
        // Every new list resets the menu to the all-articles tab.
        switchTab(R.id.strategy_all_article);
    }

    private void notifyData(ArrayList<ContentDetail> items) {
        // Clears and refills the adapter's own list instead of swapping in a new one, because the
        // adapter was built on this instance.
        this.contentDetails.clear();
        this.contentDetails.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 切换  全部文章 && 我的收藏
     * @param tabId
     */
    private void switchTab(int tabId) {
        switch (tabId) {
            case R.id.strategy_all_article:
                imManager.setBackground(strategy_right_menu_title, R.mipmap.citychoice_page_native_choice, false);
                strategy_my_collect.setTextColor(getResources().getColor(R.color.citychoice_tab_txt_normal));
                strategy_all_article.setTextColor(getResources().getColor(R.color.citychoice_tab_txt_pressed));
                notifyData(allArticles);
                break;
            case R.id.strategy_my_collect:
                imManager.setBackground(strategy_right_menu_title, R.mipmap.citychoice_page_inter_choice, false);
                strategy_my_collect.setTextColor(getResources().getColor(R.color.citychoice_tab_txt_pressed));
                strategy_all_article.setTextColor(getResources().getColor(R.color.citychoice_tab_txt_normal));
                notifyData(myCollected);
                break;


            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentDetail tempContentDetail = (ContentDetail) parent.getItemAtPosition(position);
        Intent mIntent = new Intent(getActivity(), StrategyWebViewActivity.class);
        // Unlike the article list screen, no imagePath extra is sent, and areaId and columnId come
        // from the item itself.
        mIntent.putExtra("areaId", tempContentDetail.areaId);
        mIntent.putExtra("columnId", tempContentDetail.columnId);
        mIntent.putExtra("url", "http://www.travel-app.example/suitcase/2-" + tempContentDetail.contentId);
        mIntent.putExtra("contentId", tempContentDetail.contentId);
        mIntent.putExtra("title", tempContentDetail.contentTitle);
        mIntent.putExtra("text", tempContentDetail.contentSynopsic+"http://www.travel-app.example/suitcase/1-"+tempContentDetail.contentId);
        getActivity().startActivity(mIntent);
    }

}
