/*
 * Binds a list of comment items to rows of the find_comment_list_cell layout, caching each row's
 * views in a ViewHolder stored as the view's tag. Each bind styles the row by the item's reply and
 * deleted flags and formats its elapsed time with getCommentTime. It also resolves the avatar URL
 * with getHeadUrl and wires the like count and the whole row to an optional OnMItemClickListener.
 * The item being bound is kept in the shared item field, which getHeadUrl reads during the same
 * bind.
 */
package com.prirator.suitcase.business.mainpage.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.mainpage.bean.AdCommentItem;
import com.prirator.suitcase.business.usercenter.view.UserHeadImageView;

import java.util.List;

/**
 * 评论列表适配器
 */

public class FindCommentAdapter extends BaseAdapter {
    /**
     * Stored as passed, with no copy; getCount and getItem read it directly, so it must be
     * non-null.
     */
    List<AdCommentItem> datas;
    Context context;
    LayoutInflater inflate;
    AdCommentItem item;
    private OnMItemClickListener onMItemClickListener;

    class ViewHolder {
        public UserHeadImageView userIcon;
        public TextView userName;
        public TextView commentLabel;
        public TextView commentTime;
        public TextView tvCommentTopNum;
        private View vLine;
        private View vSeat;
        private View vLine1;
        private View llItem;
        public ImageView adminIcon;
    }

    public FindCommentAdapter (Context context, List<AdCommentItem> list) {
        this.context = context;
        this.datas = list;
        inflate = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // The shared item field is set first because getHeadUrl, called later in this bind, reads
        // its user icon URL.
        item = datas.get(position);

        final ViewHolder holder;
        if (view == null) {
            view = inflate.inflate(R.layout.find_comment_list_cell, null);
            holder = new ViewHolder();
            holder.adminIcon = (ImageView) view.findViewById(R.id.find_comment_admin);
            holder.commentLabel = (TextView) view.findViewById(R.id.find_comment_comment_text);
            holder.userName = (TextView) view.findViewById(R.id.find_comment_commenter_name);
            holder.commentTime = (TextView) view.findViewById(R.id.find_comment_comment_time);
            holder.userIcon = (UserHeadImageView) view.findViewById(R.id.find_comment_commenter_icon);
            holder.tvCommentTopNum = (TextView) view.findViewById(R.id.tvCommentTopNum);
            holder.vSeat = view.findViewById(R.id.vSeat);
            holder.vLine = view.findViewById(R.id.vLine);
            holder.vLine1 = view.findViewById(R.id.vLine1);
            holder.llItem = view.findViewById(R.id.llItem);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        //加横线
        if(item.isReplay()) {
            holder.vLine.setVisibility(View.VISIBLE);
            holder.vLine1.setVisibility(View.GONE);
        }else{
            holder.vLine.setVisibility(View.GONE);
            holder.vLine1.setVisibility(View.VISIBLE);
        }
        //加空位
        holder.vSeat.setVisibility(item.isReplay()?View.VISIBLE:View.GONE);

        holder.userName.setText(item.getCommentName());



        if(item.isDeleted()) {//如果被删除了，加上中划线
            // The strike-through covers the whole displayed text, from index 0 to its length.
            SpannableString sp = new SpannableString(item.getContentShow());
            sp.setSpan(new StrikethroughSpan(), 0, item.getContentShow().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.commentLabel.setText(sp);
        }else{
            holder.commentLabel.setText(item.getContentShow());
        }

        holder.commentTime.setText(getCommentTime(item.getTimeDiff()));

        // The admin icon appears only for comment ids of zero or below.
        holder.adminIcon.setVisibility(item.getCommentId() > 0 ?View.GONE:View.VISIBLE);

        //头像    图片类型有界面拼接有网络数据拼接而成

        holder.tvCommentTopNum.setText(item.getZanNum() + "");
        // Listeners are replaced on every bind so the captured position matches the row's current
        // item. Callbacks receive the whole list, the tapped view and that position, and do
        // nothing until a listener is set.
        holder.tvCommentTopNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMItemClickListener!=null){
                    onMItemClickListener.onTopClick(datas,holder.tvCommentTopNum,position);
                }
            }
        });
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMItemClickListener!=null){
                    onMItemClickListener.onItemClick(datas,holder.llItem,position);
                }
            }
        });
        holder.userIcon.setData(Integer.toString(item.getCommentId()), getHeadUrl(item.getUserConUrl()), true);

        return view;
    }

    private int getDefaultDrawable(AdCommentItem item){
        if (item.isEditor()){
            return R.drawable.comment_editor_head;
        }else{
            return R.mipmap.find_page_list_item_usericon_default;
        }
    }

    /**
     * A null URL is returned unchanged. Values starting with "file:" or "http" (which includes
     * https) pass through as they are. For anything else, the current item's icon path is appended
     * to the fixed API host.
     */
    private String getHeadUrl(String headUrl){
        if (headUrl == null)
            return headUrl;

        String newUrl = headUrl;

        if (!newUrl.startsWith("file:") && !newUrl.startsWith("http")){
            newUrl = "http://api.app-host.example" + item.getUserConUrl();
        }

        return newUrl;

    }

    /**
     * startReq is an elapsed time in milliseconds. Seconds, minutes and hours come from truncating
     * division, days from hours / 24, months from days / 30 and years from months / 12, and the
     * largest nonzero unit is returned. For example, 90000 ms gives 90 seconds, 1 minute and 0
     * hours, so the result is "1分钟前"; 45 days gives month 1, so "1月前". Anything under 1000 ms,
     * including negative values, gives "刚刚".
     */
    public String getCommentTime(double startReq) {
        long secondTemp = 1000, minuteTemp = secondTemp * 60, hourTemp = minuteTemp * 60;
        long second = (long) (startReq / secondTemp);
        long minute = (long) (startReq / minuteTemp);
        long hour = (long) (startReq / hourTemp);
        long day = hour / 24;
        long mouth = day / 30;
        long year = mouth / 12;
        if (year > 0) {
            return year + "年前";
        }
        if (mouth > 0) {
            return mouth + "月前";
        }
        if (day > 0) {
            return day + "天前";
        }
        if (hour > 0) {
            return hour + "小时前";
        }
        if ((int) minute > 0) {
            return (int) minute + "分钟前";
        }
        if ((int) second > 0) {
            return (int) second + "秒前";
        } else {
            return "刚刚";
        }
    }

    /**
     * Receives taps on a comment row: onTopClick fires from the like-count text and onItemClick
     * from the row container.
     */
    public interface OnMItemClickListener{
        void onTopClick(List<AdCommentItem> datas,View view,int position);

        void onItemClick(List<AdCommentItem> datas,View view,int position);
    }
    public void  setOnMItemClickListener(OnMItemClickListener onMItemClickListener){
        this.onMItemClickListener = onMItemClickListener;
    }
}
