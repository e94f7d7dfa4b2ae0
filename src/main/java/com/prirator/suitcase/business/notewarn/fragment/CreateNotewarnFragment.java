/*
 * Builds the create-or-edit screen for one note reminder. It edits the NoteWarnItem passed in, or
 * a fresh one dated ten minutes ahead, and binds its remark, date, time, on/off switch and photos
 * to views looked up through the host activity. Date picking uses request code 6 and photo viewing
 * uses request code 11; onActivityResult writes the returned date, the picked or captured photos
 * and the edited photo lists back into the item. Photo paths live in item.imgPaths as a
 * colon-terminated string such as "a.jpg:b.jpg:". updateDisplayPic rebuilds the grid and that
 * string, dealWhenChoosePic appends one photo, and saveNoteWarn hands the finished item to the
 * caller.
 */
package com.prirator.suitcase.business.notewarn.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.business.account.activity.AccountAddPicActivity;
import com.prirator.suitcase.business.clock.activity.CalendarActivity;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.TripHelperManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description :NoteWarn 增加或修改页面entrance fragment ，包含dateTime
 **/

@SuppressLint("ValidFragment")
public class CreateNotewarnFragment extends Fragment implements View.OnClickListener,
        android.app.TimePickerDialog.OnTimeSetListener {
    /**
     * Grid of photo tiles and its adapter, which is backed by itempicsArrayList.
     */
    GridView itemsPics;
    ArrayAdapter<ItemPhoto> itemsPicsAdapter;

    /**
     * Created only when the add tile is tapped; the camera branch of onActivityResult reads its
     * image path, so that branch needs a tap to have happened first.
     */
    ImageGetPop imageGet;
    /**
     * Path of the last picked or captured photo, set in onActivityResult and reset to "" by
     * dealWhenChoosePic after it is appended to item.imgPaths.
     */
    String imgpath;

    Time time;
    NoteWarnItem item = new NoteWarnItem();
    /**
     * Backing list for the grid: at most one add tile (isTag true) in first place, followed by
     * photo tiles.
     */
    ArrayList<ItemPhoto> itempicsArrayList = new ArrayList<ItemPhoto>();
    /**
     * True while the grid's first tile is the add button; the tap handler uses it to shift
     * positions by one, and updateDisplayPic refreshes it.
     */
    boolean isDelable = true;
    /**
     * Column width and gap in pixels, set by updateDisplayPic from 45dp and 5dp; they stay 0 until
     * that runs.
     */
    int picgridview_ColumWidth = 0;
    int picgridview_Colum_Interval_Width = 0;

    /**
     * Every bitmap decoded for the grid, kept so clearLocalBitmap can recycle them.
     */
    ArrayList<Bitmap> localBitmap_List = new ArrayList<Bitmap>();

    private EditText notewarn_page_edittxt;
    private View notewarn_page_calendar;
    private TextView notewarn_page_calendar_txt;
    private View notewarn_page_time;
    private TextView notewarn_page_time_txt;
    private TextView switch_on;
    private TextView switch_off;

    View notewarn_page_date_time;

    InputMethodManager imm = null;

    /**
     * A non-null item is edited in place and later returned by getItem and saveNoteWarn; a null
     * item keeps the new default item and sets its date and time ten minutes ahead.
     */
    public CreateNotewarnFragment(NoteWarnItem item) {
        if (item != null) {
            this.item = item;
        }
        else {
            //默认日期为当天，时间为当前时间加上10分钟
            delay10Minutes();
        }
    }

    /**
     * Toggles the soft keyboard; initView calls it right after focusing the remark field, so the
     * keyboard opens with the screen.
     */
    private void softInput() {
        imm = (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Returns the instance being edited, without copying the current remark text into it;
     * saveNoteWarn does that.
     */
    public NoteWarnItem getItem() {
        return item;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notewarn_page_fragment_createnote, container, false);
        return view;
    }

    /**
     * Views are found through getActivity().findViewById, so initView has to wait until the layout
     * is attached to the activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * @Description :日期时间默认item+10分钟
     */
    private void delay10Minutes() {
        // Date and time come from the same shifted Calendar, so a rollover stays consistent: at
        // 23:55 the result is 00:05 on the next day.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, 10);
        item.noteWarnDate = DateUtil.getDate(now);
        item.noteWarnTime = DateUtil.getTime(now);
    }

    private void initView() {
        notewarn_page_edittxt = (EditText) this.getActivity().findViewById(R.id.notewarn_page_edittxt);
        notewarn_page_edittxt.setText(item.remark);

        notewarn_page_calendar = this.getActivity().findViewById(R.id.notewarn_page_calendar);
        notewarn_page_calendar.setOnClickListener(this);
        notewarn_page_calendar_txt = (TextView) this.getActivity().findViewById(R.id.notewarn_page_calendar_txt);
        notewarn_page_calendar_txt.setText(item.noteWarnDate);

        notewarn_page_time = this.getActivity().findViewById(R.id.notewarn_page_time);
        notewarn_page_time.setOnClickListener(this);
        notewarn_page_time_txt = (TextView) this.getActivity().findViewById(R.id.notewarn_page_time_txt);
        notewarn_page_time_txt.setText(item.noteWarnTime);

        // Must be found before initSwitch, which shows or hides this row.
        notewarn_page_date_time = this.getActivity().findViewById(R.id.notewarn_page_date_time);

        switch_on = (TextView) this.getActivity().findViewById(R.id.switch_on);
        switch_off = (TextView) this.getActivity().findViewById(R.id.switch_off);
        switch_on.setOnClickListener(this);
        switch_off.setOnClickListener(this);
        initSwitch();



        itemsPics = (GridView) this.getActivity().findViewById(R.id.account_page_itempics_gridview);
        itemsPicsAdapter = new AccountItemPicAdapter(this.getActivity(), itempicsArrayList);
        itemsPics.setAdapter(itemsPicsAdapter);

        itemsPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile opens a new photo picker that saves into "accountimg" and hides the
                // keyboard; the photo it returns arrives in onActivityResult.
                if (itemsPicsAdapter.getItem(position).isTag) {
                    notewarn_page_edittxt.clearFocus();
                    imageGet = new ImageGetPop(getActivity());
                    imageGet.setFolderName("accountimg");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(notewarn_page_edittxt.getWindowToken(), 0);
                }
                else if (item.imgPaths != null && !item.imgPaths.equalsIgnoreCase("") && item.imgPaths.length() != 0) {
                    // 首位为添加按钮时，图片下标需减一
                    int index = position;
                    // Example: with two photos the grid is [add, p1, p2], so tapping position 2
                    // gives index 1, the second path. With three photos the add tile is gone and
                    // the position is used as is.
                    if (parsePicInfoToSb().length < 3 && isDelable) {
                        index = position - 1;
                    }

                    // The viewer gets all paths, the start index and isDelable. Its reply is
                    // handled in onActivityResult when both the request code and the result code
                    // are 11.
                    getActivity().startActivityForResult(new Intent(getActivity(), AccountAddPicActivity.class)
                                    .putExtra("picinfo", (ArrayList<SuitcaseImage>) getImages(item.imgPaths))
                                    .putExtra("index", index).putExtra("isDelable", isDelable),
                            11);
                }
            }
        });
        // Builds the first grid with the add tile in front.
        updateDisplayPic(true);

        notewarn_page_edittxt.requestFocus();
        softInput();
    }

    /**
     * Paths come from parsePicInfoToSb, which reads item.imgPaths directly rather than the
     * imgPaths argument. Each path is wrapped in a SuitcaseImage.
     */
    private List<SuitcaseImage> getImages(String imgPaths) {
        List<SuitcaseImage> images = new ArrayList<SuitcaseImage>(4);
        String[] paths = parsePicInfoToSb();
        for (String path : paths) {
            SuitcaseImage si = new SuitcaseImage();
            si.setPath(path);
            images.add(si);
        }
        return images;
    }

    /**
     * onOff 0 highlights the off side and hides the date/time row. Any other value highlights the
     * on side and shows the row.
     */
    private void initSwitch() {
        if (item.onOff == 0) {
            switch_on.setBackgroundResource(R.drawable.corner_angle_one_color_cccccc_left_bg);
            switch_off.setBackgroundResource(R.drawable.corner_angle_one_color_ec603d_right_bg);
            notewarn_page_date_time.setVisibility(View.GONE);
        }
        else {
            switch_on.setBackgroundResource(R.drawable.corner_angle_one_color_ec603d_left_bg);
            switch_off.setBackgroundResource(R.drawable.corner_angle_one_color_cccccc_right_bg);
            notewarn_page_date_time.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.notewarn_page_calendar:
                // Sends the current date as "account_to_calendar" under request code 6; the reply
                // is read back as "calendar_to_account".
                getActivity().startActivityForResult(new Intent(getActivity(), CalendarActivity.class)
                        .putExtra(
                                "account_to_calendar", item.noteWarnDate), 6);
                break;
            case R.id.notewarn_page_time:
                showTimePicker();
                break;
            case R.id.switch_off:
                // The switch changes only when the state differs, so tapping the side that is
                // already active does nothing.
                if (item.onOff == 1) {
                    item.onOff = 0;
                    initSwitch();
                }
                break;
            case R.id.switch_on:
                if (item.onOff == 0) {
                    item.onOff = 1;
                    initSwitch();
                }
                break;
        }
    }

    /**
     * Expects noteWarnTime as hour and minute joined by ':'. For example, "08:30" opens the dialog
     * at 8 and 30. The dialog follows the device's 24-hour setting.
     */
    private void showTimePicker() {
        String[] times = item.noteWarnTime.split(":");
        new TimePickerDialog(getActivity(), this,
                Integer.parseInt(times[0]),
                Integer.parseInt(times[1]),
                DateFormat.is24HourFormat(getActivity())).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6) {
                // Stores the chosen date in the item and shows it.
                String date = data.getStringExtra("calendar_to_account");
                item.noteWarnDate = date;
                notewarn_page_calendar_txt.setText(date);
            }

            // For a gallery pick, an empty path ends handling. A path that does not decode shows a
            // toast. A decoded image is rotated upright and appended.
            if (requestCode == ImageGetPop.PHOTO_PIC_SINGLE && data != null) {
                imgpath = data.getStringExtra("single_path");
                if (StringUtils.isNull(imgpath)) {
                    return;
                }

                Bitmap bitmap = getBitmapByPicFiles(imgpath);

                if (bitmap == null) {
                    Toast.makeText(getActivity(), "您选择的图片不存在", Toast.LENGTH_LONG).show();
                    return;
                }
                bitmap = rotateBitmap(bitmap, imgpath);
                dealWhenChoosePic(bitmap);
            }
            // For a camera shot, the path comes from the picker made on the add-tile tap. A photo
            // that fails to decode is skipped without a message.
            if (requestCode == ImageGetPop.CAMERA_PIC && resultCode == Activity.RESULT_OK) {
                Environment.getExternalStorageState();
                imgpath = imageGet.getImgpath();
                imageGet.refresh();

                Bitmap bitmap = getBitmapByPicFiles(imgpath);
                if (bitmap != null) {
                    bitmap = rotateBitmap(bitmap, imgpath);
                    dealWhenChoosePic(bitmap);
                }
            }
        }
        // Checked outside the RESULT_OK block because the viewer answers with result code 11. The
        // item takes the returned photo list, and the grid is rebuilt with the returned isDelable.
        if (requestCode == 11 && resultCode == 11) {
            item.setPhotos(data.getParcelableArrayListExtra("picinfo"));
            updateDisplayPic(data.getBooleanExtra("isDelable", true));
        }
    }

    /**
     * Copies the remark from the text field into the item and returns it; date, time, switch and
     * photos are already kept in the item as they change.
     */
    public NoteWarnItem saveNoteWarn() {
        // 判断备注内容是否存在，不存在则置为空字符串
        String remark = notewarn_page_edittxt.getText().toString() != null ? notewarn_page_edittxt.getText().toString() : "";
        item.remark = remark;
        return item;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Joins hour and minute, each formatted by DateUtil.getDate, with ':'; showTimePicker
        // splits on that separator later.
        item.noteWarnTime = DateUtil.getDate(hourOfDay) + ":" + DateUtil.getDate(minute);
        notewarn_page_time_txt.setText(item.noteWarnTime);
    }

    /**
     * Returns null when no paths are stored. String.split drops trailing empty strings, so
     * "a.jpg:b.jpg:" yields two entries.
     */
    private String[] parsePicInfoToSb() {
        String[] strArray = null;
        if (item.imgPaths != null && !item.imgPaths.equalsIgnoreCase("") && item.imgPaths.length() != 0) {
            strArray = item.imgPaths.split(":");
        }
        return strArray;
    }

    /**
     * 从照片文件中获取bitmap
     */
    public Bitmap getBitmapByPicFiles(String url) {
        WindowManager wm = (WindowManager) this.getActivity()
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();

        //获得机器的高度
        int height = wm.getDefaultDisplay().getHeight();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = true;
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        BitmapFactory.decodeFile(url, opts);

        // Ratio of image pixels to screen pixels. For example, 4000x3000 on a 1080x1920 screen
        // gives 12,000,000 / 2,073,600, which truncates to 5; anything at or below screen size
        // gives 1.
        int size = opts.outHeight * opts.outWidth / (width * height);

        if (size > 1) {
            opts.inSampleSize = size;
        }
        else {
            opts.inSampleSize = 1;
        }

        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(url, opts);
    }

    /**
     * Reads the EXIF orientation and handles only the 90, 180 and 270 rotations; other values or
     * an unreadable file return the input bitmap unchanged. When rotated, a new bitmap is
     * returned.
     */
    @SuppressLint("NewApi")
    public Bitmap rotateBitmap(Bitmap bitmap, String path) {
        // 如果是图片旋转
        float degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // 获取旋转度数
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }

        // 如果需要旋转
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // 产生新的bitmap
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);
        }
        return bitmap;
    }

    /**
     * 选择图片后的处理
     */
    private void dealWhenChoosePic(Bitmap bitmap) {
        // Appends a photo tile, resizes the grid, and appends the path to item.imgPaths.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemsPics.getLayoutParams();
        ItemPhoto itemPhoto = new ItemPhoto();
        itemPhoto.isTag = false;
        itemPhoto.picBit = bitmap;
        itempicsArrayList.add(itemPhoto);
        // 已满三张图片时移除首位的添加按钮
        if (itempicsArrayList.size() == 4 && itempicsArrayList.get(0).isTag) {
            itempicsArrayList.remove(0);
            layoutParams.width = layoutParams.width - picgridview_Colum_Interval_Width - picgridview_ColumWidth;
        }
        if (itempicsArrayList.size() < 4) {
            layoutParams.width = layoutParams.width + picgridview_Colum_Interval_Width + picgridview_ColumWidth;
            itemsPics.setLayoutParams(layoutParams);
            itemsPics.setNumColumns(itempicsArrayList.size());
            itemsPics.setColumnWidth(picgridview_ColumWidth);
            itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);
        }

        // Tracked so clearLocalBitmap can recycle it on the next rebuild.
        localBitmap_List.add(bitmap);
        itemsPicsAdapter.notifyDataSetChanged();
        String[] strings = parsePicInfoToSb();
        int length = 0;
        if (strings != null) {
            length = strings.length;
        }
        String oldFileNames = item.imgPaths;
        // Existing paths already end with ':', so appending "path:" keeps one separator between
        // entries.
        if (length != 0) {
            item.imgPaths = item.imgPaths + imgpath.trim() + ":";
        }
        else {
            item.imgPaths = imgpath.trim() + ":";
        }

        // The sync status is recomputed from the path strings before and after the append.
        item.picstatus = TripHelperManager.getImgSyncStatus(oldFileNames, item.imgPaths,
                item.picstatus);
        imgpath = "";
    }

    /**
     * @Description :clear itempic and del return memery
     */
    public void clearLocalBitmap() {
        // The tiles are cleared and the adapter notified before recycling, so the grid no longer
        // holds the bitmaps it would draw.
        itempicsArrayList.clear();
        itemsPicsAdapter.notifyDataSetChanged();
        if (localBitmap_List.size() > 0) {
            for (Bitmap bitmap : localBitmap_List) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            localBitmap_List.clear();
        }
    }

    /**
     * @Description : 更新图片显示
     * @param isDelable_param
     *            用来判断首位是否为ADD，true为ADD，false为首位图片
     */
    public void updateDisplayPic(boolean isDelable_param) {
        picgridview_ColumWidth = DpPxUtil.dip2px(getActivity().getApplicationContext(), 45);
        picgridview_Colum_Interval_Width = DpPxUtil.dip2px(getActivity().getApplicationContext(), 5);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemsPics.getLayoutParams();
        // Starts with a one-column width; the final switch sets the width from the real tile
        // count.
        layoutParams.width = picgridview_ColumWidth;
        itemsPics.setLayoutParams(layoutParams); //注意，此处要根据itemphoto总数进行
        itemsPics.setNumColumns(10);
        itemsPics.setColumnWidth(picgridview_ColumWidth);
        itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);
        //清除自己bitmap单元并回收内存
        clearLocalBitmap();
        int addIndex = 0;
        Bitmap bitmap = null;
        String[] strings = parsePicInfoToSb();
        int size = 0;
        if (strings != null) {
            size = strings.length;
        }

        // With fewer than three photos, the first tile is either the add button or the first
        // photo. When the add button is not wanted and there are no photos, the method returns
        // with an empty grid and isDelable unchanged.
        if (size != 3) {
            ItemPhoto tf = new ItemPhoto();
            if (isDelable_param) {
                addIndex = 1;
                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.account_add_page_add_pic);
                tf.isTag = true;
            }
            else {
                if (size == 0) {
                    return;
                }
                addIndex = 0;
                bitmap = getBitmapByPicFiles(strings[addIndex]);
                bitmap = rotateBitmap(bitmap, strings[addIndex]);
                tf.isTag = false;
            }
            if (bitmap != null) {
                tf.picBit = bitmap;
                itempicsArrayList.add(tf);
                localBitmap_List.add(bitmap);
            }
            else {
                strings[0] = "";
            }
        }

        // With three photos there is no add tile, so the first photo fills the first slot.
        if (size == 3) {
            addIndex = 0;
            bitmap = getBitmapByPicFiles(strings[addIndex]);
            if (bitmap != null) {
                ItemPhoto tf = new ItemPhoto();
                tf.isTag = false;
                tf.picBit = rotateBitmap(bitmap, strings[addIndex]);
                itempicsArrayList.add(tf);
                localBitmap_List.add(bitmap);
            }
            else {
                strings[addIndex] = "";
            }
        }
        // 首位为添加按钮时从第一张图片开始，否则首张图片已加入
        for (int i = 1 - addIndex; i < size; i++) {
            bitmap = getBitmapByPicFiles(strings[i]);
            if (bitmap != null) {
                ItemPhoto tf = new ItemPhoto();
                tf.isTag = false;
                tf.picBit = rotateBitmap(bitmap, strings[i]);
                itempicsArrayList.add(tf);
                localBitmap_List.add(bitmap);

            }
            else {
                strings[i] = "";
            }
        }
        // 重新拼接图片地址字符串
        item.imgPaths = "";
        for (int i = 0; i < size; i++) {
            String s = strings[i];
            if (!s.equalsIgnoreCase("")) {
                item.imgPaths += s + ":";
            }
        }
        // The width is n columns plus n-1 gaps; three tiles give three column widths and two gaps.
        switch (itempicsArrayList.size()) {
            //按图片数量调整itempics宽度
            case 1:
                layoutParams.width = picgridview_ColumWidth;
                itemsPics.setLayoutParams(layoutParams);
                itemsPics.setColumnWidth(picgridview_ColumWidth);
                itemsPics.setNumColumns(1);
                itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);

                break;
            case 2:
                layoutParams.width = picgridview_ColumWidth * 2 + picgridview_Colum_Interval_Width;
                itemsPics.setLayoutParams(layoutParams);
                itemsPics.setColumnWidth(picgridview_ColumWidth);
                itemsPics.setNumColumns(2);
                itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);

                break;
            case 3:
                layoutParams.width = picgridview_ColumWidth * 3 + picgridview_Colum_Interval_Width * 2;
                itemsPics.setLayoutParams(layoutParams);
                itemsPics.setColumnWidth(picgridview_ColumWidth);
                itemsPics.setNumColumns(3);
                itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);

                break;
        }

        // Set last, so tap handling matches the grid just built.
        isDelable = isDelable_param;
    }

    /**
     * Grid 上的一项，isTag为true时表示添加按钮
     */
    public class ItemPhoto {
        public Bitmap picBit;
        public boolean isTag = false;

    }

    /**
     * Grid 上自己的图片的Adapter
     */
    public class AccountItemPicAdapter extends ArrayAdapter<ItemPhoto> {

        ViewHolder holder;
        ItemPhoto itemphoto;

        /**
         * Passes layout resource 0 because getView inflates its own tile layout.
         */
        public AccountItemPicAdapter(Context context, List<ItemPhoto> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.account_page_items_gridview_itempics, null);
                holder.account_page_items_griditem_itempics_iv = (ImageView) convertView
                        .findViewById(R.id.account_page_item_pic_IV);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            itemphoto = getItem(position);
            if (itemphoto.picBit != null) {
                holder.account_page_items_griditem_itempics_iv.setImageBitmap(itemphoto.picBit);
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView account_page_items_griditem_itempics_iv;
        }
    }
}
