/*
 * Runs the login screen, with phone-and-password login and third-party login through ShareSDK for
 * QQ, Sina Weibo and WeChat. Text watchers keep the password field and the title's finish action
 * enabled only when the inputs allow a login. Finish sends a UserLoginReq; a platform tap starts
 * an authorization whose callbacks are posted to handler, which then sends a UserOauthReq.
 * Replies, including UserViewResp, come back through update, which dismisses the progress dialog
 * and calls loginSuccess or loginError.
 */
package com.prirator.suitcase.business.login.fragment;

import android.app.Service;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.UmengAlisaBinder;
import com.prirator.suitcase.business.dialog.ProgressDialogCircle;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.login.bean.UserLoginReq;
import com.prirator.suitcase.business.login.bean.UserLoginResp;
import com.prirator.suitcase.business.login.bean.UserOauthReq;
import com.prirator.suitcase.business.login.bean.UserOauthResp;
import com.prirator.suitcase.business.login.bean.UserViewResp;
import com.prirator.suitcase.business.login.constant.Constant;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class LoginFragment extends CommonFragment implements View.OnClickListener, AbsListView.OnScrollListener, PlatformActionListener, Observer {

    /**
     * Countdown for the JUMP message. Starting at 2, the first JUMP leaves 1 and reposts itself a
     * second later; the second reaches 0 and hands userInfo to the activity.
     */
    private int time = 2;
    private EditText etPhoneNo;
    private EditText etPassword;
    private ImageView ivQQLogin;
    private ImageView ivWeiBoLogin;
    private ImageView ivWeChatLogin;
    private TextView tvForgetPassword;
    private TextView tvRegister;
    /**
     * Progress dialog shown while a login request is in flight; update dismisses it on any reply.
     */
    ProgressDialogCircle circle;
    FragmentActivityWithTitle title;
    /**
     * The platform whose authorization is running or last ran; it is replaced on each platform tap
     * and again in the completed callback.
     */
    Platform platform;
    InputMethodManager imm = null;

    /**
     * Profile built from the platform in authLogin. update reads it back to copy the login source
     * onto the server's user, and a UserViewResp reply replaces it.
     */
    UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_page_fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initTitle() {
        title = (FragmentActivityWithTitle) getMActivity();
        title.suitcase_title.setVisibility(View.VISIBLE);
        title.suitcase_title_back.setOnClickListener(this);
        title.suitcase_title_second_right_action.setVisibility(View.GONE);
        title.suitcase_title_right_action.setVisibility(View.VISIBLE);
        title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
        title.setCustomTitle(R.string.login_page_title_login);
        title.suitcase_title_right_action.setOnClickListener(this);
    }

    public void initView() {
        initTitle();
        imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
        etPhoneNo = (EditText) getActivity().findViewById(R.id.login_page_edittext_tele);
        etPassword = (EditText) getActivity().findViewById(R.id.login_page_edittext_pass);
        tvForgetPassword = (TextView) getActivity().findViewById(R.id.login_page_edittext_forget);
        tvRegister = (TextView) getActivity().findViewById(R.id.login_page_edittext_register);

        etPassword.addTextChangedListener(etPasswordWatcher);
        etPhoneNo.addTextChangedListener(etPhoneNoWatcher);

        ivQQLogin = (ImageView) getActivity().findViewById(R.id.login_page_qq);
        ivWeiBoLogin = (ImageView) getActivity().findViewById(R.id.login_page_weibo);
        ivWeChatLogin = (ImageView) getActivity().findViewById(R.id.login_page_wechat);
        tvForgetPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ivQQLogin.setOnClickListener(this);
        ivWeiBoLogin.setOnClickListener(this);
        ivWeChatLogin.setOnClickListener(this);
        // On a fresh view both fields are normally empty, so finish starts disabled and the
        // password stays locked until a phone number is typed.
        if("".equals(etPhoneNo.getText().toString()) || "".equals(etPassword.getText().toString())){
            title.suitcase_title_right_action.setEnabled(false);
            etPassword.setText("");
            etPassword.setEnabled(false);
        }else{
            title.suitcase_title_right_action.setEnabled(true);
            etPassword.setEnabled(true);
        }
    }


    TextWatcher etPasswordWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Finish is enabled only when both fields are non-empty. Unlike the phone watcher,
            // this check does not trim, so a password of spaces counts as filled.
            if ("".equals(etPhoneNo.getText().toString()) || "".equals(etPassword.getText().toString())) {
                title.suitcase_title_right_action.setEnabled(false);
            } else {
                title.suitcase_title_right_action.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher etPhoneNoWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A blank or whitespace-only phone number locks and clears the password. Clearing a
            // non-empty password fires etPasswordWatcher, which then disables finish.
            if (s == null || "".equals(s.toString().trim())) {
                etPassword.setEnabled(false);
                etPassword.setText("");
            } else {
                etPassword.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_page_qq:
                // The three platform cases differ only in the platform name. The listener is this
                // fragment, so results arrive in onComplete, onError or onCancel.
                platform = ShareSDK.getPlatform(QQ.NAME);
                platform.SSOSetting(false);
                platform.setPlatformActionListener(this);
                platform.authorize();
                break;
            case R.id.login_page_weibo:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                platform.SSOSetting(false);
                platform.setPlatformActionListener(this);
                platform.authorize();
                break;
            case R.id.login_page_wechat:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.SSOSetting(false);
                platform.setPlatformActionListener(this);
                platform.authorize();
                break;
            // Both links open the register screen through LoginActivity; FROM_FORGET_PASSWORD or
            // FROM_LOGIN marks which flow started it.
            case R.id.login_page_edittext_forget:
                ((LoginActivity) getActivity()).gotoRegisterFragment(1, Constant.Constants.FROM_FORGET_PASSWORD, null);
                break;
            case R.id.login_page_edittext_register:
                ((LoginActivity) getActivity()).gotoRegisterFragment(1, Constant.Constants.FROM_LOGIN, null);
                break;
            case R.id.suitcase_title_right_action:
                accountLogin();
                break;

            case R.id.suitcase_title_back:
                onBack();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the typed phone number and password as they are, without trimming or checks; the
     * finish action is enabled only when both are non-empty.
     */
    private void accountLogin() {
        imm.hideSoftInputFromWindow(etPhoneNo.getWindowToken(), 0);
        // The dialog is created before sending so that update can dismiss it when the reply
        // arrives.
        circle = new ProgressDialogCircle(getMActivity(), "登录中", null);
        UserLoginReq userLoginReq = new UserLoginReq();
        userLoginReq.setMobile(etPhoneNo.getText().toString());
        userLoginReq.setPassword(etPassword.getText().toString());
        // Besides the credentials, the request carries device details: the device code, the screen
        // size as width*height in pixels (e.g. 1080*1920), the model, the OS as "Android" plus the
        // release with no space, and the stored umeng_token, or an empty string if none was saved.
        userLoginReq.setDeviceNo(DeviceUtil.deviceCode(getMActivity()));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        userLoginReq.setMobRes(dm.widthPixels+"*"+dm.heightPixels);
        userLoginReq.setMobModel(android.os.Build.MODEL);
        userLoginReq.setMobOs("Android"+android.os.Build.VERSION.RELEASE);
        userLoginReq.setDeviceToken(SharedPreferenceUtil.getString("umeng_token",""));
        SCRequest<UserLoginReq> scRequest = new SCRequest<UserLoginReq>(userLoginReq);
        scRequest.addObserver(this);
        ICMgr.Creator.newInstance().requestUserLogin(scRequest);
    }

    /**
     * Builds a local UserInfo from the platform's stored profile and sends an OAuth login with it,
     * using the platform user id as openId. With a null platform nothing is sent.
     */
    private void authLogin(Platform platform) {
        circle = new ProgressDialogCircle(getMActivity(), "登录中", null);
        if (platform != null) {
            userInfo = new UserInfo();
            String gender = platform.getDb().getUserGender();
            // Only "m" maps to 0; any other gender value, including null, maps to 1.
            if ("m".equals(gender)) {
                userInfo.setGender(0);
            } else {
                userInfo.setGender(1);
            }
            userInfo.setPicUrl(platform.getDb().getUserIcon());
            userInfo.setNickName(platform.getDb().getUserName());
            userInfo.setUserId(platform.getDb().getUserId());
            // Login source codes: Sina Weibo is 1, WeChat is 2, and any other platform (here QQ)
            // is 3. update later copies this code onto the server's user.
            if (platform.getName().equals(SinaWeibo.NAME)) {//新浪微博
                userInfo.setUserSrc(1);
            } else if (platform.getName().equals(Wechat.NAME)) {//微信
                userInfo.setUserSrc(2);
            } else {//qq
                userInfo.setUserSrc(3);
            }

            UserOauthReq userOauthReq = new UserOauthReq();
            userOauthReq.setUserSrc(userInfo.getUserSrc());
            userOauthReq.setOpenId(userInfo.getUserId());
            userOauthReq.setNickName(userInfo.getNickName());
            userOauthReq.setPicUrl(userInfo.getPicUrl());
            userOauthReq.setDeviceNo(DeviceUtil.deviceCode(getMActivity()));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            userOauthReq.setMobRes(dm.widthPixels+"*"+dm.heightPixels);
            userOauthReq.setMobModel(android.os.Build.MODEL);
            userOauthReq.setMobOs("Android"+android.os.Build.VERSION.RELEASE);
            userOauthReq.setDeviceToken(SharedPreferenceUtil.getString("umeng_token",""));
            SCRequest<UserOauthReq> scRequest = new SCRequest<UserOauthReq>(userOauthReq);
            scRequest.addObserver(this);
            ICMgr.Creator.newInstance().requestUserOauth(scRequest);
        }
    }


    @Override
    public boolean onBack() {
        // Leaving the login screen closes the whole activity.
        imm.hideSoftInputFromWindow(etPhoneNo.getWindowToken(), 0);
        getActivity().finish();
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Platform callbacks are forwarded here, so authLogin and the toasts run on the thread that
     * created this handler (the one that built the fragment) rather than on the callback's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Constants.JUMP:
                    time--;
                    if (time == 0) {
                        ((LoginActivity) getActivity()).copyUser(userInfo);
                        ((LoginActivity) getActivity()).callback(userInfo);
                    } else {
                        handler.sendEmptyMessageDelayed(Constant.Constants.JUMP, 1000);
                    }
                    break;
                case Constant.Constants.MSG_AUTH_COMPLETE:
                    // objs[0] is the platform name packed by onComplete; the platform is looked up
                    // again by that name before authLogin runs.
                    Object[] objs = (Object[]) msg.obj;
                    platform = ShareSDK.getPlatform((String) objs[0]);
                    authLogin(platform);
                    break;
                case Constant.Constants.MSG_AUTH_ERROR:
                    Toast.makeText(getMActivity(), "授权失败", Toast.LENGTH_SHORT).show();
                    break;
                case Constant.Constants.MSG_AUTH_CANCEL:
                    Toast.makeText(getMActivity(), "授权取消", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onCancel(Platform platform, int action) {
        // 取消授权
        handler.sendEmptyMessage(Constant.Constants.MSG_AUTH_CANCEL);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // 授权完成
        Message msg = new Message();
        // Only the platform name and the result map travel in msg.obj; the handler gets the
        // platform back from the name.
        msg.what = Constant.Constants.MSG_AUTH_COMPLETE;
        msg.obj = new Object[]{platform.getName(), res};
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        // 授权失败
        handler.sendEmptyMessage(Constant.Constants.MSG_AUTH_ERROR);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any non-empty text passed with the notification is shown as a toast before the reply is
        // examined.
        if(data!=null && !StringUtils.isNull(data.toString())){
            Toast.makeText(getMActivity(), data.toString(), Toast.LENGTH_SHORT).show();
        }
        if (circle != null) {
            circle.dismiss();
        }
        // The notifying observable is treated as an SCResponse. The three instanceof checks are
        // independent, and the one matching the reply's type runs.
        SCResponse scResponse = (SCResponse) observable;
        if (scResponse.getResponse() instanceof UserLoginResp) {

            UserLoginResp userLoginResp = (UserLoginResp) scResponse.getResponse();
            ArrayList<String> errMsg = userLoginResp.getErrMsg();

            // For all three reply types, result 0 means success.
            if(userLoginResp.getResult() == 0){
                loginSuccess(userLoginResp.getUserInfo());
            }else{
                if(!ListUtils.isEmpty(errMsg)){
                    // If the first server message does not contain "密码", the phone number is
                    // cleared too; the password is cleared on every failure.
                    if(!errMsg.get(0).contains("密码")) {
                        etPhoneNo.setText("");
                    }
                }
                etPassword.setText("");
                loginError(errMsg);
            }

        }

        if (scResponse.getResponse() instanceof UserOauthResp) {
            UserOauthResp userOauthResp = (UserOauthResp) scResponse.getResponse();
            ArrayList<String> errMsg = userOauthResp.getErrMsg();
            if (userOauthResp.getResult() == 0) {
                Toast.makeText(getMActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                UserInfo userInfo = userOauthResp.getUserInfo();
                // The server's user takes the login source chosen in authLogin from the field
                // this.userInfo; the local variable shadows that field here.
                userInfo.setUserSrc(this.userInfo.getUserSrc());
                loginSuccess(userInfo);
                ((LoginActivity) getActivity()).copyUser(userInfo);
            } else {
                loginError(errMsg);
            }

        }

        // A profile reply is handled like a login: on success it replaces the field and goes
        // through loginSuccess.
        if (scResponse.getResponse() instanceof UserViewResp) {
            UserViewResp userViewResp = (UserViewResp) scResponse.getResponse();
            ArrayList<String> errMsg = userViewResp.getErrMsg();
            if (userViewResp.getResult() == 0) {
                userInfo=userViewResp.getUserInfo();
                loginSuccess(userInfo);
            } else {
                loginError(errMsg);
            }

        }
    }

    /**
     * The order is: store the credentials and the table row, then notify LoginActivity through
     * callback, then bind this user id as the alias with UmengAlisaBinder.setAlisa.
     */
    private void loginSuccess(UserInfo userInfo){
        // The token and user id are kept in shared preferences under the same names as the table
        // columns.
        SharedPreferenceUtil.saveString(Constant.Database.TOKEN,userInfo.getToken());
        SharedPreferenceUtil.saveString(Constant.Database.USERID,userInfo.getUserId());
        // Delete then insert keeps one row per userId, so logging in again as the same user
        // replaces the old row instead of adding a second.
        DBDataImpl.getInstance().delete(Constant.Database.TB_USERINFO, Constant.Database.USERID + "=?", new String[]{userInfo.getUserId()});
       DBDataImpl.getInstance().insert(Constant.Database.TB_USERINFO, userInfo);
        ((LoginActivity) getActivity()).callback(userInfo);

        //绑定友盟别名
        UmengAlisaBinder.setAlisa(getActivity(), userInfo.getUserId());

    }
    /**
     * Shows only the first message; a null or empty list shows nothing.
     */
    private void loginError(ArrayList<String> errMsg){
        //服务器返回失败
        if(!ListUtils.isEmpty(errMsg)){
            Toast.makeText(getMActivity(), errMsg.get(0), Toast.LENGTH_SHORT).show();
        }
    }
}
