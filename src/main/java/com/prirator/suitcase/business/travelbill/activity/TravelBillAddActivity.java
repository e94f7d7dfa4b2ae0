/*
 * Edits one travel bill received in the intent extra "billbean": its name, head count, start and
 * end dates, cover picture and an ordered route made of a departure city and up to 19 list
 * entries. initData splits the stored route into the departure text and the draggable list, then
 * getView binds the widgets and shows any saved cover image. Calendar, city-choice and picture
 * results return through onActivityResult and update the on-screen fields only. Tapping the
 * title's right action copies those fields back into the bill, validates it, and returns it as
 * "billresult". Every decoded cover bitmap is kept until onDestroy recycles it.
 */
package com.prirator.suitcase.business.travelbill.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.business.citychoice.activity.CityChoiceActivity;
import com.prirator.suitcase.business.clock.activity.CalendarActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.travel.view.RoundCornerImageView;
import com.prirator.suitcase.business.travelbill.adapter.TravelBillTravelListAdapter;
import com.prirator.suitcase.business.travelbill.manager.Manager;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.extra.dslv.DragSortListView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class TravelBillAddActivity extends ActivityWithTitle implements View.OnClickListener,
        View.OnFocusChangeListener {

    View travel_bill_page_input;
    EditText travel_bill_page_input_edittext;
    EditText travel_bill_add_page_people_num_txt;
    TextView travel_bill_add_page_start_date_txt;
    TextView travel_bill_add_page_end_date_txt;
    FrameLayout travel_bill_add_page_img_FL;
    RoundCornerImageView travel_bill_add_page_img_IV;
    RoundCornerImageView travel_bill_add_page_img_bg;
    ImageGetPop imageGet;
    TextView travel_bill_add_page_departure_txt;
    View travel_bill_add_page_travel_line;
    View travel_bill_add_page_tip_zone;
    TextView travel_bill_add_page_tip;
    Context thisActivityContext;

    /**
     * Bill being edited, read from the intent; initData reads its fields directly, so the
     * "billbean" extra must be present. The same instance is filled in and sent back on save.
     */
    TravelBill bill;

    /**
     * Position from "billposition", -1 when absent; a value of 0 makes save stamp createDate with
     * the current date.
     */
    int pos;
    Time time = new Time();
    String currentTime;

    /**
     * Every bitmap passed to dealWhenChoosePic is added here and stays until clearLocalBitmap
     * recycles all of them in onDestroy, so replaced covers are not freed earlier.
     */
    ArrayList<Bitmap> localBitmap_List = new ArrayList<Bitmap>();
    /**
     * Stays empty until a camera or gallery pick decodes; when non-empty at save, the bill's cover
     * image path is replaced with it.
     */
    String coverImgChoicePath = "";

    // drag list
    private DragSortListView dragListView = null;
    private TravelBillTravelListAdapter adapter;
    /**
     * Route cities after the departure, ending with one placeholder entry: the "choose" text when
     * no city is chosen yet, otherwise the "keep add" text while the list has under 19 entries.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    /**
     * Moves the dragged string from position from to position to by removing it and inserting it
     * again at to.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            String item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
        }
    };
    /**
     * Deletes the entry at the swiped position through the adapter.
     */
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            adapter.remove(adapter.getItem(which));
        }
    };

    InputMethodManager imm = null;

    TextView travel_bill_add_page_edit;

    /**
     * Dates the bill had when the screen opened; save compares them with the edited dates to
     * decide whether the bill's money must be summed again.
     */
    String startDate;
    String endDate;
    /**
     * First entry of the stored route, shown as the departure city by getView.
     */
    private String tempDeparture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_bill_add_page);

        // initData must run first: it fills selected and tempDeparture, which getView hands to the
        // adapter and departure field, and it looks up the edit button, which needs the layout set
        // above.
        initData();
        getView();
    }

    private void initData() {
        thisActivityContext = this;
        bill = getIntent().getParcelableExtra("billbean");
        pos = getIntent().getIntExtra("billposition", -1);

        startDate = bill.startDate;
        endDate = bill.endDate;

        // Example: "A,B,C" gives departure A and list [B, C, keep add] with count 3; an empty
        // route splits to [""], which is dropped, leaving [choose]; "A" alone gives departure A
        // and [choose].
        String[] temp = bill.travelLine.split(",");
        selected.addAll(Arrays.asList(temp));
        int count = selected.size();
        if (count == 1 && "".equals(selected.get(0))) {
            selected.remove(0);
            count = selected.size();
        }

        if (count > 0) {
            if (selected.size() > 0) {
                tempDeparture = selected.get(0);
            }
            selected.remove(0);
            if (selected.size() == 0) {
                selected.add(getString(R.string.choose));
            } else {
                // Caps the list at 19 entries, so with 19 real cities no placeholder is appended.
                if (selected.size() < 19) selected.add(getString(R.string.travel_page_keep_add));
            }
        } else {
            selected.add(getString(R.string.choose));
        }

        travel_bill_add_page_edit = (TextView) findViewById(R.id.travel_bill_add_page_edit);
        // count still includes the departure, so the edit button stays hidden unless at least two
        // cities follow the departure.
        if (count <= 2) travel_bill_add_page_edit.setVisibility(View.GONE);
    }

    private void getView() {

        // Calls the base-class title setup, choosing the add or the update title from isAdd.
        getView(bill.isAdd() ? R.string.travel_bill_add_page_title
                : R.string.travel_bill_add_page_update_title);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_finish_bg);
        suitcase_title_right_action.setOnClickListener(this);

        travel_bill_page_input = findViewById(R.id.travel_bill_page_input);
        travel_bill_page_input_edittext = (EditText) findViewById(R.id.travel_bill_page_input_edittext);
        travel_bill_page_input_edittext.setOnFocusChangeListener(this);
        travel_bill_page_input_edittext.setText(bill.billName);

        travel_bill_add_page_people_num_txt = (EditText) findViewById(R.id.travel_bill_add_page_people_num_txt);
        // Strips one leading zero from a two-character count, e.g. "05" becomes "5". The setText
        // fires this watcher again with "5", which has length 1, so it stops there.
        travel_bill_add_page_people_num_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null
                        && s.toString() != null
                        && !"".equals(s.toString().trim())
                        && s.toString().trim().length() == 2
                        && s.toString().trim().startsWith("0")) {
                    travel_bill_add_page_people_num_txt.setText(s.toString().trim().substring(1));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (!StringUtils.isNull(bill.peopleNum)) {
            travel_bill_add_page_people_num_txt.setText(bill.peopleNum);
        }

        travel_bill_add_page_start_date_txt = (TextView) findViewById(R.id.travel_bill_add_page_start_date_txt);
        // Today's date is the default start and is replaced by the bill's own start date when it
        // has one.
        travel_bill_add_page_start_date_txt.setText(currentTime(0l));
        if (!StringUtils.isNull(bill.startDate)) {
            travel_bill_add_page_start_date_txt.setText(bill.startDate);
        }

        travel_bill_add_page_end_date_txt = (TextView) findViewById(R.id.travel_bill_add_page_end_date_txt);
        if (!StringUtils.isNull(bill.endDate)) {
            travel_bill_add_page_end_date_txt.setText(bill.endDate);
        }

        // The hint is shown only for new bills and only until its "know" button stores show_tip as
        // false.
        if (SharedPreferenceUtil.getBoolean("show_tip", true) && bill.isAdd()) {
            travel_bill_add_page_tip_zone = findViewById(R.id.travel_bill_add_page_tip_zone);
            travel_bill_add_page_tip_zone.setVisibility(View.VISIBLE);
            travel_bill_add_page_tip = (TextView) findViewById(R.id.travel_bill_add_page_tip);

            SpannableString ss = new SpannableString(travel_bill_add_page_tip.getText());
            ForegroundColorSpan colorSp = new ForegroundColorSpan(getResources().getColor(
                    R.color.account_page_moneylist_txt_color));
            // Colors the hint text from its first character up to, but not including, its first
            // space.
            ss.setSpan(colorSp, 0, travel_bill_add_page_tip.getText().toString().indexOf(" "),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            travel_bill_add_page_tip.setText(ss);
        }

        travel_bill_add_page_travel_line = findViewById(R.id.travel_bill_add_page_travel_line);
        // The route section is shown only when editing an existing bill; new bills keep it in its
        // layout default state.
        if (bill != null && !bill.isAdd()) travel_bill_add_page_travel_line.setVisibility(View.VISIBLE);
        travel_bill_add_page_departure_txt = (TextView) findViewById(R.id.travel_bill_add_page_departure_txt);
        if (!StringUtils.isNull(tempDeparture)) {
            travel_bill_add_page_departure_txt.setText(tempDeparture);
        }

        dragListView = (DragSortListView) this.findViewById(R.id.travel_bill_add_page_drag_list);
        adapter = new TravelBillTravelListAdapter(this, selected);
        dragListView.setAdapter(adapter);
        dragListView.setDropListener(onDrop);
        dragListView.setRemoveListener(onRemove);

        travel_bill_add_page_img_FL = (FrameLayout) findViewById(R.id.travel_bill_add_page_img_FL);
        travel_bill_add_page_img_IV = (RoundCornerImageView) findViewById(R.id.travel_bill_add_page_img_IV);
        travel_bill_add_page_img_IV.setOnClickListener(this);
        travel_bill_add_page_img_bg = (RoundCornerImageView) findViewById(R.id.travel_bill_add_page_img_bg);
        travel_bill_add_page_img_bg.setOnClickListener(this);

        // 背景
        if (bill.getCoverImg() != null && !StringUtils.isNull(bill.getCoverImg().path)) {
            // A content URI is decoded at full size through MediaStore with no EXIF rotation,
            // while a file path goes through the screen-based sampling and rotation below; a
            // failed decode leaves the background unchanged.
            Bitmap temp = null;
            if (bill.getCoverImg().path.startsWith("content:")) { // content URI，通过MediaStore读取
                ContentResolver resolver = this.getContentResolver();
                try {
                    temp = MediaStore.Images.Media.getBitmap(resolver,
                            Uri.parse(bill.getCoverImg().path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (temp != null) {
                    dealWhenChoosePic(temp);
                }

            } else {// 文件路径
                temp = getBitmapByPicFiles(bill.getCoverImg().path);
                if (temp != null) {
                    temp = rotateBitmap(temp, bill.getCoverImg().path);
                    dealWhenChoosePic(temp);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch only updates the screen; nothing is written to the bill until the save
        // action.
        switch (requestCode) {
            case Constant.QuestCode.FROM_TRAVELBILL_START_TO_CALENDAR:
                // A null intent means the calendar returned nothing, so the field keeps its text.
                if (data == null) return;

                travel_bill_add_page_start_date_txt.setText(data
                        .getStringExtra("calendar_to_account"));
                break;
            case Constant.QuestCode.FROM_TRAVELBILL_END_TO_CALENDAR:
                if (data == null) return;

                travel_bill_add_page_end_date_txt.setText(data.getStringExtra("calendar_to_account"));
                break;
            case Constant.QuestCode.FROM_TRAVELADD_TO_CITYCHOICE:
                if (data == null) return;

                // Page 0 means the departure field; page n from 1 upward replaces list entry n-1,
                // and -1 means the extra was missing.
                int page = data.getIntExtra("travel_citychoice", -1);
                if (page == -1) return;

                if (page == 0) { // departure choose
                    travel_bill_add_page_departure_txt.setText(data
                            .getStringExtra("citychoice_to_traveladd"));
                } else {
                    // Example: with [B, C, keep add], page 3 turns the placeholder into D, giving
                    // [B, C, D], and refreshListView then appends a new "keep add".
                    selected.set(page - 1, data.getStringExtra("citychoice_to_traveladd"));
                    refreshListView();
                }
                break;
            case ImageGetPop.CAMERA_PIC:
                if (resultCode == RESULT_OK) {
                    // The camera path comes from the ImageGetPop created when the picture area was
                    // tapped; a cancelled capture leaves the chosen path unchanged.
                    coverImgChoicePath = imageGet.getImgpath();
                    imageGet.refresh();
                    Bitmap bitmap = getBitmapByPicFiles(coverImgChoicePath);
                    if (bitmap != null) {
                        bitmap = rotateBitmap(bitmap, coverImgChoicePath);
                        dealWhenChoosePic(bitmap);
                    } else {
                        Toast.makeText(thisActivityContext, "对不起，您的照片已丢失。", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case ImageGetPop.PHOTO_PIC_SINGLE:
                if (data == null) return;

                coverImgChoicePath = data.getStringExtra("single_path");
                if (StringUtils.isNull(coverImgChoicePath)) return;

                Bitmap bitmap = getBitmapByPicFiles(coverImgChoicePath);
                if (bitmap != null) {
                    bitmap = rotateBitmap(bitmap, coverImgChoicePath);
                    dealWhenChoosePic(bitmap);
                } else {
                    // Clears the path so a picture that failed to decode is not written into the
                    // bill at save.
                    coverImgChoicePath = "";
                    Toast.makeText(thisActivityContext, "对不起，您选择的图片不存在，或因设备问题获取不到，请见谅。",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * 选完背景图处理图片，并存list中准备释放
     * 
     * @param bitmap
     */
    @SuppressLint("NewApi")
    private void dealWhenChoosePic(Bitmap bitmap) {
        // When the background view holds a drawable and its drawing cache is off, the cache is
        // switched on, destroyed and switched off again before the new picture is set.
        if (travel_bill_add_page_img_bg.getDrawable() != null
                && !travel_bill_add_page_img_bg.isDrawingCacheEnabled()) {
            travel_bill_add_page_img_bg.setDrawingCacheEnabled(true);
            travel_bill_add_page_img_bg.destroyDrawingCache();
            travel_bill_add_page_img_bg.setDrawingCacheEnabled(false);
        }
        // Clears the foreground image so the new background picture shows through.
        travel_bill_add_page_img_IV.setImageBitmap(null);

        Drawable dd = new BitmapDrawable(getResources(), bitmap);
        travel_bill_add_page_img_bg.setBackground(dd);
        // Stretches the background view to fill the whole frame layout.
        travel_bill_add_page_img_bg.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        localBitmap_List.add(bitmap);// 一直在list中，退出时释放
    }

    /**
     * 按屏幕尺寸计算采样率解码图片
     */
    public Bitmap getBitmapByPicFiles(String path) {

        // Decodes in two passes: the first reads only the picture's size, the second decodes with
        // a sample size taken from the ratio of picture pixels to screen pixels.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        options.inInputShareable = true;
        options.inPurgeable = true;
        BitmapFactory.decodeFile(path, options);

        int tempnum = options.outHeight * options.outWidth;
        int screenNum = screenHeight * screenWidth;

        // Integer division of areas, e.g. a 4000x3000 picture on a 1080x1920 screen gives
        // 12,000,000 / 2,073,600 = 5. A picture no larger than the screen gives 0 or 1, so it is
        // decoded at full size.
        int result = tempnum / screenNum;

        if (result > 1) {
            options.inSampleSize = result;
        } else {
            options.inSampleSize = 1;
        }

        options.inJustDecodeBounds = false;
        // Returns null when the path cannot be decoded; callers then show a toast or skip the
        // picture.
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        return bm;
    }

    /**
     * 按EXIF方向旋转bitmap
     */
    @SuppressLint("NewApi")
    public Bitmap rotateBitmap(Bitmap b, String path) {
        // Only the EXIF 90, 180 and 270 orientations rotate the picture; every other value, and a
        // file whose EXIF data cannot be read, returns the input bitmap unchanged.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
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

        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            // Rotation creates a new bitmap; the unrotated input is not added to localBitmap_List.
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        }
        return b;
    }

    /**
     * 释放本地图片
     */
    public void clearLocalBitmap() {
        // Skips bitmaps already recycled, then empties the list so a second call has nothing left
        // to do.
        if (localBitmap_List.size() > 0) {
            for (Bitmap b : localBitmap_List) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            localBitmap_List.clear();
        }
    }

    public void refreshListView() {
        // Appends "keep add" only when the last entry is a real city and the list has fewer than
        // 19 entries, so placeholders never stack. The list must not be empty here.
        if (!getString(R.string.travel_page_keep_add).equals(selected.get(selected.size() - 1))
                && !getString(R.string.choose).equals(selected.get(selected.size() - 1))) {
            if (selected.size() < 19) selected.add(getString(R.string.travel_page_keep_add));
        }
        adapter.notifyDataSetChanged();

        // Shows the edit button once there are more than two entries, but never hides it;
        // removeCity and initData hide it.
        if (selected.size() > 2) travel_bill_add_page_edit.setVisibility(View.VISIBLE);
    }

    public void removeCity() {
        // Once fewer than two entries remain, edit mode ends, the button text is reset and hidden,
        // and refreshListView restores the trailing placeholder if the last entry is a city.
        if (selected.size() < 2) {
            travel_bill_add_page_edit.setText(R.string.travel_page_edit);
            travel_bill_add_page_edit.setVisibility(View.GONE);
            adapter.setEditMode(false);

            refreshListView();
        }
    }

    @Override
    public void onClick(View v) {

        // Clearing focus first makes onFocusChange unselect the name frame before any branch runs.
        travel_bill_page_input_edittext.clearFocus();

        switch (v.getId()) {
            case R.id.suitcase_title_right_action:
                if (bill == null) bill = new TravelBill();

                bill.billName = travel_bill_page_input_edittext.getText().toString();
                bill.peopleNum = travel_bill_add_page_people_num_txt.getText().toString();
                bill.startDate = travel_bill_add_page_start_date_txt.getText().toString();
                bill.endDate = travel_bill_add_page_end_date_txt.getText().toString();

                // A bill that already has a cover gets the new path with status "2"; a bill
                // without one gets a new trip-bill image with status "1". Both are flagged for
                // upload.
                if (!StringUtils.isNull(coverImgChoicePath)) {
                    if (bill.getCoverImg() != null) {
                        bill.getCoverImg().setPath(coverImgChoicePath);
                        bill.getCoverImg().needUpload = 1;
                        bill.getCoverImg().status = "2";
                    } else {
                        SuitcaseImage coverImg = new SuitcaseImage(SuitcaseImage.moduleTypeTripBill);
                        coverImg.needUpload = 1;
                        coverImg.status = "1";
                        coverImg.setPath(coverImgChoicePath);
                        bill.setCoverImg(coverImg);
                    }
                }

                // Becomes empty when no departure is set, even if cities are listed.
                bill.travelLine = getTravelLine();

                // When validation fails the screen stays open and nothing is returned.
                if (Manager.getManager().validTravelBill(this, bill)) {

                    // Money is summed again only when a date changed. Dates are compared as text
                    // in the query, e.g. start and end both "X" gives date='X', otherwise
                    // date>='start' AND date<='end', so the stored date format must sort in date
                    // order.
                    if (!bill.startDate.equals(startDate) || !bill.endDate.equals(endDate)) {
                        StringBuilder where = new StringBuilder();
                        if (bill.startDate.equals(bill.endDate)) {
                            where.append("date").append("='").append(bill.startDate)
                                    .append("'");
                        } else {
                            where.append("date").append(">='").append(bill.startDate)
                                    .append("' AND ").append("date").append("<='")
                                    .append(bill.endDate).append("'");
                        }
                        ArrayList<Module> eList = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM)
                                .select("TB_AccountItem", where.toString(), null, null,
                                        AccountItem.class);
                        int count = eList.size();
                        String money = "0.00";
                        AccountItem element = null;
                        for (int i = 0; i < count; i++) {
                            element = (AccountItem) eList.get(i);
                            // Starts at "0.00" and adds each item's exRate result with BigDecimal,
                            // so no floating-point rounding builds up across items.
                            money = new BigDecimal(money).add(new BigDecimal(
                                    com.prirator.suitcase.business.myaccount.manager.Manager
                                            .exRate(element))).toString();
                        }
                        bill.money = money;
                    }

                    if (pos == 0) {
                        bill.createDate = Constant.Format.DATE_FORMAT1.format(new Date());
                    }
                    // New bills get the cities from BusinessUtil.getCities(true) appended to the
                    // route, but only when more than one is returned. Example: route "A,B" with
                    // cities X and Y gives "A,B,X,Y"; an empty route gives "X,Y".
                    if (bill.isAdd()) {
                        ArrayList<City> cities = BusinessUtil.getCities(true);
                        if (cities != null && cities.size() > 1) {
                            int cSize = cities.size();
                            if (!StringUtils.isNull(bill.travelLine)) {
                                bill.travelLine = bill.travelLine + ",";
                            }
                            for (int q = 0; q < cSize; q++) {
                                bill.travelLine = bill.travelLine
                                        + cities.get(q).getCityName()
                                        + (q == cSize - 1 ? "" : ",");
                            }
                        }
                    }
                    // The bill is put into the launching intent under "billresult" and returned
                    // with RESULT_OK.
                    setResult(RESULT_OK, getIntent().putExtra("billresult", bill));
                    finish();
                }
                break;
            case R.id.travel_bill_add_page_img_IV:
            case R.id.travel_bill_add_page_img_bg:
                // Hides the keyboard and opens the picture picker; its result comes back as
                // CAMERA_PIC or PHOTO_PIC_SINGLE.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                imageGet = new ImageGetPop(TravelBillAddActivity.this);
                imageGet.setFolderName("accountimg");
                break;
            case R.id.travel_bill_add_page_start_date_zone:

                // The calendar opens on the current start date; "bill_source" is sent as true in
                // both date requests.
                startActivityForResult(
                        new Intent(TravelBillAddActivity.this, CalendarActivity.class).putExtra(
                                "account_to_calendar",
                                travel_bill_add_page_start_date_txt.getText().toString()).putExtra(
                                "bill_source", true), Constant.QuestCode.FROM_TRAVELBILL_START_TO_CALENDAR);
                break;
            case R.id.travel_bill_add_page_end_date_zone:
                // The end-date calendar opens on the end date, or on the start date while the end
                // date is still empty.
                startActivityForResult(
                        new Intent(TravelBillAddActivity.this, CalendarActivity.class).putExtra(
                                "account_to_calendar",
                                "".equals(travel_bill_add_page_end_date_txt.getText().toString()) ? travel_bill_add_page_start_date_txt
                                        .getText().toString() : travel_bill_add_page_end_date_txt
                                        .getText().toString()).putExtra("bill_source", true), Constant.QuestCode.FROM_TRAVELBILL_END_TO_CALENDAR);
                break;
            case R.id.travel_bill_add_page_departure_area:
                // Page 0 asks the city chooser for the departure; the current route is passed
                // along with it.
                Intent intent = new Intent(this, CityChoiceActivity.class);
                intent.putExtra("travel_citychoice", 0);
                intent.putExtra("traveladd_to_citychoice", getTravelLine());
                startActivityForResult(intent, Constant.QuestCode.FROM_TRAVELADD_TO_CITYCHOICE);
                break;
            case R.id.travel_bill_add_page_edit:
                // Entering edit mode drops the trailing "keep add" so it cannot be dragged or
                // removed; leaving edit mode calls refreshListView, which puts it back. Edit mode
                // needs more than two entries.
                if (adapter.isEditMode()) {
                    adapter.setEditMode(false);
                    travel_bill_add_page_edit.setText(R.string.travel_page_edit);

                    refreshListView();
                } else {
                    if (selected.size() <= 2) return;

                    adapter.setEditMode(true);
                    travel_bill_add_page_edit.setText(R.string.travel_page_complete);
                    if (getString(R.string.travel_page_keep_add).equals(
                            selected.get(selected.size() - 1))) {
                        selected.remove(selected.size() - 1);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.travel_bill_add_page_tip_know:
                travel_bill_add_page_tip_zone.setVisibility(View.GONE);
                // Stores the dismissal so the hint stays hidden on later new bills.
                SharedPreferenceUtil.saveBoolean("show_tip", false);
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.travel_bill_page_input_edittext:
                if (hasFocus) {
                    // Marks the name field's container as selected while the field has focus.
                    travel_bill_page_input.setSelected(true);
                } else {
                    travel_bill_page_input.setSelected(false);
                }
                break;
            case R.id.travel_bill_add_page_people_num_txt:
                if (hasFocus) {
                    // Moves the cursor to the end of a non-empty head count when that field gains
                    // focus.
                    if (travel_bill_add_page_people_num_txt.getText().toString() != null
                            && travel_bill_add_page_people_num_txt.getText().toString().length() > 0) {
                        travel_bill_add_page_people_num_txt.setSelection(travel_bill_add_page_people_num_txt
                        .getText().toString().length());
                    }
                }
                break;
        }
    }

    /**
     * Returns today's date minus differ milliseconds, also kept in currentTime; 0 gives today, and
     * 86,400,000 gives yesterday.
     */
    private String currentTime(long differ) {
        time.setToNow();
        if (differ != 0l) {
            time.set(time.toMillis(false) - differ);
        }
        currentTime = DateUtil.getDate(time);
        return currentTime;
    }

    /**
     * 将出发地和行程城市拼成逗号分隔的字符串，无出发地时返回空串
     * 
     * @return
     */
    public String getTravelLine() {

        // Example: departure "A" with [B, C, keep add] gives "A,B,C"; both placeholder texts are
        // skipped wherever they appear in the list.
        if (!haveDeparture()) return "";

        String s = travel_bill_add_page_departure_txt.getText().toString() + ",";
        int count = selected.size();
        for (int i = 0; i < count; i++) {
            if (!getString(R.string.choose).equals(selected.get(i))
                    && !getString(R.string.travel_page_keep_add).equals(selected.get(i))) {
                s = s + selected.get(i) + ",";
            }
        }
        // Removes the one trailing comma left by the loop; trim only cuts whitespace at the two
        // ends.
        if (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.trim();
    }

    public boolean haveDeparture() {

        // False when the departure text is null, blank, or still the "choose" placeholder.
        return !(travel_bill_add_page_departure_txt.getText() == null
                || travel_bill_add_page_departure_txt.getText().toString() == null
                || "".equals(travel_bill_add_page_departure_txt.getText().toString().trim()) || getString(
                R.string.choose).equals(travel_bill_add_page_departure_txt.getText().toString().trim()));
    }

    @Override
    protected void onDestroy() {
        // Recycles the cover bitmaps before the base class tears the activity down.
        clearLocalBitmap();
        super.onDestroy();
    }
}
