/*
 * Feeds the paged system message list, ten per page, draws each row's read state from the bean's
 * flag (0 is unread) and caches the unread count the server sends with each page. The hosting
 * SystemMessageActivity reads and edits that count through the getter and setter. When a response
 * brings a different count, the activity is notified before the cache is overwritten. The context
 * must be a SystemMessageActivity.
 */
package com.prirator.suitcase.business.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.message.activity.SystemMessageActivity;
import com.prirator.suitcase.business.message.bean.MsgSystemMessageBean;
import com.prirator.suitcase.business.message.response.MsgSystemMessageListResp;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.JsonParserProxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MsgSystemMessageListAdapter extends BaseNetPageAdapter<MsgSystemMessageBean, MsgSystemMessageListResp> {

    /**
     * Starts at 0, replaced on every non-null page response and changed by the activity on taps
     * and on the bulk read.
     */
    private int unReadNum;

    public MsgSystemMessageListAdapter(Context context, PullToRefreshListView refreshableView) {
        super(context, refreshableView);
        setPageCount(10);
    }

    @Override
    protected JsonParserProxy getJsonParserProxy() {
        return new DefaultJsonParserProxy();
    }

    @Override
    public Class getResponseClass() {
        return MsgSystemMessageListResp.class;
    }

    private class ViewHolder {
        private TextView tvSystemMsgTime;
        private TextView tvSystemMsgIfReadPoint;
        private TextView tvSystemMsgTitle;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated once; recycled rows reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_system_message_listview, null);
            holder = new ViewHolder();
            holder.tvSystemMsgTime = (TextView) convertView.findViewById(R.id.tvSystemMsgTime);
            holder.tvSystemMsgIfReadPoint = (TextView) convertView.findViewById(R.id.tvSystemMsgIfReadPoint);
            holder.tvSystemMsgTitle = (TextView) convertView.findViewById(R.id.tvAdvertMsgTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgSystemMessageBean currentItem = (MsgSystemMessageBean) getItem(position);
        holder.tvSystemMsgTitle.setText(currentItem.getContent());
        holder.tvSystemMsgTime.setText(currentItem.getPutoutTime());

        // Flag 0 shows the dot and color text_color_52; any other value hides the dot and uses
        // tv_font_color8.
        if (currentItem.getFlag() == 0) {
            holder.tvSystemMsgIfReadPoint.setVisibility(View.VISIBLE);
            holder.tvSystemMsgTitle.setTextColor(getContext().getResources().getColor(R.color.text_color_52));//逻辑1ifRead == false
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift.
            holder.tvSystemMsgIfReadPoint.setVisibility(View.INVISIBLE);
            holder.tvSystemMsgTitle.setTextColor(getContext().getResources().getColor(R.color.tv_font_color8));
        }

        return convertView;
    }

    @Override
    public void onRequestSuccess(MsgSystemMessageListResp response) {
        // The base class handles the page data first, then the count is checked.
        super.onRequestSuccess(response);
        if(response != null){
            // Compared with the old value before overwriting, e.g. cached 2 and response 5
            // notifies the activity with 5, then caches 5; equal counts notify nobody.
            if (response.getUnreadNum() != getUnReadNum()) {
                ((SystemMessageActivity) this.getContext()).notifyUnreadMsgNumChange(response.getUnreadNum());
            }
            setUnReadNum(response.getUnreadNum());
        }
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    /**
     * No range check; the activity lowers it by one per unread tap.
     */
    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

}
