/*
 * Feeds a paged, pull-to-refresh list of advert messages, five per page, and tracks which ones are
 * read only on the device. A message counts as read when the hosting MessageListActivity places
 * its publish time inside its all-read window, or when its id is among those stored in the
 * TB_AdverReadedInfo table, which the constructor loads once into memory. Tapping a row records a
 * new id in both memory and the database, redraws the list so its unread dot disappears, and opens
 * the detail screen. The context passed in must be a MessageListActivity.
 */
package com.prirator.suitcase.business.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.ReadedAdvertItem;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.message.activity.AdvertMessageInFoActivity;
import com.prirator.suitcase.business.message.activity.MessageListActivity;
import com.prirator.suitcase.business.message.bean.MsgAdvertMessageInfoBean;
import com.prirator.suitcase.business.message.response.MsgAdverMessageListResp;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.JsonParserProxy;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MsgAdvertMsgListAdapter extends BaseNetPageAdapter<MsgAdvertMessageInfoBean, MsgAdverMessageListResp> implements AdapterView.OnItemClickListener {

    private MessageListActivity activity;
    private ArrayList<MsgAdvertMessageInfoBean> advertMsgReadedListBeen;
    private List<String> localReadedMsgItemsId;

    public MsgAdvertMsgListAdapter(Context context, PullToRefreshListView refreshableView) {
        super(context, refreshableView);
        // Row taps are handled here by this adapter, not by the activity.
        refreshableView.getRefreshableView().setOnItemClickListener(this);
        setPageCount(5);
        // Throws ClassCastException for any other context; isMessageReaded depends on this
        // activity.
        activity = (MessageListActivity) context;
        // Loaded once; rows added to the table later by other code are not picked up.
        getReadedMsgItemID();
    }


    @Override
    protected JsonParserProxy getJsonParserProxy() {
        return new DefaultJsonParserProxy();
    }

    @Override
    public Class getResponseClass() {
        return MsgAdverMessageListResp.class;
    }

    private class ViewHolder {

        private ImageView ivAdvertMessageImage;
        private TextView tvAdvertMsgTitle;
        private TextView tvAdvertMsgMentor;
        private TextView tvAdvertMsgUnreadPoint;
        private TextView tvSystemMsgTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_advert_msg_listview, null);
            holder.ivAdvertMessageImage = (ImageView) convertView.findViewById(R.id.ivAdvertMessageImage);
            holder.tvAdvertMsgMentor = (TextView) convertView.findViewById(R.id.tvAdvertMsgMentor);
            holder.tvAdvertMsgUnreadPoint = (TextView) convertView.findViewById(R.id.tvAdvertMsgUnreadPoint);
            holder.tvAdvertMsgTitle = (TextView) convertView.findViewById(R.id.tvAdvertMsgTitle);
            holder.tvSystemMsgTime = (TextView) convertView.findViewById(R.id.tvSystemMsgTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgAdvertMessageInfoBean currentMsgInfoBean = (MsgAdvertMessageInfoBean) getItem(position);
        // The bean's picture path is appended to a fixed host; a failed load shows the default
        // image.
        String url = "http://api.example" + currentMsgInfoBean.getPicUrl();
        Picasso.with(getContext()).load(url).error(R.mipmap.find_page_list_item_img_default).into(holder.ivAdvertMessageImage);

        // Empty title or mentor text collapses its view with GONE, so the row shrinks.
        if (StringUtils.isNull(currentMsgInfoBean.getTitle())) {
            holder.tvAdvertMsgTitle.setVisibility(View.GONE);
        } else {
            holder.tvAdvertMsgTitle.setVisibility(View.VISIBLE);
            holder.tvAdvertMsgTitle.setText(currentMsgInfoBean.getTitle());
        }
        holder.tvAdvertMsgTitle.setText(currentMsgInfoBean.getTitle());

        if (StringUtils.isNull(currentMsgInfoBean.getMentor())) {
            holder.tvAdvertMsgMentor.setVisibility(View.GONE);
        } else {
            holder.tvAdvertMsgMentor.setVisibility(View.VISIBLE);
            holder.tvAdvertMsgMentor.setText(currentMsgInfoBean.getMentor());
        }


        holder.tvSystemMsgTime.setText(currentMsgInfoBean.getPutoutTime());

        // The unread dot is hidden once either read check passes.
        if (isMessageReaded(currentMsgInfoBean)) {
            holder.tvAdvertMsgUnreadPoint.setVisibility(View.GONE);
        } else {
            holder.tvAdvertMsgUnreadPoint.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void onRequestSuccess(MsgAdverMessageListResp msgAdverMessageListResp) {
        super.onRequestSuccess(msgAdverMessageListResp);
    }

    public boolean isMessageReaded(MsgAdvertMessageInfoBean info) {
        // Either check is enough, e.g. a message published inside the all-read window reads as
        // read even if its id was never stored. The id becomes a string to match the stored ids.
        if (activity.isInAllReadTime(info.getPutoutTime()) || ifExistentLocal(Long.toString(info.getMessageId()))) {
            return true;
        } else {
            return false;
        }
    }

    private void getReadedMsgItemID() {
        localReadedMsgItemsId = new ArrayList<String>();
        // Each returned Module is cast to ReadedAdvertItem; a null or empty result leaves the id
        // list empty.
        ArrayList<com.prirator.suitcase.bean.db.Module> moduleList = DBDataImpl.getInstance().select("TB_AdverReadedInfo", ReadedAdvertItem.class);
        if(moduleList != null && moduleList.size() > 0){
            for (int i = 0; i < moduleList.size(); i++) {
                ReadedAdvertItem readItem = (ReadedAdvertItem) moduleList.get(i);
                localReadedMsgItemsId.add(readItem.getInfoId());
            }
        }
    }

    private boolean ifExistentLocal(String msgItemId) {
        if (localReadedMsgItemsId == null || !localReadedMsgItemsId.contains(msgItemId)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgAdvertMessageInfoBean clickedItem = (MsgAdvertMessageInfoBean) parent.getItemAtPosition(position);
        String clickedMsgId = Long.toString(clickedItem.getMessageId());
        // An id already known is neither inserted again nor triggers a redraw, so each id is
        // stored once by this adapter.
        if (!localReadedMsgItemsId.contains(clickedMsgId)) {
            localReadedMsgItemsId.add(clickedMsgId);
            ReadedAdvertItem readItem = new ReadedAdvertItem();
            // The publish time is saved alongside the id.
            readItem.setInfoTime(clickedItem.getPutoutTime());
            readItem.setInfoId(clickedMsgId);
            DBDataImpl.getInstance().insert("TB_AdverReadedInfo", readItem);
            notifyDataSetChanged();
        }
        // The detail screen opens on every tap, read or not.
        AdvertMessageInFoActivity.gotoMe(getContext(), clickedItem);
    }
}
