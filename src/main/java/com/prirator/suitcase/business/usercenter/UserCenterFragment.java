/*
 * User center tab: it shows either the logged-in header or the login/register panel, a marker for
 * unread messages, and a sync check. onResume calls initDatas, so all three refresh each time the
 * fragment comes back to the front. It registers with BaseSubject as a UserObserver in initView
 * and unregisters in onDestroy, so profile changes made elsewhere update the header. Login,
 * register and profile edit are launched for a result, and onActivityResult applies the returned
 * user.
 */
package com.prirator.suitcase.business.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.general.BaseFragment;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.login.constant.Constant;
import com.prirator.suitcase.business.login.manager.Manager;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.message.activity.MessageListActivity;
import com.prirator.suitcase.business.message.bean.MsgUnreadMessageNumbean;
import com.prirator.suitcase.business.message.req.MsgUnreadMessageNumReq;
import com.prirator.suitcase.business.message.views.MemberCenterTitleBar;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.UserObserver;
import com.prirator.suitcase.business.setting.activity.SettingActivity;
import com.prirator.suitcase.business.travel.activity.TravelHelperListActivity;
import com.prirator.suitcase.business.usercenter.view.UserNameTextView;
import com.prirator.suitcase.common.annotation.SuitcaseAnnotation;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.DateUtil;

@SuitcaseAnnotation.setContentView(R.layout.fragment_user_center)
public class UserCenterFragment extends BaseFragment<MainPageActivity> implements View.OnClickListener, UserObserver {
    private MemberCenterTitleBar titleBar;
    private ImageView ivUserHead;
    private UserNameTextView tvUserName;
    private UserSyncView userSyncView;

    @Override
    protected void initView() {
        ivUserHead = (ImageView) fv(R.id.ivUserHeadImg);
        tvUserName = (UserNameTextView) fv(R.id.tvUserName);
        titleBar = (MemberCenterTitleBar) fv(R.id.suitcase_title_public);
        // UserSyncView takes the host activity; its checkUpdate runs on each resume and after a
        // login or register.
        userSyncView = new UserSyncView((Activity) getMActivity());
        // The marker stays hidden until a message count reply with a positive status shows it.
        titleBar.hideMessagePoint();
        // Paired with the unregister in onDestroy, so the singleton subject stops calling a
        // destroyed fragment.
        BaseSubject.getInstance().registerObserver(this);
    }

    @Override
    protected void initDatas() {
        // 初始化用户
        initUser(MyApplication.getInstance().getCurrUser());

        //查询消息
        requestMessage();

        //检测同步
        checkSync();
    }

    @Override
    protected void initListener() {
        fv(R.id.tvUserYouJi).setOnClickListener(this);
        fv(R.id.tvUserBill).setOnClickListener(this);
        fv(R.id.tvUserAttention).setOnClickListener(this);
        fv(R.id.tvUserCollection).setOnClickListener(this);
        fv(R.id.llUserCenterUserName).setOnClickListener(this);
        fv(R.id.tvUserCenterLogin).setOnClickListener(this);
        fv(R.id.tvUserCenterRegister).setOnClickListener(this);
        fv(R.id.suitcase_title_right_action).setOnClickListener(this);
        fv(R.id.suitcase_title_second_right_action).setOnClickListener(this);
        fv(R.id.rlSuitcaseOlderList).setOnClickListener(this);
        fv(R.id.tvUseHelp).setOnClickListener(this);
        ivUserHead.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_second_right_action:
                clickToMessage();
                break;
            case R.id.suitcase_title_right_action:
                clickToSetting();
                break;
            case R.id.tvUserCenterLogin:
                // The request codes are matched in onActivityResult: login and register are treated
                // as a finished login, the edit as a finished edit. The first argument is the "flag"
                // extra sent to LoginActivity.
                clickToLoginOrRegister(0, Constant.QuestCode.FROM_CENTER_TO_LOGIN, null);
                break;
            case R.id.tvUserCenterRegister:
                clickToLoginOrRegister(1, Constant.QuestCode.FROM_CENTER_TO_REGISTER, null);
                break;
            case R.id.ivUserHeadImg:
            case R.id.llUserCenterUserName:
                // The current user may be null. In that case no user extra is added and
                // LoginActivity gets only flag 2.
                clickToLoginOrRegister(2, Constant.QuestCode.FROM_CENTER_TO_LOGIN_EDIT, MyApplication.getInstance().getCurrUser());
                break;
            case R.id.tvUserYouJi:
                // Travel notes, following and collections require a logged-in user and send others
                // to login. Bills, orders and help open either way.
                if (MyApplication.getInstance().getCurrUser() == null) {
                    // 跳转到登录
                    LoginActivity.toLoginActivity(getMActivity());
                } else {
                    TravelHelperListActivity.gotoMe(getMActivity(), MyApplication.getInstance().getCurrUser().getUserId(), "我的游记");
                }
                break;
            case R.id.tvUserBill:
                UserBillListActivity.gotoMe(getMActivity());
                break;
            case R.id.tvUserAttention:
                if (MyApplication.getInstance().getCurrUser() == null) {
                    // 跳转到登录
                    LoginActivity.toLoginActivity(getMActivity());
                } else {
                    UserAttentionListActivity.gotoMe(getMActivity());
                }
                break;
            case R.id.tvUserCollection:
                if (MyApplication.getInstance().getCurrUser() == null) {
                    // 跳转到登录
                    LoginActivity.toLoginActivity(getMActivity());
                } else {
                    UserCollectionListActivity.gotoMe(getMActivity());
                }
                break;
            case R.id.rlSuitcaseOlderList:
                SuitcaseOrderListActivity.gotoMe(getMActivity());
                break;
            case R.id.tvUseHelp:
                UseHelpActivity.gotoMe(getMActivity());
                break;
        }
    }

    /**
     * @描述:进入设置页面
     */
    private void clickToSetting() {
        getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    /**
     * @描述:跳转到消息
     */
    private void clickToMessage() {
        // The time of opening the message list is stored. requestMessage sends it as lastTime on
        // the next unread count query.
        SharedPreferenceUtil.saveString("lastTime", DateUtil.getCurDateTime());
        MessageListActivity.gotoMe(getActivity());
    }

    /**
     * @描述: 点击登录或者注册按钮
     */
    private void clickToLoginOrRegister(int enterType, int requestCode, UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("flag", enterType);
        if (userInfo != null) {
            intent.putExtra("from_center_to_login_item", userInfo);
        }
        // This is launched through the activity's startActivityForResult, so the activity receives
        // the result. This fragment's onActivityResult sees it only if the host activity passes it
        // on.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 初始化用户信息
     */
    private void initUser(UserInfo userInfo) {

        // The two header panels are switched together, so exactly one of them is visible.
        if (userInfo != null) {
            fv(R.id.rlUserCenterLogined).setVisibility(View.VISIBLE);
            fv(R.id.rlUserCenterUnLogin).setVisibility(View.GONE);
            tvUserName.setData(userInfo);
            Manager.displayHead(getActivity(), userInfo, ivUserHead, false);
        } else {
            fv(R.id.rlUserCenterLogined).setVisibility(View.GONE);
            fv(R.id.rlUserCenterUnLogin).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 请求消息
     */
    private void requestMessage() {
        MsgUnreadMessageNumReq req = new MsgUnreadMessageNumReq();
        String lastTime = SharedPreferenceUtil.getString("lastTime", "");
        // lastTime is sent only once messages have been opened. userId is sent only when logged
        // in, parsed with Long.parseLong from the user's string id.
        if (!StringUtils.isNull(lastTime)) {
            req.setLastTime(lastTime);
        }
        if (isLogin()) {
            req.setUserId(Long.parseLong(MyApplication.getInstance().getCurrUser().getUserId()));
        }
        FocusHttpClient.getInstance().requestGet(getActivity(), req, MsgUnreadMessageNumbean.class, new RequestListener<MsgUnreadMessageNumbean>() {
            @Override
            public void onRequestSuccess(MsgUnreadMessageNumbean msgUnreadMessageNumbean) {
                setMessageNum(msgUnreadMessageNumbean);
            }

            // Request errors are ignored, so the marker keeps whatever state it last had.
            @Override
            public void onRequestError(HttpError error) {

            }
        }, new DefaultJsonParserProxy());
    }

    /**
     * 显示或隐藏未读消息提示
     */
    private void setMessageNum(MsgUnreadMessageNumbean bean) {
        if (bean == null) return;
        // A positive status shows the marker with the unread count, while zero or negative hides
        // it. A null reply leaves it unchanged.
        if (bean.getStatus() > 0) {
            titleBar.showMessagePoint(bean.getUnreadNum());
        } else {
            titleBar.hideMessagePoint();
        }
    }

    /**
     * 同步检测
     */
    private void checkSync() {
        userSyncView.checkUpdate();
    }

    /**
     * 是否登录
     */
    private boolean isLogin() {
        return MyApplication.getInstance().getCurrUser() == null ? false : true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == Constant.QuestCode.FROM_CENTER_TO_LOGIN || requestCode == Constant.QuestCode.FROM_CENTER_TO_REGISTER) {// 完成登录
            // A login or register updates the header and also re-runs the sync check. A profile
            // edit only updates the header. If the extra is missing, initUser receives null and
            // shows the logged-out panel.
            UserInfo userInfo = (UserInfo) data.getParcelableExtra("from_login_to_center_item");
            initUser(userInfo);
            userSyncView.checkUpdate();
        } else if (requestCode == Constant.QuestCode.FROM_CENTER_TO_LOGIN_EDIT) { // 完成编辑
            UserInfo userInfo = (UserInfo) data.getParcelableExtra("from_login_to_center_item");
            initUser(userInfo);
        }
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void userInfoChange(UserInfo userInfo) {// 用户信息变化，更新个人中心信息
        // Called through BaseSubject when user data changes elsewhere, so the header stays current
        // without waiting for a resume.
        initUser(userInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseSubject.getInstance().unRegisterObserver(this);
    }
}
