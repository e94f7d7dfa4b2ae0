/*
 * Hosts the login flow's fragments in one container and picks the first one from the launching
 * intent's "flag". A flag of 0 shows login and 1 shows registration. Any other value, including
 * the -1 default when the extra is absent, shows user information, or email change when
 * "edit_email" is set. Each goto method starts a new transaction, adds or replaces the fragment in
 * login_page_activity_framelayout, and commits it. Clicks, the back key and OK activity results go
 * to whichever CommonFragment occupies the container. callback ends the flow, either by messaging
 * the static HANDLER or by returning the user as the result.
 */
package com.prirator.suitcase.business.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.login.constant.Constant;
import com.prirator.suitcase.business.login.fragment.LoginChangeEmailFragment;
import com.prirator.suitcase.business.login.fragment.LoginFragment;
import com.prirator.suitcase.business.login.fragment.LoginInformationFragment;
import com.prirator.suitcase.business.login.fragment.LoginNicknameFragment;
import com.prirator.suitcase.business.login.fragment.LoginRegisterFragment;
import com.prirator.suitcase.business.login.other.Laiwang;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;

public class LoginActivity extends FragmentActivityWithTitle implements View.OnClickListener {
    /**
     * The container id shared by every fragment transaction and lookup in this activity.
     */
    int login_page_activity_framelayout = R.id.login_page_activity_framelayout;

    int flag;//页面类型：0登录 1注册 其他为用户信息/修改邮箱
    Intent intent;
    /**
     * Static and never assigned in this class; it is used only when the launching intent sets
     * "isHandle" to true.
     */
    public static Handler HANDLER;//登陆成功handler
    FragmentTransaction fragmentTransaction;

    // 保存之前的用户信息
    private UserInfo previous = null;

    public boolean editEmail = false;// 是否修改邮箱

    /**
     * Read from the "isHandle" extra; in callback it decides whether HANDLER is messaged instead
     * of a result being returned.
     */
    private boolean isHandle = false;//测是否需要handle

    /**
     * 跳转到登录页面
     *
     * @param context
     */
    public static void toLoginActivity(Context context) {
        // A null context is ignored and nothing starts.
        if (context == null)
            return;
        Intent intent = new Intent(context, LoginActivity.class);
        // Flag 0 makes initIntentData open the login fragment.
        intent.putExtra("flag", 0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page_activity);
        // Order matters: the SDK and title are set up first, then the first fragment is chosen
        // from the intent.
        initShareSDK();
        initTitle();
        initIntentData();
    }

    /**
     * 初始化ShareSDK并注册来往平台
     */
    private void initShareSDK() {
        ShareSDK.initSDK(this);
        ShareSDK.registerPlatform(Laiwang.class);
        ShareSDK.setConnTimeout(20000);
        ShareSDK.setReadTimeout(20000);
    }

    /**
     * 初始化头部标题
     */
    private void initTitle() {
        // Every page starts with the register title text, whichever fragment is shown first.
        getView(R.string.login_page_title_register);
    }

    /**
     * 初始化数据源
     */
    private void initIntentData() {
        intent = getIntent();
        if (intent != null) {
            // A missing flag gives -1, which falls into the last branch and is handled like a
            // user-information request.
            flag = intent.getIntExtra("flag", -1);
            isHandle = intent.getBooleanExtra("isHandle", false);
            // Type 0 is used here because the container is still empty, so the first fragment is
            // added rather than replaced.
            if (flag == 0)
                gotoLoginFragment(0);
            else if(flag == 1)
                gotoRegisterFragment(0,Constant.Constants.FROM_LOGIN_CENTER,null);
            else {
                editEmail = intent.getBooleanExtra("edit_email", false);
                // item may be null; copyUser then clears previous, and the chosen fragment
                // receives null.
                UserInfo item = (UserInfo) intent.getParcelableExtra("from_center_to_login_item");
                // The snapshot is taken before the information fragment is built, because that
                // fragment receives previous next to item.
                copyUser(item);
                if (editEmail) {
                    gotoChangeEmailFragment(0, item);
                } else {
                    gotoInfrmationFragment(0, item);
                }
            }
        }
    }

    public int getFlag() {
        return flag;
    }

    /**
     * 复制用户数据
     *
     * @param user
     */
    public void copyUser(UserInfo user) {
        if (user != null) {
            previous = new UserInfo();
            // previous is a separate UserInfo object filled by copy, not the same reference that
            // was passed in.
            previous.copy(user);
        } else {
            previous = null;
        }
    }

    /**
     * 切换登录页面
     *
     * @param type 当值为0时add 1时replace
     */
    public void gotoLoginFragment(int type) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Use 0 only on an empty container; adding on top of an existing fragment leaves both in
        // it.
        if (type == 0)
            fragmentTransaction.add(login_page_activity_framelayout, new LoginFragment());
        else
            fragmentTransaction.replace(login_page_activity_framelayout, new LoginFragment());
        // commit runs later on the main thread, so findFragmentById can still return the old
        // fragment right after this call.
        fragmentTransaction.commit();
    }

    /**
     * 切换用户信息页面
     *
     * @param type 当值为0时add 1时replace
     */
    public void gotoInfrmationFragment(int type, UserInfo user) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment receives both the user and the previous snapshot, so copyUser must already
        // have run for previous to hold anything.
        if (type == 0)
            fragmentTransaction.add(login_page_activity_framelayout, new LoginInformationFragment(user,
                    previous));
        else
            fragmentTransaction.replace(login_page_activity_framelayout, new LoginInformationFragment(user,
                    previous));
        fragmentTransaction.commit();
    }

    /**
     * 切换注册页面
     *
     * @param type     当值为0时add 2时带用户信息replace 其他replace
     * @param isfrom
     */
    public void gotoRegisterFragment(int type, int isfrom, UserInfo mUserInfo) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Type 2 is the only value that passes mUserInfo to the fragment. Type 0 adds, and any
        // other value, such as 1, replaces without the user.
        if (type == 0)
            fragmentTransaction.add(login_page_activity_framelayout, new LoginRegisterFragment(isfrom));
        else if (type == 2) {
            fragmentTransaction.replace(login_page_activity_framelayout, new LoginRegisterFragment(isfrom, mUserInfo));
        } else {
            fragmentTransaction.replace(login_page_activity_framelayout, new LoginRegisterFragment(isfrom));
        }
        fragmentTransaction.commit();
    }

    /**
     * 切换昵称页面
     *
     * @param type 当值为0时add 1时replace
     */
    public void gotoNickFragment(int type, UserInfo user) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (type == 0)
            fragmentTransaction.add(login_page_activity_framelayout, new LoginNicknameFragment(user));
        else
            fragmentTransaction.replace(login_page_activity_framelayout, new LoginNicknameFragment(user));
        fragmentTransaction.commit();
    }

    /**
     * 切换更改邮箱页面
     *
     * @param type 当值为0时add 1时replace
     */
    public void gotoChangeEmailFragment(int type, UserInfo user) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (type == 0)
            fragmentTransaction.add(login_page_activity_framelayout, new LoginChangeEmailFragment(user));
        else
            fragmentTransaction.replace(login_page_activity_framelayout, new LoginChangeEmailFragment(user));
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The container must hold a CommonFragment; the activity itself only delegates the click.
        CommonFragment fragment = (CommonFragment) getSupportFragmentManager()
                .findFragmentById(login_page_activity_framelayout);
        fragment.onClick(v);
    }

    /**
     * 处理退出动作
     *
     * @param mUserInfo
     */
    public void callback(UserInfo mUserInfo) {
        // For example, with isHandle true and HANDLER set, message 0 is sent and no result or
        // current user is set. Otherwise a non-null mUserInfo is returned under
        // "from_login_to_center_item" and made the current user. finish runs in every case.
        if (HANDLER != null && isHandle) {
            HANDLER.sendEmptyMessage(0);
        } else {
            if (mUserInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("from_login_to_center_item", mUserInfo);
                setResult(Activity.RESULT_OK, intent);
                MyApplication.getInstance().setCurrUser(mUserInfo);
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonFragment fragment = (CommonFragment) getSupportFragmentManager()
                    .findFragmentById(login_page_activity_framelayout);
            // The current fragment decides what back does. Returning false without calling super
            // keeps the activity from finishing by itself.
            fragment.onBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded to the current fragment; other results are dropped,
        // and super is not called.
        if (resultCode == Activity.RESULT_OK)
            getSupportFragmentManager().findFragmentById(login_page_activity_framelayout).onActivityResult(
                    requestCode, resultCode, data);
    }
}
