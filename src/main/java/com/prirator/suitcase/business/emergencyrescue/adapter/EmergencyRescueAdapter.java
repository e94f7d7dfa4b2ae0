/*
 * Backs an expandable list where each group shows a country's name and picture and each child
 * shows one rescue entry with its title, intro and an optional phone number. Group pictures load
 * with Picasso from the local directory when a file of the same name is there; otherwise
 * ImageLoader downloads them and saveMyBitmap writes them to that directory, so later binds read
 * the file. Child rows keep their group and child index as a tag, and onClick reads it back to
 * dial one number or open EmergencyRescuePhoneNumActivity with several. Binding a group view also
 * expands that group.
 */
package com.prirator.suitcase.business.emergencyrescue.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.EmergencyRescueCoutryInfo;
import com.prirator.suitcase.bean.db.EmergencyRescueInfo;
import com.prirator.suitcase.business.emergencyrescue.activity.EmergencyRescuePhoneNumActivity;
import com.prirator.suitcase.business.emergencyrescue.constant.Constant;
import com.prirator.suitcase.common.http.ServerSetting;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.TelUtil;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 紧急救援
 */
public class EmergencyRescueAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

    
    private Context context;
    /**
     * Country list, each holding its rescue entries; may be null, and the count methods then
     * report zero.
     */
    private ArrayList<EmergencyRescueCoutryInfo> rstInfo;
    /**
     * Used to expand groups as they bind and, in the handler, to find a view by its tag.
     */
    private ExpandableListView emergencyRescueEl;
    
    File file;
    
    /**
     * Reassigned on every getGroupView or getChildView call, so each holds only the holder of the
     * row currently being bound.
     */
    GroupViewHolder groupHolder;
    ChildViewHolder childHolder;
    
    public EmergencyRescueAdapter(Context context,ArrayList<EmergencyRescueCoutryInfo> rstInfo,ExpandableListView emergencyRescueEl){
        this.context = context;
        setRstInfo(rstInfo);
        this.emergencyRescueEl = emergencyRescueEl;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The result is cast to EmergencyRescueInfo by the callers in this class.
        return rstInfo.get(groupPosition).getSuitCases().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Both id methods return 0 and hasStableIds returns false, so views are matched by
        // position, not by id.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Index of the last child, not the count: with 3 entries listSize is 2.
        int listSize = rstInfo.get(groupPosition).getSuitCases().size() - 1;
        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.emergency_rescue_child_item_layout_, null);
            childHolder.titleTv = (TextView) convertView
                    .findViewById(R.id.emergency_rescue_child_item_title_tv);
            childHolder.contentTv = (TextView) convertView
                    .findViewById(R.id.emergency_rescue_child_item_content_tv);
            childHolder.callButton = (ImageButton) convertView.findViewById(R.id.emergency_rescue_child_item_tell_ib);
            childHolder.layoutLl = (LinearLayout) convertView.findViewById(R.id.emergency_rescue_child_item_layout_ll);
            childHolder.divideView = convertView.findViewById(R.id.emergency_rescue_child_item_divide_view);
            childHolder.positionView = convertView.findViewById(R.id.emergency_rescue_child_item_view);
            // The holder is stored under an id key here, while group views use the plain tag.
            convertView.setTag(R.id.emergency_rescue_child_item_tag_id, childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag(R.id.emergency_rescue_child_item_tag_id);
        }
        
        // Only the last child hides the divider and shows positionView; with 3 entries child 2
        // does, children 0 and 1 show the divider.
        if(childPosition == listSize){
            childHolder.divideView.setVisibility(View.GONE);
            childHolder.positionView.setVisibility(View.VISIBLE);
        }else{
            childHolder.divideView.setVisibility(View.VISIBLE);
            childHolder.positionView.setVisibility(View.GONE);
        }
        childHolder.titleTv.setText(((EmergencyRescueInfo)getChild(groupPosition, childPosition)).getInfoTitle());
        childHolder.contentTv.setText(((EmergencyRescueInfo)getChild(groupPosition, childPosition)).getInfoIntro());
        String phoneNumber = ((EmergencyRescueInfo)getChild(groupPosition, childPosition)).getPhoneNumber();
        
        // onClick reads this {group, child} pair back to find the entry whose number to use.
        int positions[] = {groupPosition,childPosition};
        childHolder.layoutLl.setTag(positions);
        // Null and empty numbers both hide the call button and leave the row without a click
        // action.
        if(phoneNumber != null && !phoneNumber.equals("")){
            childHolder.callButton.setVisibility(View.VISIBLE);
            childHolder.layoutLl.setOnClickListener(this);
        }else{
            childHolder.callButton.setVisibility(View.GONE);
            // Clearing the listener matters because a recycled row may still carry the listener
            // set for an earlier entry that had a number.
            childHolder.layoutLl.setOnClickListener(null);
        }
        
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null list or null entry list both count as zero children.
        if(rstInfo != null){
            if(rstInfo.get(groupPosition).getSuitCases() != null){
                return rstInfo.get(groupPosition).getSuitCases().size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rstInfo.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if(rstInfo == null){
            return 0;
        }else{
            return rstInfo.size();
        }
    }
    /**
     * On message 0, finds the LinearLayout whose tag equals the "imageUrl" bundle string and sets
     * its background from the "imageLocalUrl" path; other message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                ImageManager.from(context)
                        .setBackground(
                                (LinearLayout)emergencyRescueEl.findViewWithTag(msg.getData().getString("imageUrl")),
                                msg.getData().getString("imageLocalUrl"), true);

                break;
            }
        }
    };

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.emergency_rescue_item_view_layout, null);
            groupHolder = new GroupViewHolder();
            groupHolder.countryImg = (ImageView) convertView.findViewById(R.id.emergency_rescue_item_image);
            groupHolder.countryName = (TextView) convertView.findViewById(R.id.emergency_rescue_item_country_name); 
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
      
        groupHolder.countryName.setText(((EmergencyRescueCoutryInfo)getGroup(groupPosition)).getCountryName());
        String suffix = ((EmergencyRescueCoutryInfo)getGroup(groupPosition)).getCountryPicture();
        // Keeps the leading slash: "/img/cn.png" gives "/cn.png", which joins the directory
        // constant to form ".../emergencyrescue/cn.png". The picture path must contain a "/", or
        // substring(-1) throws.
        String fileName = suffix.substring(suffix.lastIndexOf("/"));        
        if(fileExit(Constant.EMERGENCY_RESCUE_ITEM_PIC_PATH +fileName)){  
            file = new File(Constant.EMERGENCY_RESCUE_ITEM_PIC_PATH +fileName);
            // A recycled ImageView may still have a download pending from an earlier row;
            // cancelling it keeps that late result from replacing the cached picture.
            ImageLoader.getInstance().cancelDisplayTask(groupHolder.countryImg);
            Picasso.with(context).load(file).into(groupHolder.countryImg);
        }else{ 
            ImageLoader.getInstance().displayImage(ServerSetting.rewrite("http://api.example" +suffix), groupHolder.countryImg,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            
                        }
                        
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            
                        }
                        
                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            // Saves under the last segment of the loaded URI, the same name the
                            // cache check above looks for.
                            saveMyBitmap(arg2, Constant.EMERGENCY_RESCUE_ITEM_PIC_PATH + arg0.substring(arg0.lastIndexOf("/")));
                        }
                        
                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                           
                        }
                    });
        }
        // The ImageView is tagged with the picture path after either branch.
        groupHolder.countryImg.setTag(suffix);
        // Runs on every group bind, so each group that is shown is expanded.
        emergencyRescueEl.expandGroup(groupPosition);
        return convertView;
    }
    
    /**
     * 存储图片
     * 
     * @param mBitmap
     * @param bitName
     * @return 文件位置，失败时为null
     */
    public static String saveMyBitmap(Bitmap mBitmap, String bitName) {
        File f = new File(bitName);
        // Only this one directory is created, one level deep; if the parent of bitName is missing,
        // createNewFile throws and null is returned.
        File loginDir = new File(com.prirator.suitcase.constant.Constant.Path.LOGIN_PATH);
        if (!loginDir.exists()) {
            loginDir.mkdir();
        }
        FileOutputStream fOut = null;
        try {
            // An existing file is deleted before the new bitmap is written.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // On success the absolute path is returned; any exception is swallowed and the method
            // falls through to return null.
            return f.getAbsolutePath();
        } catch (Exception e) {
        } finally {
            if(fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupViewHolder {
        ImageView countryImg;
        TextView countryName;
    }

    class ChildViewHolder {
        TextView titleTv;
        TextView contentTv;
        View divideView,positionView; 
        ImageButton callButton;
        LinearLayout layoutLl;
    }
    
    public void setRstInfo(ArrayList<EmergencyRescueCoutryInfo> rstInfo) {
        this.rstInfo = rstInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.emergency_rescue_child_item_layout_ll:
            EasyTracker.getInstance(context).send(MapBuilder.createEvent(context.getResources().getString(R.string.jinjijiuyuan),
                    context.getResources().getString(R.string.p0701), "", null).build());
            
            // The tag was set in getChildView, and this listener is only attached to rows with a
            // non-empty number.
            int[] positions = (int[]) v.getTag();
            String tellText = ((EmergencyRescueInfo)getChild(positions[0], positions[1])).getPhoneNumber();
            // "123,456" splits into {"123","456"} and goes to the activity under the "phones" key;
            // a number without a comma is dialled directly.
            if(tellText.contains(",")){
                String[] telText = tellText.split(",");                  
                Intent intent = new Intent();
                intent.setClass(context, EmergencyRescuePhoneNumActivity.class);
                intent.putExtra(Constant.EMERGENCY_RESCUE_PHONE, telText);
                context.startActivity(intent);
            }else{
                TelUtil.callHotline(context,tellText);
            }
            break;
        }
    }
    
    
    /** * 判断文件是否存在 * * @param filePath */
    private  boolean fileExit(String filePath){  
        // True when anything exists at that path.
        File file = new File(filePath);
        if(file.exists()){
            return true;
        }
        return false;
    }
}
