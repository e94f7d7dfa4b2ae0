/*
 * Runs one phone form in three modes chosen by isfrom: registering an account, binding a phone to
 * an existing user, or resetting a password. The title's right action validates the fields and
 * sends the matching request, and the code button first opens an image-check dialog and then asks
 * for an SMS code while a Handler counts the button down. Every request registers this fragment as
 * its Observer. update() then closes the progress dialog, branches on the response type, writes
 * local storage and preferences, and asks LoginActivity to change screens. The countdown state,
 * the current mode and the user are fields shared by these paths.
 */
package com.prirator.suitcase.business.login.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.ImgVerificationDialog;
import com.prirator.suitcase.business.dialog.DialogWithOnlyText;
import com.prirator.suitcase.business.dialog.ProgressDialogCircle;
import com.prirator.suitcase.business.insurancerecommand.activity.InsuranceWebViewActivity;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.login.bean.UserBindReq;
import com.prirator.suitcase.business.login.bean.UserBindResp;
import com.prirator.suitcase.business.login.bean.UserCodeGetReq;
import com.prirator.suitcase.business.login.bean.UserCodeGetResp;
import com.prirator.suitcase.business.login.bean.UserRegisterReq;
import com.prirator.suitcase.business.login.bean.UserRegisterResp;
import com.prirator.suitcase.business.login.bean.UserResetReq;
import com.prirator.suitcase.business.login.bean.UserResetResp;
import com.prirator.suitcase.business.login.constant.Constant;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.IsMobileUtils;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 注册页
 */
public class LoginRegisterFragment extends CommonFragment implements View.OnClickListener, Observer {
    /**
     * 手机号
     */
    private EditText login_page_fragment_register_phone_et;

    /**
     * 密码
     */
    private EditText login_page_fragment_register_password_et;

    /**
     * 验证码
     */
    private EditText login_page_fragment_register_auth_code_et;

    /**
     * 获取验证码
     */
    private Button login_page_fragment_register_auth_code_bn;

    /**
     * Terms checkbox; submitting is refused with a toast until it is ticked.
     */
    private CheckBox checkbox_register;
    /**
     * Progress dialog for the request in flight; it is replaced on each submit and dismissed at
     * the start of update().
     */
    ProgressDialogCircle circle;
    /**
     * Mobile and password copied at submit time in reset mode, so update() can rewrite the stored
     * local password for that mobile after the server accepts.
     */
    String resetPhone;
    String resetPass;
    /**
     * The host activity cast to FragmentActivityWithTitle; the fragment assumes it is always
     * hosted by one, since the cast is unchecked.
     */
    FragmentActivityWithTitle title;

    /**
     * Keyboard service, set in initView(); used to hide the keyboard before validation, before the
     * image dialog and on back.
     */
    InputMethodManager imm = null;

    /**
     * Tappable labels that open the privacy policy and the user agreement in a web view activity.
     */
    private TextView text_private_policy, text_user_agreement;

    // 5/11: 注册, 6: 绑定手机, 其他: 修改密码
    private int isfrom;

    /**
     * In bind and change-password modes, the user passed in by the caller; after a successful
     * registration it is replaced by the user the server returns.
     */
    UserInfo userInfo;

    /**
     * 空参数
     */
    public LoginRegisterFragment() {
    }

    /**
     * Stores the mode only; with the empty constructor isfrom stays 0 and falls into the "other"
     * branches. The system recreates fragments through the empty constructor, so values passed
     * here are not restored after recreation.
     */
    @SuppressLint("ValidFragment")
    public LoginRegisterFragment(int isfrom) {
        this.isfrom = isfrom;
    }

    /**
     * Used for bind and change-password modes, where the user's id or mobile is needed later.
     */
    @SuppressLint("ValidFragment")
    public LoginRegisterFragment(int isfrom, UserInfo userInfo) {
        this.isfrom = isfrom;
        this.userInfo = userInfo;
    }

    /**
     * Inflates the form; the views are looked up later, in initView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_page_fragment_register, container, false);
        return view;
    }

    /**
     * initView() runs here and not in onCreateView because it finds the views through the
     * activity, which relies on the inflated layout already being attached to the activity's
     * hierarchy.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    @Override
    public void onDestroy() {
        // Drops any pending countdown tick so the Handler does not keep rescheduling itself and
        // writing to the button after the fragment is gone.
        handler.removeMessages(Constant.Constants.TIME);
        super.onDestroy();
    }

    private void initTitle() {
        // 获取头部导航栏
        title = (FragmentActivityWithTitle) getActivity();
        title.suitcase_title.setVisibility(View.VISIBLE);
        title.suitcase_title_back.setOnClickListener(this);
        title.suitcase_title_second_right_action.setVisibility(View.GONE);
        // Title text follows the mode: both login constants give the register title, the bind
        // constant gives the bind title, and any other value gives the change-password title.
        if (isfrom == Constant.Constants.FROM_LOGIN || isfrom == Constant.Constants.FROM_LOGIN_CENTER) {
            title.setCustomTitle(R.string.login_page_title_register);
        } else {
            if (isfrom == Constant.Constants.FROM_BINGD_PHONE) {
                title.setCustomTitle(R.string.login_page_title_bind_phone);
            } else {
                title.setCustomTitle(R.string.login_page_change_password);
            }
        }
        // The right title action works as the submit button; its clicks arrive in onClick() under
        // suitcase_title_right_action.
        title.suitcase_title_right_action.setVisibility(View.VISIBLE);
        title.suitcase_title_right_action.setEnabled(true);
        title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
        title.suitcase_title_right_action.setOnClickListener(this);
    }

    private void initView() {
        initTitle();
        // Every field is cleared and re-enabled, so calling initView() again, as the "register
        // now" dialog does, starts the form fresh.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        login_page_fragment_register_phone_et = (EditText) getActivity().findViewById(R.id.login_page_fragment_register_phone_et);
        login_page_fragment_register_phone_et.setText("");
        login_page_fragment_register_phone_et.setEnabled(true);
        login_page_fragment_register_password_et = (EditText) getActivity().findViewById(R.id.login_page_fragment_register_password_et);
        login_page_fragment_register_password_et.setText("");
        // Only the exact FROM_CHANGE_PASSWORD value gets the reset hint and the locked, prefilled
        // phone; other unmatched values still take the reset path in onClick() and
        // requestAuthCode() but keep an editable, empty phone field.
        if (isfrom == Constant.Constants.FROM_CHANGE_PASSWORD) {
            login_page_fragment_register_password_et.setHint("重置密码");
            if (userInfo != null && !StringUtils.isNull(userInfo.getMobile())) {
                login_page_fragment_register_phone_et.setText(userInfo.getMobile());
                login_page_fragment_register_phone_et.setEnabled(false);
            }


        }
        login_page_fragment_register_auth_code_et = (EditText) getActivity().findViewById(R.id.login_page_fragment_register_auth_code_et);
        login_page_fragment_register_auth_code_et.setText("");
        // Watchers are attached only after the fields have been reset and prefilled, so those
        // setText calls do not fire a watcher and show a "phone required" toast.
        login_page_fragment_register_phone_et.addTextChangedListener(letter_watch);
        login_page_fragment_register_password_et.addTextChangedListener(watcher);
        login_page_fragment_register_auth_code_bn = (Button) getActivity().findViewById(R.id.login_page_fragment_register_auth_code_bn);
        login_page_fragment_register_auth_code_bn.setOnClickListener(this);
        checkbox_register = (CheckBox) getActivity().findViewById(R.id.checkbox_register);
        text_private_policy = (TextView) getActivity().findViewById(R.id.text_private_policy);
        text_user_agreement = (TextView) getActivity().findViewById(R.id.text_user_agreement);
        text_private_policy.setOnClickListener(this);
        text_user_agreement.setOnClickListener(this);
    }

    /**
     * Dispatches clicks from the title bar, the code button and the two policy links by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_right_action:
                // Checks run in a fixed order and stop at the first failure: terms ticked, phone
                // non-empty, phone format valid, password at least 6 characters, password not
                // sequential or repeated. The SMS code is sent as typed.
                if (!checkbox_register.isChecked()) {
                    Toast.makeText(getActivity(), "请勾选“已阅读并同意旅行箱用户协议和隐私政策”", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hides the keyboard before any toast so the message is not covered.
                imm.hideSoftInputFromWindow(login_page_fragment_register_phone_et.getWindowToken(), 0);
                String pass_word = login_page_fragment_register_password_et.getText().toString();
                if (login_page_fragment_register_phone_et.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.login_page_phone_is_not_null),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (!(IsMobileUtils.isMobileNO(login_page_fragment_register_phone_et.getText().toString()))) {
                    Toast.makeText(getActivity(), "手机格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                } else if (pass_word.length() < 6) {
                    Toast.makeText(getActivity(), "密码为6~20位", Toast.LENGTH_SHORT).show();
                    return;
                } else if (IsMobileUtils.isOrder(pass_word) || IsMobileUtils.isSame(pass_word)) {
                    Toast.makeText(getActivity(), "这个密码不行哦，请重新设置", Toast.LENGTH_SHORT).show();
                    return;
                } else if (isfrom == Constant.Constants.FROM_LOGIN || isfrom == Constant.Constants.FROM_LOGIN_CENTER) {
                    UserRegisterReq userRegisterReq = new UserRegisterReq();
                    userRegisterReq.setMobile(login_page_fragment_register_phone_et.getText().toString());
                    userRegisterReq.setPassword(login_page_fragment_register_password_et.getText().toString());
                    userRegisterReq.setCode(login_page_fragment_register_auth_code_et.getText().toString());
                    // Registering this fragment as observer is what routes the server reply into
                    // update().
                    SCRequest<UserRegisterReq> userRegisterRespSCRequest = new SCRequest<>(userRegisterReq);
                    userRegisterRespSCRequest.addObserver(this);
                    ICMgr.Creator.newInstance().requestRegister(userRegisterRespSCRequest);
                    // The progress dialog is created after the request is handed to ICMgr;
                    // update() dismisses it whichever response type comes back.
                    circle = new ProgressDialogCircle(getActivity(), "注册中", null);
                } else if (isfrom == Constant.Constants.FROM_BINGD_PHONE) {
                    UserBindReq bindReq = new UserBindReq();
                    bindReq.setMobile(login_page_fragment_register_phone_et.getText().toString());
                    bindReq.setPassword(login_page_fragment_register_password_et.getText().toString());
                    bindReq.setCode(login_page_fragment_register_auth_code_et.getText().toString());
                    // Bind mode reads the user id from userInfo, so this mode expects the
                    // constructor that takes a UserInfo.
                    bindReq.setUserId(userInfo.getUserId());
                    SCRequest<UserBindReq> userBindRespSCRequest = new SCRequest<>(bindReq);
                    userBindRespSCRequest.addObserver(this);
                    ICMgr.Creator.newInstance().requestBind(userBindRespSCRequest);
                    circle = new ProgressDialogCircle(getActivity(), "绑定中", null);
                } else {
                    UserResetReq userResetReq = new UserResetReq();
                    userResetReq.setMobile(login_page_fragment_register_phone_et.getText().toString());
                    userResetReq.setPassword(login_page_fragment_register_password_et.getText().toString());
                    userResetReq.setCode(login_page_fragment_register_auth_code_et.getText().toString());
                    // Kept in fields because the UserResetResp handled in update() does not give
                    // these values back.
                    resetPhone = userResetReq.getMobile();
                    resetPass = userResetReq.getPassword();
                    SCRequest<UserResetReq> userResetRespSCRequest = new SCRequest<>(userResetReq);
                    userResetRespSCRequest.addObserver(this);
                    ICMgr.Creator.newInstance().requestUserReset(userResetRespSCRequest);
                    circle = new ProgressDialogCircle(getActivity(), "修改密码中", null);
                }
                break;
            // The code button does not request a code directly; it first validates the phone and
            // shows the image-check dialog.
            case R.id.login_page_fragment_register_auth_code_bn:
                showImgVerificationDialog();

                break;
            case R.id.suitcase_title_back:
                onBack();
                break;
            // Both policy links open the same web view activity; only the URL string resource
            // passed under "webviewUrlKey" differs.
            case R.id.text_private_policy:
                Intent intent = new Intent(getActivity(), InsuranceWebViewActivity.class);
                intent.putExtra("webviewUrlKey", getActivity().getResources().getString(R.string.privacy_policy_uri));
                getActivity().startActivity(intent);
                break;
            case R.id.text_user_agreement:
                Intent intent2 = new Intent(getActivity(), InsuranceWebViewActivity.class);
                intent2.putExtra("webviewUrlKey", getActivity().getResources().getString(R.string.user_agreement_uri));
                getActivity().startActivity(intent2);
                break;
        }
    }

    /**
     * Checks that the phone is non-empty and well formed, the same as the submit path, then shows
     * the image-check dialog; nothing is sent if either check fails.
     */
    void showImgVerificationDialog() {
        imm.hideSoftInputFromWindow(login_page_fragment_register_phone_et.getWindowToken(), 0);
        if (login_page_fragment_register_phone_et.getText().toString().equals("")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.login_page_phone_is_not_null),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (!(IsMobileUtils.isMobileNO(login_page_fragment_register_phone_et.getText().toString()))) {
            Toast.makeText(getActivity(), "手机格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog reports the key and the typed image code, and only then is the SMS code
        // request made.
        new ImgVerificationDialog().showDialog(getMActivity(), (key, imgCode) -> {
            requestAuthCode(key, imgCode);
        });
    }

    /**
     * Sends the SMS code request with the phone, the image key and the image code, then disables
     * the button and starts a 60-second countdown right away, without waiting for the server's
     * answer.
     */
    void requestAuthCode(String key, String imgCode) {
        UserCodeGetReq codeGetReq = new UserCodeGetReq();
        codeGetReq.setMobile(login_page_fragment_register_phone_et.getText().toString());
        codeGetReq.setKey(key);
        codeGetReq.setImgCode(imgCode);
        // The SMS type follows the mode: 1 for registration, 3 for binding, 2 otherwise; update()
        // reads the 2 back from the response to detect a reset attempt.
        if (isfrom == Constant.Constants.FROM_LOGIN || isfrom == Constant.Constants.FROM_LOGIN_CENTER) {
            codeGetReq.setSmsType(1);
        } else if (isfrom == Constant.Constants.FROM_BINGD_PHONE) {
            codeGetReq.setSmsType(3);
        } else {
            codeGetReq.setSmsType(2);
        }
        SCRequest<UserCodeGetReq> userCodeGetRespSCRequest = new SCRequest<>(codeGetReq);
        userCodeGetRespSCRequest.addObserver(this);
        ICMgr.Creator.newInstance().requestCodeGet(userCodeGetRespSCRequest);
        // time is reset to 60 before the first tick, so a fresh countdown always starts from 60
        // even if an earlier one ended early.
        login_page_fragment_register_auth_code_bn.setEnabled(false);
        time = 60;
        handler.sendEmptyMessage(Constant.Constants.TIME);
    }

    /**
     * Seconds left on the code button, shared by requestAuthCode() and the Handler.
     */
    private int time = 60;
    /**
     * Each TIME message shows the current value and then decrements it. From 60 the label reads
     * 60s, 59s, and so on down to 1s, one second apart. On the tick that shows 1s, time becomes 0,
     * so the label reverts and the button is re-enabled instead of posting another tick. A failed
     * code request in update() cancels the chain with removeMessages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Constants.TIME: {
                    login_page_fragment_register_auth_code_bn.setText(
                            "重新获取" + "(" + time + "s" + ")");
                    // Decrementing before the zero check means the label never shows 0s.
                    time--;
                    if (time == 0) {
                        login_page_fragment_register_auth_code_bn.setText(R.string.login_page_get_auth_code);
                        login_page_fragment_register_auth_code_bn.setEnabled(true);
                    } else {
                        login_page_fragment_register_auth_code_bn.setEnabled(false);
                        handler.sendEmptyMessageDelayed(Constant.Constants.TIME, 1000L);
                    }
                    break;
                }
            }
            // Any message that is not TIME is ignored apart from the superclass call.
            super.handleMessage(msg);
        }
    };
    /**
     * 字符监听器
     */
    TextWatcher letter_watch = new TextWatcher() {
        // Runs on every edit of the phone field: blank or whitespace-only text shows a "phone
        // required" toast, and otherwise the password and code fields are enabled.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null || s.toString() == null || "".equals(s.toString().trim())) {
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.login_page_phone_is_not_null), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Enabling only; no branch here disables these fields again.
                login_page_fragment_register_password_et.setEnabled(true);
                login_page_fragment_register_auth_code_et.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     *滤字符监听器
     */
    TextWatcher watcher = new TextWatcher() {
        // Passes the password through IsMobileUtils.stringFilter. When that changes the text, the
        // filtered text is written back and a toast shows the number-or-letter message.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = login_page_fragment_register_password_et.getText().toString();
            String stringFilter = IsMobileUtils.stringFilter(str.toString());
            if(!str.equals(stringFilter)){
                // setText re-enters this callback with the filtered text, and setText also moves
                // the cursor, so it is put back at the end for further typing.
                login_page_fragment_register_password_et.setText(stringFilter);
                login_page_fragment_register_password_et.setSelection(stringFilter.length());
                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.login_page_number_or_letter), Toast.LENGTH_SHORT).show();
            }

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Hides the keyboard and then navigates by mode; it always returns false.
     */
    @Override
    public boolean onBack() {
        imm.hideSoftInputFromWindow(login_page_fragment_register_phone_et.getWindowToken(), 0);
        // When LoginActivity's flag is 1, the activity closes outright whatever the mode.
        if (((LoginActivity) getActivity()).getFlag() == 1) {
            getActivity().finish();
            return false;
        }
        // Bind and change-password return to the information screen with the current user; both
        // register modes return to the login fragment; any other mode closes the activity.
        if (isfrom == Constant.Constants.FROM_BINGD_PHONE || isfrom == Constant.Constants.FROM_CHANGE_PASSWORD) {
            ((LoginActivity) getActivity()).gotoInfrmationFragment(2, userInfo);
        } else {
            if (isfrom == Constant.Constants.FROM_LOGIN || isfrom == Constant.Constants.FROM_LOGIN_CENTER) {
                ((LoginActivity) getActivity()).gotoLoginFragment(1);
            } else {
                getActivity().finish();
            }
        }
        return false;
    }

    /**
     * Called by the request observable once a reply arrives. Only a null data argument is handled,
     * and the work is chosen by the runtime type of the response payload.
     */
    @Override
    public void update(Observable observable, Object data) {
        // The dialog is closed before the activity check, so it does not stay on screen after the
        // fragment has been detached.
        if (circle != null)
            circle.dismiss();
        // A reply can arrive after the fragment has left its activity; every branch below needs
        // the activity for toasts or navigation.
        if (getActivity() == null) {
            return;
        }
        if (data == null) {
            // The observable is treated as an SCResponse; its getResponse() is tested against each
            // response class in turn.
            SCResponse<?> scResponse = (SCResponse<?>) observable;
            if (scResponse.getResponse() instanceof UserRegisterResp) {
                UserRegisterResp resp = (UserRegisterResp) scResponse.getResponse();
                userInfo = resp.getUserInfo();
                // Result 0 is success. On any other result the first server message is shown, if
                // there is one, and all three fields are cleared.
                if (resp.getResult() == 0) {
                    Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
                    // On success the user is saved to the TB_UserInfo table and its userId and
                    // token to shared preferences before LoginActivity.callback takes over.
                    DBDataImpl.getInstance().insert("TB_UserInfo", userInfo);
                    SharedPreferenceUtil.saveString("userId", userInfo.getUserId());
                    SharedPreferenceUtil.saveString("token", userInfo.getToken());
                    ((LoginActivity) getActivity()).callback(userInfo);
                } else {
                    ArrayList<String> strings = resp.getErrMsg();
                    if (!ListUtils.isEmpty(strings)) {
                        Toast.makeText(getActivity(), strings.get(0), Toast.LENGTH_SHORT).show();
                    }
                    login_page_fragment_register_phone_et.setText("");
                    login_page_fragment_register_password_et.setText("");
                    login_page_fragment_register_auth_code_et.setText("");
                }
            }
            if (scResponse.getResponse() instanceof UserCodeGetResp) {
                UserCodeGetResp resp = (UserCodeGetResp) scResponse.getResponse();
                // "0" is the only reply that leaves the countdown running; any other reply stops
                // it and re-enables the button so the user can retry.
                if (!"0".equals(resp.getResponse())) {
                    handler.removeMessages(Constant.Constants.TIME);
                    login_page_fragment_register_auth_code_bn.setText(R.string.login_page_get_auth_code);
                    login_page_fragment_register_auth_code_bn.setEnabled(true);
                    // "-6" produces the wrong-code toast. Otherwise SMS type 2 (a reset) offers to
                    // switch to registration, and any other type shows the "already registered"
                    // toast.
                    if ("-6".equals(resp.getResponse())) {
                        Toast.makeText(getActivity(), "验证码输入有误",Toast.LENGTH_SHORT).show();
                    } else if (resp.getSmsType() == 2) {//重置密码
                        new DialogWithOnlyText(getActivity(), "您的手机号好像没有被注册过呢", "取消", "现在注册", new DialogCallback() {
                            @Override
                            public void sureClick() {//现在注册
                                // "Register now" turns this same fragment into registration mode
                                // instead of opening a new one: the mode changes, the old user is
                                // dropped, and the form is rebuilt.
                                isfrom = Constant.Constants.FROM_LOGIN;
                                userInfo = null;
                                // The watchers are detached first because initView() adds them
                                // again; without this each one would be attached twice and its
                                // toast would show twice.
                                login_page_fragment_register_phone_et.removeTextChangedListener(letter_watch);
                                login_page_fragment_register_password_et.removeTextChangedListener(watcher);
                                initView();
                            }

                            @Override
                            public void cancelClick() {

                            }
                        });
                    }else{
                        Toast.makeText(getActivity(),"该手机号已注册", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (scResponse.getResponse() instanceof UserResetResp) {
                UserResetResp resp = (UserResetResp) scResponse.getResponse();
                // The result is logged as a string for every reset reply, success or not.
                String r = String.valueOf(resp.getResult());
                ArrayList<String> strings = resp.getErrMsg();
                Log.e("修改密码", r);
                // Success also needs the phone and password captured at submit; if either is empty
                // the code falls to the error-message branch.
                if (resp.getResult() == 0 && !StringUtils.isNull(resetPhone) && !StringUtils.isNull(resetPass)) {
                    Toast.makeText(getActivity(), "密码修改成功", Toast.LENGTH_SHORT).show();
                    ContentValues values = new ContentValues();
                    values.put("password",resetPass);//修改本地密码
                    // Only the local password column is rewritten, on rows whose mobile matches
                    // the submitted number; the user is then sent to the login fragment.
                    DBDataImpl.getInstance().update("TB_UserInfo", values, "mobile = " + resetPhone, null);
                    ((LoginActivity) getActivity()).gotoLoginFragment(1);
                } else if (!ListUtils.isEmpty(strings)) {
                    // Only this exact server message opens the custom "not registered" dialog;
                    // every other first message is shown as a toast.
                    if ("手机好还没注册".equals(strings.get(0))) {
                        showDialog();
                    } else {
                        Toast.makeText(getActivity(), strings.get(0), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (scResponse.getResponse() instanceof UserBindResp) {
                UserBindResp resp = (UserBindResp) scResponse.getResponse();
                ArrayList<String> strings = resp.getErrMsg();
                // On success the mobile from the response is written into userInfo and into the
                // TB_UserInfo row with that user id, then the information screen opens with the
                // updated user.
                if (resp.getResult() == 0) {
                    Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                    userInfo.setMobile(resp.getResponse().getMobile());
                    ContentValues values = new ContentValues();
                    values.put("mobile", userInfo.getMobile());
                    DBDataImpl.getInstance().update("TB_UserInfo", values, "userId = " + userInfo.getUserId(), null);
                    ((LoginActivity) getActivity()).gotoInfrmationFragment(1, userInfo);
                } else {
                    // On failure the first message is shown, if any, and the form is cleared, as
                    // in the register branch.
                    if (!ListUtils.isEmpty(strings)) {
                        Toast.makeText(getActivity(), strings.get(0), Toast.LENGTH_SHORT).show();
                    }
                    login_page_fragment_register_phone_et.setText("");
                    login_page_fragment_register_password_et.setText("");
                    login_page_fragment_register_auth_code_et.setText("");
                }
            }
        }
    }
    /**
     * Custom confirm dialog used when a reset reply says the phone is not registered. Cancel
     * closes it and clears the form; confirm asks LoginActivity to open a register fragment in
     * FROM_LOGIN mode.
     */
    public void showDialog(){
        View dialogcontentview = LayoutInflater.from(getActivity()).inflate(
                R.layout.travel_page_delete_member_dialog, null);
        // The dialog is shown before its content is set; the layout is then attached through its
        // window and the width fixed.
        final Dialog dlg = new Dialog(getActivity(), R.style.CustomDialog);
        dlg.show();
        TextView txt = (TextView) dialogcontentview.findViewById(R.id.delete_txt);
        txt.setText("您的手机号好像没有被注册过呢");
        View travel_page_add_member_cancel = dialogcontentview.findViewById(R.id.travel_page_add_member_cancel);
        TextView travel_page_add_member_sure = (TextView) dialogcontentview.findViewById(R.id.travel_page_add_member_sure);
        travel_page_add_member_sure.setText("现在注册");
        travel_page_add_member_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel leaves the fragment in reset mode with empty fields.
                dlg.dismiss();
                login_page_fragment_register_phone_et.setText("");
                login_page_fragment_register_password_et.setText("");
                login_page_fragment_register_auth_code_et.setText("");
            }

        });
        // Unlike the SMS-code path, which re-initialises this fragment, this path navigates to a
        // register fragment through LoginActivity, with no user.
        travel_page_add_member_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity)getActivity()).gotoRegisterFragment(1,Constant.Constants.FROM_LOGIN,null);
                dlg.dismiss();
            }
        });

        Window dlgwindow = dlg.getWindow();
        dlg.getWindow().setContentView(dialogcontentview);
        WindowManager.LayoutParams lp = dlgwindow.getAttributes();
        // The width is 265 dp converted to pixels for the current screen density, so the dialog is
        // the same physical size on every density.
        lp.width = DpPxUtil.dip2px(getActivity(), 265);
        dlgwindow.setAttributes(lp);
    }

}
