/*
 * Shows the signed-in user's profile (avatar, nickname, gender, city, mobile, email) for editing
 * and keeps every edit in the working copy userInfo. When the user finishes, it sends only the
 * fields that differ from the snapshot previous. Tapping a row does one of three things: it edits
 * in place through the gender dialog, it opens another fragment through LoginActivity, or it
 * starts an activity whose result comes back in onActivityResult. The finish button registers this
 * fragment as observer of an SCRequest, and update() writes the reply to TB_UserInfo. The host
 * must be both a FragmentActivityWithTitle and a LoginActivity, because the code casts to both.
 */
package com.prirator.suitcase.business.login.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.citychoice.activity.CityChoiceActivity;
import com.prirator.suitcase.business.dialog.ProgressDialogCircle;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.login.adapter.SexDialogAdapter;
import com.prirator.suitcase.business.login.bean.UserEditReq;
import com.prirator.suitcase.business.login.bean.UserEditResp;
import com.prirator.suitcase.business.login.bean.UserViewResp;
import com.prirator.suitcase.business.login.constant.Constant.Constants;
import com.prirator.suitcase.business.login.manager.Manager;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubactivity.ImageCircleClipActivity;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.FileUtils;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 用户信息
 */
public class LoginInformationFragment extends CommonFragment implements View.OnClickListener, Observer {
    /**
     * Row containers for each profile field; initView routes all their clicks to onClick, which
     * picks the action by view id.
     */
    private RelativeLayout                   login_page_fragment_information_head_rl, login_page_fragment_information_nickname_rl, login_page_fragment_information_sex_rl,
    login_page_fragment_information_place_rl, login_page_fragment_information_email_rl, login_page_fragment_information_change_password_rl;
    private ImageView                        login_page_fragment_information_head;
    /**
     * Bind-phone button; initView shows either it or the phone zone below, never both.
     */
    private Button                           login_page_fragment_information_phone;
    private TextView                         login_page_fragment_information_nickname, login_page_fragment_information_sex, login_page_fragment_information_place, login_page_fragment_information_email,
    login_page_fragment_information_phone_tv;
    private View                             login_page_fragment_information_phone_zone;
    FragmentActivityWithTitle                title;
    /**
     * Working copy that the dialogs and results edit; onClick compares it with previous to decide
     * which fields to send.
     */
    private UserInfo                         userInfo   = new UserInfo();
    /**
     * Set only when a crop result arrives, so a new avatar alone is enough to send an edit request
     * even when isSame reports no change.
     */
    private boolean                          isModified = false; // 是否修改了头像
    /**
     * Starts at 3, outside the 0 to 2 range the dialog produces, and is overwritten only by a
     * dialog choice.
     */
    private int                              sex        = 3;
    /**
     * Snapshot of the values before editing; changed fields are detected against it, and a failed
     * edit restores the nickname from it.
     */
    private UserInfo                         previous   = new UserInfo();
    /**
     * Created only after an edit request is sent; update() dismisses it when it is non-null.
     */
    ProgressDialogCircle                     circle;
    /**
     * Created when the avatar row is tapped; the CAMERA_PIC result reads the shot's path from this
     * same instance.
     */
    ImageGetPop                              imageGet;
    String                                   imgpath    = "";

    /**
     * No-argument constructor for system recreation; initView reads getArguments(), so an instance
     * made here needs arguments that the system restores.
     */
    public LoginInformationFragment() {
    }

    /**
     * A null userInfo is replaced by an empty UserInfo, but previous is stored as given, which may
     * be null.
     */
    public LoginInformationFragment(UserInfo userInfo, UserInfo previous) {
        this.userInfo = userInfo == null ? new UserInfo() : userInfo;
        this.previous = previous;
        // The arguments come back when the system recreates this fragment.
        Bundle arguments = new Bundle();
        arguments.putParcelable("userInfo", this.userInfo);
        arguments.putParcelable("previous", previous);
        setArguments(arguments);
    }

    /**
     * Inflates without attaching to the container; the views are looked up later through the
     * activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_page_fragment_information, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView runs here rather than in onCreateView because it finds views through
        // getActivity().findViewById, which needs this fragment's layout to be inside the
        // activity's view tree.
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Casts the host to FragmentActivityWithTitle, shows its title bar and hides the second right
     * action. It sends both back and finish clicks to this fragment's onClick.
     */
    private void initTitle() {
        title = ((FragmentActivityWithTitle) getActivity());
        title.suitcase_title.setVisibility(View.VISIBLE);
        title.suitcase_title_back.setOnClickListener(this);
        title.suitcase_title_second_right_action.setVisibility(View.GONE);
        title.setCustomTitle(R.string.login_page_title_information);
        title.suitcase_title_right_action.setVisibility(View.VISIBLE);
        title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
        title.suitcase_title_right_action.setEnabled(true);
        title.suitcase_title_right_action.setOnClickListener(this);
    }

    private void initView() {
        initTitle();
        // Re-reading the arguments replaces the constructor fields, so a recreated fragment edits
        // the same saved objects.
        userInfo = getArguments().getParcelable("userInfo");
        previous = getArguments().getParcelable("previous");
        login_page_fragment_information_head = (ImageView) getActivity().findViewById(R.id.login_page_fragment_information_head);
        login_page_fragment_information_nickname = (TextView) getActivity().findViewById(R.id.login_page_fragment_information_nickname);
        login_page_fragment_information_sex = (TextView) getActivity().findViewById(R.id.login_page_fragment_information_sex);
        login_page_fragment_information_place = (TextView) getActivity().findViewById(R.id.login_page_fragment_information_place);
        login_page_fragment_information_phone = (Button) getActivity().findViewById(R.id.login_page_fragment_information_phone_bt);
        login_page_fragment_information_email = (TextView) getActivity().findViewById(R.id.login_page_fragment_information_email);
        login_page_fragment_information_phone_tv = (TextView) getActivity().findViewById(R.id.login_page_fragment_information_phone);
        login_page_fragment_information_phone_zone = getActivity().findViewById(R.id.login_page_fragment_information_phone_zone);

        login_page_fragment_information_head_rl = (RelativeLayout) getActivity().findViewById(R.id.login_page_fragment_information_head_rl);
        login_page_fragment_information_nickname_rl = (RelativeLayout) getActivity().findViewById(R.id.login_page_fragment_information_nickname_rl);
        login_page_fragment_information_sex_rl = (RelativeLayout) getActivity().findViewById(R.id.login_page_fragment_information_sex_rl);
        login_page_fragment_information_place_rl = (RelativeLayout) getActivity().findViewById(R.id.login_page_fragment_information_place_rl);
        login_page_fragment_information_email_rl = (RelativeLayout) getActivity().findViewById(R.id.login_page_fragment_information_email_rl);
        login_page_fragment_information_change_password_rl = (RelativeLayout) getActivity().findViewById(R.id.login_page_fragment_information_change_password_rl);

        login_page_fragment_information_head_rl.setOnClickListener(this);
        login_page_fragment_information_nickname_rl.setOnClickListener(this);
        login_page_fragment_information_sex_rl.setOnClickListener(this);
        login_page_fragment_information_place_rl.setOnClickListener(this);
        login_page_fragment_information_email_rl.setOnClickListener(this);
        login_page_fragment_information_change_password_rl.setOnClickListener(this);
        login_page_fragment_information_phone.setOnClickListener(this);

        login_page_fragment_information_nickname.setText(userInfo.getNickName());

        // Codes 0, 1 and 2 get the same three labels, in the same order, that showDialog offers,
        // so a dialog position equals a gender code; any other code shows an empty label.
        if (userInfo.getGender() == 0) {
            login_page_fragment_information_sex.setText("男");
        } else if (userInfo.getGender() == 1) {
            login_page_fragment_information_sex.setText("女");
        } else if (userInfo.getGender() == 2) {
            login_page_fragment_information_sex.setText("其他");
        } else {
            login_page_fragment_information_sex.setText("");
        }
        // 地址信息
        int cityId = userInfo.getAddrId();
        // A positive addrId is resolved to a name through TB_CityData using the first row
        // returned, which requires a row for that id. Zero or a negative id falls back to the
        // free-text addr.
        if (cityId > 0) {
            City city = (City) DBDataImpl.getInstance().select("TB_CityData", "cityId='" + cityId + "'", null, City.class).get(0);
            login_page_fragment_information_place.setText(city.getCityName());
        } else {
            login_page_fragment_information_place.setText(userInfo.getAddr());
        }

        // A mobile number other than the empty string, null included, shows the number zone. An
        // empty number shows the bind button only for userSrc 1, 2 or 3. For example, mobile ""
        // with userSrc 2 shows the button and hides the zone.
        if (!("").equals(userInfo.getMobile())) {
            login_page_fragment_information_phone.setVisibility(View.GONE);
            login_page_fragment_information_phone_zone.setVisibility(View.VISIBLE);
        } else {
            if (userInfo.getUserSrc() == 3 || userInfo.getUserSrc() == 2
                || userInfo.getUserSrc() == 1) {
                login_page_fragment_information_phone.setVisibility(View.VISIBLE);
                login_page_fragment_information_phone_zone.setVisibility(View.GONE);
            } else {
                login_page_fragment_information_phone.setVisibility(View.GONE);
                login_page_fragment_information_phone_zone.setVisibility(View.VISIBLE);
            }
        }

        // The same three userSrc values that can show the bind button also hide the
        // change-password row.
        if (userInfo.getUserSrc() == 3 || userInfo.getUserSrc() == 2
            || userInfo.getUserSrc() == 1) {
            login_page_fragment_information_change_password_rl.setVisibility(View.GONE);
        } else {
            login_page_fragment_information_change_password_rl.setVisibility(View.VISIBLE);
        }

        login_page_fragment_information_phone_tv.setText(userInfo.getMobile());
        login_page_fragment_information_email.setText(userInfo.getEmail());
        Manager.displayHead(getActivity(), userInfo, login_page_fragment_information_head, false);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.login_page_fragment_information_head_rl:
            // The avatar choice comes back to onActivityResult as PHOTO_PIC_SINGLE or CAMERA_PIC;
            // both then lead to the crop, and the crop sets isModified.
            imageGet = new ImageGetPop(getActivity());
            imageGet.setFolderName("travelassistant");
            break;
        // Nickname and email editing are handed to LoginActivity fragments together with the
        // working copy userInfo.
        case R.id.login_page_fragment_information_nickname_rl:
            ((LoginActivity) getActivity()).gotoNickFragment(1, userInfo);
            break;
        case R.id.login_page_fragment_information_sex_rl:
            showDialog();
            break;
        case R.id.login_page_fragment_information_place_rl:

            // The chooser gets the current place text, or "" when StringUtils.isNull holds. It is
            // started from the host activity with request code 16, the code onActivityResult
            // matches for a city result.
            intent = new Intent(getActivity(), CityChoiceActivity.class);
            intent.putExtra("title", "选择常住地");
            intent.putExtra("travel_citychoice", 0);
            intent.putExtra("traveladd_to_citychoice", StringUtils.isNull(login_page_fragment_information_place.getText().toString()) ? ""
                : login_page_fragment_information_place.getText().toString());
            getActivity().startActivityForResult(intent, 16);
            break;
        case R.id.login_page_fragment_information_email_rl:
            ((LoginActivity) getActivity()).gotoChangeEmailFragment(1, userInfo);
            break;
        // Before moving to the register fragment in mode 2, the snapshot previous is handed to
        // LoginActivity.copyUser. The constant passed separates a password change from phone
        // binding.
        case R.id.login_page_fragment_information_change_password_rl:
            ((LoginActivity) getActivity()).copyUser(previous);
            ((LoginActivity) getActivity()).gotoRegisterFragment(2, Constants.FROM_CHANGE_PASSWORD, userInfo);
            break;
        // Phone binding takes the same path as the password change, differing only in the constant
        // passed.
        case R.id.login_page_fragment_information_phone_bt:
        	((LoginActivity) getActivity()).copyUser(previous);
            ((LoginActivity) getActivity()).gotoRegisterFragment(2, Constants.FROM_BINGD_PHONE, userInfo);

            break;
        case R.id.suitcase_title_back:
            onBack();
            break;
        case R.id.suitcase_title_right_action:
            // With no field change and no new avatar, the screen closes without sending anything.
            if (userInfo.isSame(previous) && !isModified) {
                getActivity().finish();
                return;
            }
            // userId and token are always sent; each other field is set only when it differs from
            // previous. For example, if only gender changed from 0 to 1, the request carries
            // userId, token and gender.
            final UserEditReq req = new UserEditReq();
            req.setUserId(userInfo.getUserId());
            req.setToken(userInfo.getToken());

            if (!userInfo.getNickName().equals(previous.getNickName())) {
                req.setNickName(userInfo.getNickName());
            }
            if (isModified) {
                // The avatar is sent as the local path of the cropped image, not as a remote
                // address.
                req.setPicUrl(userInfo.getLocalUrl());
            }

            if (userInfo.getGender() != previous.getGender()) {
                req.setGender(userInfo.getGender());
            }

            if (userInfo.getAddrId() != previous.getAddrId()) {
                req.setAddrId(userInfo.getAddrId());
            }

            if (!userInfo.getEmail().equals(previous.getEmail())) {
                req.setEmail(userInfo.getEmail());
            }

            SCRequest request = new SCRequest(req);
            // The observer is registered before the request is issued so that update() receives
            // the reply.
            request.addObserver(this);

            ICMgr.Creator.newInstance().requestUserEdit(request);
            // The progress dialog is created after the request goes out, so update() may run
            // before circle is set; it checks for null for that reason.
            circle = new ProgressDialogCircle(getActivity(), "修改中", null);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or crop leaves the form
        // unchanged. Request code 16 is the city picker, PHOTO_PIC_SINGLE a picked image path,
        // CAMERA_PIC a camera shot and TO_CUT the circle crop. Both image sources lead to the crop
        // through startPhotoZoom.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {
                if (data == null)
                    return;
                login_page_fragment_information_place.setText(data.getStringExtra("citychoice_to_traveladd"));
                // The city id falls back to -1 when the extra is missing. Stored as addrId, that
                // value makes the next initView show the text addr rather than query the table.
                int cityId = data.getIntExtra("citychoice_arg_cityid", -1);
                userInfo.setAddr(login_page_fragment_information_place.getText().toString());
                userInfo.setAddrId(cityId);
            }

            if (requestCode == ImageGetPop.PHOTO_PIC_SINGLE && data != null) {
                String path = data.getStringExtra("single_path");
                startPhotoZoom(path);
            }

            // Unlike the picker branch, this branch does not read data, because the shot's path
            // comes from imageGet.
            if (requestCode == ImageGetPop.CAMERA_PIC) {
                imgpath = imageGet.getImgpath();
                imageGet.refresh();
                startPhotoZoom(imgpath);
            }

            // The crop path becomes localUrl and isModified is set, so the next finish sends the
            // avatar. The application context stands in when the fragment is already detached.
            if (requestCode == Constant.QuestCode.TO_CUT) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String relpath = extras.getString("after_crop_img_src");
                    isModified = true;
                    userInfo.setLocalUrl(relpath);
                    Manager.displayHead(getActivity() != null ? getActivity() : MyApplication.getInstance().getApplicationContext(), userInfo,
                                        login_page_fragment_information_head, false);
                }
            }

        }
    }

    /**
     * The list positions 0, 1 and 2 double as gender codes, matching the mapping in initView.
     * Choosing an item updates the label, the sex field and userInfo, then closes the dialog.
     */
    private void showDialog() {
        ListView listView = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.login_page_sex_dialog_listview, null);
        final ArrayList<String> options = new ArrayList<String>();
        options.add("男");
        options.add("女");
        options.add("其他");
        listView.setAdapter(new SexDialogAdapter(getActivity(), 0, options));
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        // The window content is set after show(), so the list replaces the dialog's own layout.
        dlg.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
                login_page_fragment_information_sex.setText(options.get(position));
                sex = position;
                userInfo.setGender(sex);
                dlg.dismiss();
            }
        });
        Window window = dlg.getWindow();

        window.setContentView(listView);

        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // The dialog width is fixed at 265 dp, converted to pixels for this device's density.
        params.width = DpPxUtil.dip2px(getActivity(), 265.0F);

        dlg.getWindow().setAttributes(params);
    }

    /*
     * 剪切图片
     */
    public void startPhotoZoom(String path) {

        // Starts the circle crop from the host activity with TO_CUT; the result returns the
        // cropped file under after_crop_img_src.
        Intent intent = new Intent(getActivity(), ImageCircleClipActivity.class);
        intent.putExtra("crop_img_src", path);
        getActivity().startActivityForResult(intent, Constant.QuestCode.TO_CUT);
    }

    /**
     * 按比例缩小 根据图片路径得到Bitmap对象 根据返回的Bitmap对象通过Image View显示
     */
    public Bitmap getBitmapByPicFiles(String filePath) {
        // Decodes in two passes. The first pass, with inJustDecodeBounds set, only fills outWidth
        // and outHeight and returns no bitmap. The second pass decodes with a sample size that
        // scales the image toward the screen's area.
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        // 仅仅获取图片的属性
        opt.inJustDecodeBounds = true;
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
        int imgHeight = opt.outHeight;
        int imgWidth = opt.outWidth;
        int imagePixels = imgWidth * imgHeight;
        int screenPixels = screenWidth * screenHeight;

        // Only the product of the two sides is used, so this compares pixel areas. For example, a
        // 4000x3000 image is 12,000,000 pixels and a
        // 1080x1920 screen is 2,073,600, so integer division gives 5 and the image is sampled at
        // 1/5 per side. Any image no larger than the screen gives 0 or 1 and is decoded at full
        // size.
        int div = imagePixels / screenPixels;
        if (div > 1) {
            opt.inSampleSize = div;

        } else {
            opt.inSampleSize = 1;
        }
        // Clearing the bounds-only flag makes the second decode return pixels at the chosen sample
        // size.
        opt.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filePath, opt);
        return bitmap;
    }

    /**
     * If the view already shows a drawable and its drawing cache is off, the cache is switched on,
     * destroyed and switched off again before the new bitmap is set.
     */
    private void dealWhenChoosePic(Bitmap bitmap) {
        if (login_page_fragment_information_head.getDrawable() != null) {
            if (!login_page_fragment_information_head.isDrawingCacheEnabled()) {
                login_page_fragment_information_head.setDrawingCacheEnabled(true);

                login_page_fragment_information_head.destroyDrawingCache();
                login_page_fragment_information_head.setDrawingCacheEnabled(false);
            }
        }
        login_page_fragment_information_head.setImageBitmap(bitmap);
    }

    /**
     * Decodes the file at full size, with no sampling, straight into the head view.
     */
    private void dealWhenChoosePic(String path) {
        login_page_fragment_information_head.setImageBitmap(BitmapFactory.decodeFile(path));

    }

    /**
     * Reads the EXIF orientation from the file at path and rotates the bitmap to match. If the
     * file cannot be read, the bitmap is returned unchanged.
     */
    @SuppressLint("NewApi")
    public Bitmap rotateBitmap(Bitmap bitmap, String path) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (ei == null) {
            return bitmap;
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                             ExifInterface.ORIENTATION_UNDEFINED);
        int degree = 0;
        // Only the 90, 180 and 270 degree tags rotate; flipped, transposed, normal or missing tags
        // leave degree at 0 and the bitmap as it was.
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
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            // Builds a new filtered bitmap through the rotation matrix; for example, a 4000x3000
            // image tagged 90 comes back as 3000x4000.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
            bitmap.getHeight(), m, true);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Back closes the whole host activity and returns false.
     */
    @Override
    public boolean onBack() {
        getActivity().finish();
        return false;
    }

    @Override
    public void update(final Observable observable, Object data) {
        // Dismisses the progress dialog and then branches on the type of the reply payload. An
        // edit reply and a profile-view reply each write to TB_UserInfo when their result is 0.
        if (circle != null)
            circle.dismiss();
        SCResponse response = (SCResponse) observable;

        if (response.getResponse() instanceof UserEditResp) {
            UserEditResp resp = (UserEditResp) response.getResponse();

            // On result 0 the working copy is saved to the TB_UserInfo row with the same userId.
            // picUrl is written from userInfo as it stands; a new avatar is recorded through
            // localUrl.
            if (resp.getResult() == 0) {
                ContentValues value = new ContentValues();
                value.put("nickName", userInfo.getNickName());
                value.put("gender", userInfo.getGender());
                value.put("picUrl", userInfo.getPicUrl());
                if (isModified) {
                    // 保存头像
                    FileUtils.copy(userInfo.getLocalUrl(), Constant.Path.LOGIN_PATH + "/" + userInfo.getUserId() + ".png", true);
                    userInfo.setLocalUrl(Constant.Path.LOGIN_PATH + "/" + userInfo.getUserId() + ".png");
                    value.put("localUrl", userInfo.getLocalUrl());
                }
                value.put("mobile", userInfo.getMobile());
                value.put("email", userInfo.getEmail());
                value.put("addrId", userInfo.getAddrId());
                value.put("addr", userInfo.getAddr());
                value.put("token", userInfo.getToken());
                value.put("password", userInfo.getPassword());

                DBDataImpl.getInstance().update("TB_UserInfo", value, "userId = " + userInfo.getUserId(), null);
                // The toast uses the application context, so it still shows after the fragment has
                // left its activity.
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                // The saved user is handed to LoginActivity only while the fragment is still
                // attached.
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).callback(userInfo);
                }
            } else if (resp.getResult() == -6) {
                // Result -6 returns to the login fragment instead of showing an error.
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).gotoLoginFragment(0);
                }
            } else {
                // For any other result, the first server message is shown and only the nickname is
                // restored from previous. Other edits stay in userInfo, and nothing is restored
                // when the list is empty.
                ArrayList<String> msgs = resp.getErrMsg();
                if (!ListUtils.isEmpty(msgs)) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), msgs.get(0), Toast.LENGTH_SHORT).show();
                    userInfo.setNickName(previous.getNickName());
                }
            }
        }

        if (response.getResponse() instanceof UserViewResp) {
            UserViewResp resp = (UserViewResp) response.getResponse();
            ArrayList<String> msgs = resp.getErrMsg();

            if (resp.getResult() == 0) {
                // This local userInfo is the server's copy and hides the field. All of its values,
                // userSrc included, are written to the row and passed to LoginActivity.callback.
                UserInfo userInfo = resp.getUserInfo();
                ContentValues value = new ContentValues();
                value.put("nickName", userInfo.getNickName());
                value.put("gender", userInfo.getGender());
                value.put("picUrl", userInfo.getPicUrl());
                value.put("localUrl", userInfo.getLocalUrl());
                value.put("mobile", userInfo.getMobile());
                value.put("email", userInfo.getEmail());
                value.put("addrId", userInfo.getAddrId());
                value.put("addr", userInfo.getAddr());
                value.put("token", userInfo.getToken());
                value.put("password", userInfo.getPassword());
                value.put("userSrc", userInfo.getUserSrc());
                DBDataImpl.getInstance().update("TB_UserInfo", value, "userId = " + userInfo.getUserId(), null);
                ((LoginActivity) getActivity()).callback(userInfo);
            }
            else if (!ListUtils.isEmpty(msgs)) {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), msgs.get(0), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
