/*
 * Home screen that hosts four tab fragments in one container and switches between them from a
 * bottom radio-group nav. At startup initDatas sets up third-party SDKs, push registration and
 * update checks. It also adds all four fragments with only the main one shown, and fires two
 * requests whose success lights red dots on the discovery and "my" nav buttons. On each resume,
 * after a 500 ms delay, it gates use on a consent flag in ACache: until "1" is stored it shows a
 * consent dialog and then a follow-up dialog whose cancel kills the process. Once consent exists
 * it shows a storage permission tip once per instance. It also forwards activity results to the
 * current tab and needs a second back press to exit.
 */
package com.prirator.suitcase.business.mainpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.AdDiscoveryReq;
import com.prirator.suitcase.bean.network.request.UpdateUmengTokenReq;
import com.prirator.suitcase.bean.network.response.AdDiscoveryResp;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.UmengAlisaBinder;
import com.prirator.suitcase.business.general.BaseActivity;
import com.prirator.suitcase.business.general.BaseFragment;
import com.prirator.suitcase.business.login.manager.ParallaxListViewAnimManager;
import com.prirator.suitcase.business.mainpage.fragment.FragmentTab;
import com.prirator.suitcase.business.message.bean.MsgUnreadMessageNumbean;
import com.prirator.suitcase.business.message.req.MsgUnreadMessageNumReq;
import com.prirator.suitcase.common.annotation.SuitcaseAnnotation;
import com.prirator.suitcase.common.http.BaseResult;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.http.RequestSuccessListener;
import com.prirator.suitcase.common.http.WHttp;
import com.prirator.baseandroid.manager.ACache;
import com.prirator.suitcase.common.util.DateUtils;
import com.prirator.suitcase.common.util.ExitUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.http.HttpLog;
import com.prirator.suitcase.widget.dialog.CommonDialog;
import com.prirator.suitcase.widget.dialog.ConcealDialog;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.utils.PermissionTip;
import com.prirator.xyzInsurance.utils.PermissionType;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

@SuitcaseAnnotation.setContentView(R.layout.main_page)
public class MainPageActivity extends BaseActivity {

    /**
     * Intent extra key; its value is a decimal index into tabs, read by onNewIntent.
     */
    static public final String INTENT_TURN_PAGER = "turnTopager";
    /**
     * Set true in onCreate and false in onDestroy, so it reflects whether an instance has been
     * created and not yet destroyed.
     */
    static public boolean isAppStart = false;
    private RadioGroup suitcase_nav_rg;
    private ImageView redPoint, myRedPoint;
    private FragmentTab currentFragmentTab;
    /**
     * True for 3 seconds after a first back press; while it is true, a second back press falls
     * through to the default handling.
     */
    private boolean isExitApp = false;
    /**
     * onNewIntent uses the same index for this array and for the radio group's child, so the order
     * here must match the order of the nav buttons.
     */
    private FragmentTab[] tabs = {FragmentTab.MAINFRAGMENT, FragmentTab.TRAVEFRAGMENT, FragmentTab.FINDFRAGMENT, FragmentTab.LOGINFRAGMENT};
    /**
     * Set on the first applicationPermission call and never reset, so the permission tip appears
     * at most once per activity instance.
     */
    private boolean isPermission;
    /**
     * Both dialog fields are nulled when a button dismisses them; showPrivateClasuse and
     * showTipDialog check them so that dialogs are not stacked.
     */
    private ConcealDialog concealDialog;
    private CommonDialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        isAppStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so consent is checked again each time the
        // screen comes back until "1" has been stored.
        new Handler().postDelayed(()->{
            showPrivateClasuse();
        },500);
    }

    @Override
    protected void initViews(ViewGroup parent) {
        suitcase_nav_rg = (RadioGroup) fv(R.id.suitcase_nav_rg);
        redPoint = (ImageView) fv(R.id.suitcase_nav_find_redpoint);
        myRedPoint = (ImageView) fv(R.id.suitcase_nav_myself_redpoint);
        StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this);
        // Hiding the status bar view here matches changeFragment's rule for the main tab, which is
        // the only fragment shown at start.
        StatusBarManager.getInstences().setStatusBarViewVisible(this, View.GONE);
    }

    /**
     * 权限申请
     */
    private void applicationPermission() {
        if (!isPermission) {
            isPermission = true;
            PermissionTip permissionTip = new PermissionTip(this, PermissionType.STORAGE);
            permissionTip.setTipPermissionListener(new PermissionTip.TipPermissionListener() {
                // Both outcomes are ignored here; the tip is only shown, and its result does not
                // change this screen.
                @Override
                public void onSuccess() {}
                @Override
                public void onFailed() {}
            });
            permissionTip.showPermissionTipDialog();

        }

    }


    /*** 显示用户协议 */
    private void showPrivateClasuse() {
        // Returns early if either dialog is already up, so a resume while one is showing does not
        // open another.
        if (null != concealDialog && concealDialog.isShowing()) return;
        if (null != commonDialog && commonDialog.isShowing()) return;
        // Consent is stored as the string "1"; null (never stored) or any other value leads to the
        // consent dialog.
        String consent = ACache.get(MainPageActivity.this).getAsString("privateClasuse");
        if (!"1".equals(consent)) {
            concealDialog = new ConcealDialog(this, "感谢您信任并使用旅行箱！", "");
            concealDialog.setClicklistener(new ConcealDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Accepting triggers the permission tip and stores the flag, so later resumes
                    // skip straight to applicationPermission, which then does nothing.
                    applicationPermission();
                    ACache.get(MainPageActivity.this).put("privateClasuse", "1");
                    concealDialog.dismiss();
                    concealDialog = null;
                }

                @Override
                public void doCancel() {
                    concealDialog.dismiss();
                    concealDialog = null;
                    // Declining opens a second prompt that offers one more chance to agree or to
                    // leave the app.
                    showTipDialog();
                }
            });
            concealDialog.show();
        } else {
            // Consent was already given; isPermission keeps this from showing the tip again on
            // later resumes.
            applicationPermission();
        }
    }

    /*** 显示用户协议提示框 */
    private void showTipDialog() {
        if (null != commonDialog && commonDialog.isShowing()) return;

        commonDialog = new CommonDialog(this, "温馨提示", "您需要同意旅行箱《隐私政策》方可使用本软件，如果您不同意，可点击退出应用。");
        commonDialog.setOnClickListener(new CommonDialog.OnClickListener() {
            @Override
            public void onOk() {
                applicationPermission();
                // Same outcome as accepting in the first dialog: permission tip, then the stored
                // flag.
                ACache.get(MainPageActivity.this).put("privateClasuse", "1");

                commonDialog.dismiss();
                commonDialog = null;
            }

            @Override
            public void onCancle() {
                commonDialog.dismiss();
                commonDialog = null;
                // Ends this app's own process at once, so no later lifecycle callbacks run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        commonDialog.show();

    }

    @Override
    @SuitcaseAnnotation.GAUtilSend(key = R.string.main_page_util, value = R.string.out_insurance_provider)
    protected void initDatas(Bundle savedInstanceState) {
        initThirdPartyData();
        initUmengPush();
        UmengUpdateAgent.update(this);
        // Adds every tab fragment up front, so changeFragment normally finds them by tag and only
        // hides and shows them.
        preLoadFragmentToHomeActivity();

        /***********网络请求情况下使用----start-----*/
        requestYouJiDataNews();
        /***********网络请求情况下使用----end-----*/
        checkNewMessage();
    }

    private void checkNewMessage() {
        MsgUnreadMessageNumReq req = new MsgUnreadMessageNumReq();
        String lastTime = SharedPreferenceUtil.getString("lastTime", "");
        // With no saved lastTime the request goes out without one.
        if (!StringUtils.isNull(lastTime)) {
            req.setLastTime(lastTime);
        }
        if (MyApplication.getInstance().getCurrUser() != null) {
            // The user id is held as a string and must parse as a long; a logged-out user sends no
            // id.
            req.setUserId(Long.parseLong(MyApplication.getInstance().getCurrUser().getUserId()));
        }
        FocusHttpClient.getInstance().requestGet(this, req, MsgUnreadMessageNumbean.class, new RequestListener<MsgUnreadMessageNumbean>() {
            @Override
            public void onRequestSuccess(MsgUnreadMessageNumbean result) {
                // Any non-zero status turns the "my" red dot on; zero leaves it as it is, and
                // nothing here ever hides it.
                if (result.getStatus() != 0) {
                    showMyPoint();
                }
            }

            @Override
            public void onRequestError(HttpError error) {

            }
        }, new DefaultJsonParserProxy());
    }

    private void requestYouJiDataNews() {
        // Uses the time of the last discovery-tab visit, saved in onClick, as the cutoff, or a
        // fixed early default if none was saved; a response of 1 lights the discovery red dot.
        AdDiscoveryReq req = new AdDiscoveryReq(SharedPreferenceUtil.getString("YouJiRedPointRequestTime", "2016-01-01 12:00:00"), AdDiscoveryReq.TYPE_YOUJI);
        FocusHttpClient.getInstance().requestGet(this, req, AdDiscoveryResp.class, new RequestSuccessListener<AdDiscoveryResp>() {
            @Override
            public void onRequestSuccess(AdDiscoveryResp resp) {
                if (resp.getResponse() == 1) {
                    showPoint();
                }
            }
        });
    }


    private void initUmengPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        // An empty registration id means nothing is logged, saved or sent on this start.
        String deviceToken = UmengRegistrar.getRegistrationId(this);
        if (!StringUtils.isEmpty(deviceToken)) {
            HttpLog.logE("deviceToken-----" + deviceToken);
            SharedPreferenceUtil.saveString("umeng_token", deviceToken);
            // The token is saved locally for every user, but the alias is bound and the token
            // uploaded only when a user is logged in.
            if (MyApplication.getInstance().getCurrUser() != null) {
                UmengAlisaBinder.setAlisa(this, MyApplication.getInstance().getCurrUser().getUserId());
                UpdateUmengTokenReq req = new UpdateUmengTokenReq();
                req.setDeviceToken(deviceToken);
                req.setUserId(Long.parseLong(MyApplication.getInstance().getCurrUser().getUserId()));
                // The anonymous subclass only supplies the response class; the result of this
                // upload is not inspected.
                new WHttp<BaseResult>() {
                    @Override
                    public Class<BaseResult> getType() {
                        return BaseResult.class;
                    }
                }.get(req);
            }
        }
    }


    @Override
    protected void initListener() {
        // The four bottom-nav ids that onClick handles.
        super.setClickListenerView(new int[]{R.id.suitcase_nav_find, R.id.suitcase_nav_travelassistant, R.id.suitcase_nav_work_box, R.id.suitcase_nav_myself});
    }

    private void initThirdPartyData() {
        SpeechUtility.createUtility(this, "appid=" + "IFLYTEK_APP_ID_PLACEHOLDER");
        MyApp.setAppContext(this);
        new FeedbackAgent(this).sync();
    }

    private void preLoadFragmentToHomeActivity() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each fragment is added under its string tag, and all but the main one are hidden;
        // currentFragmentTab stays null until the first changeFragment call.
        for (FragmentTab model : tabs) {
            ft.add(R.id.realtabcontent, model.toFragmentValue(), model.toStringValue());
            if (model != FragmentTab.MAINFRAGMENT) {
                ft.hide(model.toFragmentValue());
            }
        }
        ft.commit();
    }

    private void changeFragment(FragmentTab fragmentTab) {
        // Status bar visibility is set before the same-tab check, so it is applied even when the
        // tab does not change.
        if (fragmentTab == FragmentTab.MAINFRAGMENT) {
            StatusBarManager.getInstences().setStatusBarViewVisible(this,View.GONE);
        }else{
            StatusBarManager.getInstences().setStatusBarViewVisible(this, View.VISIBLE);
        }
        // Repeated taps on the current tab skip the transaction; since the field starts null, the
        // first tap on any tab still runs one.
        if (currentFragmentTab == fragmentTab) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // A fragment not found by its tag is added fresh; otherwise the existing fragments are
        // hidden and the target is shown.
        if (getSupportFragmentManager().findFragmentByTag(fragmentTab.toStringValue()) == null) {
            ft.add(R.id.realtabcontent, fragmentTab.toFragmentValue(), fragmentTab.toStringValue());
        } else {
            // Hides every fragment the manager holds and then shows only the target, so one tab is
            // visible after the commit.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                ft.hide(fragment);
            }
            ft.show(fragmentTab.toFragmentValue());
            // The three non-main tabs refresh on every switch through a direct onResume call and
            // reloadData; the cast requires them to be BaseFragment.
            if (fragmentTab == FragmentTab.TRAVEFRAGMENT|| fragmentTab == FragmentTab.FINDFRAGMENT || fragmentTab == FragmentTab.LOGINFRAGMENT) {
                fragmentTab.toFragmentValue().onResume();
                ((BaseFragment) fragmentTab.toFragmentValue()).reloadData();
            }
        }
        ft.commit();
        // Recorded for the same-tab check above and for forwarding in onActivityResult.
        currentFragmentTab = fragmentTab;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and consumes the event; a second press within 3000 ms
        // is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isExitApp) {
            Toast.makeText(this, getString(R.string.main_page_exit_toast), Toast.LENGTH_SHORT).show();
            isExitApp = true;
            new Handler().postDelayed(() -> {
                isExitApp = false;
            }, 3000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitUtils.exit(this);
        // Cleared so the static flag no longer reports a live instance.
        isAppStart = false;
    }

    @SuitcaseAnnotation.isClickMethod
    public void onClick(View v) {
        if (v.getId() == R.id.suitcase_nav_find) {// 发现
            changeFragment(FragmentTab.FINDFRAGMENT);
            // Clearing the dot saves the current time as the new cutoff for requestYouJiDataNews,
            // so on the next start only newer items light it again.
            if (redPoint.getVisibility() == View.VISIBLE) {
                SharedPreferenceUtil.saveString("YouJiRedPointRequestTime", DateUtils.getCurDateTime());
                hidePoint();
            }
        } else if (v.getId() == R.id.suitcase_nav_myself) {
            if (myRedPoint.getVisibility() == View.VISIBLE) {
                hideMyPoint();
            }
            changeFragment(FragmentTab.LOGINFRAGMENT);
        } else if (v.getId() == R.id.suitcase_nav_travelassistant) {
            changeFragment(FragmentTab.TRAVEFRAGMENT);
        } else if (v.getId() == R.id.suitcase_nav_work_box) {// 旅行箱
            changeFragment(FragmentTab.MAINFRAGMENT);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Example: extra "2" selects tabs[2], FINDFRAGMENT, and checks radio child 2; a missing or
        // empty extra does nothing.
        final String turnTopager = intent.getStringExtra(INTENT_TURN_PAGER);
        if (null == turnTopager || turnTopager.equals(""))
            return;
        // A non-numeric value throws NumberFormatException and an index outside 0..3 throws from
        // tabs[page] before any switch; both are caught and only printed.
        try {
            final int page = Integer.valueOf(turnTopager);
            changeFragment(tabs[page]);
            // Clears the group before checking the target button, so the nav bar matches the tab
            // chosen by the intent.
            suitcase_nav_rg.clearCheck();
            ((RadioButton) suitcase_nav_rg.getChildAt(page)).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public View getBottomNav() {
        return fv(R.id.suitcase_nav);
    }


    /**
     * <br>功能简述:activityResult 回调在fragment的实现，现在进行转发
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards only RESULT_OK results, and only once a tab has been chosen; before the first
        // changeFragment nothing is forwarded, while super still receives every result.
        if (resultCode == Activity.RESULT_OK && currentFragmentTab != null) {
            currentFragmentTab.toFragmentValue().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is offered to the parallax manager first; its return value is not used, so it
        // cannot stop normal dispatch.
        ParallaxListViewAnimManager.getInstance().transferListViewTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示发现点击的小红点
     */
    public void showPoint() {
        // Called when the discovery news request reports new items; hidden again when the
        // discovery tab is opened.
        redPoint.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏发现点击的小红点
     */
    public void hidePoint() {
        redPoint.setVisibility(View.GONE);
    }

    /**
     * 显示我的点击的小红点
     */
    public void showMyPoint() {
        // Called when the unread-message request returns a non-zero status; hidden again when the
        // "my" tab is tapped.
        myRedPoint.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏我的点击的小红点
     */
    public void hideMyPoint() {
        myRedPoint.setVisibility(View.GONE);
    }

}
