/*
 * Shows a paged, pull-to-refresh list of followed users, each row with an avatar, a nickname and a
 * follow toggle button, and keeps each row's follow flag in step with other screens. The base
 * adapter fills the data source from UCAttentionUserListResp pages parsed with the default JSON
 * proxy. Tapping the toggle hides the button, shows a progress bar in that row, and sends a GET
 * request with the inverted status. The reply restores the button, and on success it writes the
 * new flag into the listed UserInfo and restyles the button. Changes made on other screens arrive
 * through notifyCollectionUserStatusChange, because the constructor registers the adapter with the
 * observer subject.
 */
package com.prirator.suitcase.business.usercenter.apapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.bean.network.request.UCAttentionUserStatusChangeReq;
import com.prirator.suitcase.bean.network.response.UCAttentionUserListResp;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.CollectionUserStatusChangeObserver;
import com.prirator.suitcase.business.usercenter.UserInfoActivity;
import com.prirator.suitcase.business.usercenter.view.UserNameTextView;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.JsonParserProxy;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

/** 
 * <p>Title: AttentionUsersAdapter.java</p> 
 * <p>Description: 关注用户适配器</p> 
 */
public class AttentionUsersAdapter extends BaseNetPageAdapter<UserInfo, UCAttentionUserListResp> implements CollectionUserStatusChangeObserver{

    public AttentionUsersAdapter(Context context, PullToRefreshListView pullToRefreshListView) {
        super(context, pullToRefreshListView);
        
        // Registering here lets this adapter receive follow-status broadcasts from the BaseSubject
        // singleton, which reach it through notifyCollectionUserStatusChange.
        BaseSubject.getInstance().registerObserver(this);
    }

    @Override
    protected JsonParserProxy getJsonParserProxy() {
        DefaultJsonParserProxy proxy = new DefaultJsonParserProxy();
        return proxy;
    }

    @Override
    public Class getResponseClass() {
        return UCAttentionUserListResp.class;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Row views are inflated and cached in a ViewHolder only when no recycled view is passed
        // in; a recycled row gets its holder back from the view tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_attention_user_listview, null);
            holder.vListItemDivider = convertView.findViewById(R.id.vListItemDivider);
            holder.ivUserHeadImage = (ImageView) convertView.findViewById(R.id.ivAttentionUserHeadImg);
            holder.tvUserNickname = (UserNameTextView) convertView.findViewById(R.id.tvAttentionUserNickname);
            holder.btUserStatus = (Button) convertView.findViewById(R.id.btAttentionStatus);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row hides its divider; every other row shows it, including recycled views
        // that were first used at position 0.
        if(0==position){
            holder.vListItemDivider.setVisibility(View.GONE);
        }else{
            holder.vListItemDivider.setVisibility(View.VISIBLE);
        }
        final UserInfo info = getDataSource().get(position);
        // The adapter position is stored on the button so AttentionClickListener can find this
        // row's on-screen view when the button is tapped.
        holder.btUserStatus.setTag(position);
        // A new listener is bound on every call because a recycled button may now belong to a
        // different user.
        holder.btUserStatus.setOnClickListener(new AttentionClickListener(info));
        String headImgUrl = info.getPicUrl();
        // A picture URL without "http" is treated as a relative path and prefixed with the API
        // host.
        if (!headImgUrl.contains("http")) {
            headImgUrl = "http://api.travelapp.example" + info.getPicUrl(); 
        }
        
        Picasso.with(getContext())
            .load(headImgUrl)
            .placeholder(R.mipmap.find_page_list_item_usericon_default)
            .error(R.mipmap.find_page_list_item_usericon_default)
            .into(holder.ivUserHeadImage);
            
        holder.tvUserNickname.setData(info);
        setAttentionStatus(holder.btUserStatus, info);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UserInfoActivity.goToMe(getContext(), info.getUserId());
            }
        });
        
        return convertView;
    }
    
    /**
     * Holds the UserInfo of the row it was bound to, so the request always toggles that user even
     * if the row view is recycled later.
     */
    class AttentionClickListener implements View.OnClickListener{
        private UserInfo userInfo = null;
        public AttentionClickListener(UserInfo userInfo){
            this.userInfo = userInfo;
        }

        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();
            ListView listView = getPullToRefreshListView().getRefreshableView();
            // Converts the adapter position into a ListView child index. The +1 skips one leading
            // child ahead of the data rows, and subtracting the first visible position makes the
            // index relative to the screen. For example, position 5 with first visible position 3
            // gives child 3.
            View itemView = listView.getChildAt(index + 1 - listView.getFirstVisiblePosition());
            ProgressBar pbChangeAttentionStatus = (ProgressBar) itemView.findViewById(R.id.pbChangeAttentionStatus);
            pbChangeAttentionStatus.setVisibility(View.VISIBLE);
            // Hiding the button also blocks repeat taps until hideProgressBar shows it again.
            view.setVisibility(View.GONE);
            requestAttentionUserStatusChange(userInfo, view);
        }
        
    }

    /**
     * A follow flag of 1 gives the followed label, white text and the cared background. Any other
     * value gives the "+ follow" style.
     */
    private void setAttentionStatus(Button userStatus, UserInfo info) {
        boolean isCared = info.getIsFollower() == 1;
        userStatus.setText(isCared ? "已关注" : "+ 关注");
        userStatus.setTextColor(isCared ?getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.text_color_e9));
        userStatus.setBackgroundResource(isCared ? R.drawable.user_center_cared_user_bg : R.drawable.user_center_not_cared_user_bg);
    }

    /**
     * 修改关注用户状态
     */
    private void requestAttentionUserStatusChange(final UserInfo userInfo, final View view) {
        UCAttentionUserStatusChangeReq req = new UCAttentionUserStatusChangeReq();
        // The current user's id is added only when someone is logged in; otherwise the request
        // goes out without it.
        if(MyApplication.getInstance().getCurrUser() != null){
            req.setUserId(MyApplication.getInstance().getCurrUser().getUserId());
        }
        // Inverts the flag: 1 becomes 0, and any other value becomes 1.
        final int newStatus = userInfo.getIsFollower() == 1 ? 0 : 1;
        req.setStatus(newStatus);//取反状态
        req.setFollowerId(userInfo.getUserId());
        FocusHttpClient.getInstance().requestGet(getContext(), req, Integer.class, new RequestListener<Integer>() {

            @Override
            public void onRequestSuccess(Integer resp) {
                // Both outcomes restore the button and hide the spinner before anything else.
                hideProgressBar(view);
                // Only a reply of exactly 1 counts as success. The new flag is then written into
                // the same UserInfo the list holds, so later getView calls keep showing it.
                if(null != resp && resp == 1){
                    userInfo.setIsFollower(newStatus);
                    setAttentionStatus((Button)view, userInfo);
                }else{
                    showErrorToast();
                }
            }

            @Override
            public void onRequestError(HttpError error) {
                hideProgressBar(view);
                showErrorToast();
            }
            
        }, new DefaultJsonParserProxy());
    }
    
    /**
     * Finds the progress bar in the row that holds the button, then undoes the click handler by
     * hiding the progress bar and showing the button again.
     */
    public void hideProgressBar(View view){
        ProgressBar pbChangeAttentionStatus = findRowProgressBar(view);
        if (pbChangeAttentionStatus != null) {
            pbChangeAttentionStatus.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    private ProgressBar findRowProgressBar(View view) {
        View parent = view;
        // Walks up the ancestors one level at a time and returns the first progress bar found
        // under any of them. It returns null once the view tree has no further View parent.
        while (parent.getParent() instanceof View) {
            parent = (View) parent.getParent();
            ProgressBar pb = (ProgressBar) parent.findViewById(R.id.pbChangeAttentionStatus);
            if (pb != null) {
                return pb;
            }
        }
        return null;
    }

    private void showErrorToast() {
        ToastUtil.showToast(getContext(), "系统走神了，请稍后再试");
    }

    /*
     * 接受其他页面的关注状态改变
     */
    @Override
    public void notifyCollectionUserStatusChange(String userId, int status) {
        // Linear scan by user id: only the first match is updated, and the list is redrawn only
        // when a match exists.
        for (int i = 0; i < getDataSource().size(); i++) {
            UserInfo userInfo = getDataSource().get(i);
            if (userInfo.getUserId().equals(userId)) {
                userInfo.setIsFollower(status);

                notifyDataSetChanged();
                break;
            }
        }
    }

    public class ViewHolder{
        private View vListItemDivider;
        private ImageView ivUserHeadImage;
        private UserNameTextView tvUserNickname;
        private Button btUserStatus;
    }
}
