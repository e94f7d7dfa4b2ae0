/*
 * Builds the settings screen by finding every row in the settings layout, restoring two indicators
 * from shared preferences, and routing each row's click through one onClick switch. A click either
 * opens another screen, hands a fixed address to the system viewer, dials the hotline, or flips a
 * local toggle. Two preference keys link the steps: "clicked_update" hides the update red dot once
 * the update row has been opened, and "userId" decides whether the logout row is shown. Turning on
 * translation auto-play and opening the feedback page both wait for a storage permission tip to
 * succeed. Analytics sessions open in onStart and close in onStop.
 */
package com.prirator.suitcase.business.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.UmengAlisaBinder;
import com.prirator.suitcase.business.dialog.DialogWithOnlyText;
import com.prirator.suitcase.business.insurancerecommand.activity.InsuranceWebViewActivity;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.business.share.activity.ShareActivity;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.TelUtil;
import com.prirator.xyzInsurance.utils.PermissionTip;
import com.prirator.xyzInsurance.utils.PermissionType;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Observable;
import java.util.Observer;

public class SettingActivity extends FragmentActivityWithTitle implements Observer, View.OnClickListener {
    /**
     * The notification state lives only in which of the open/close labels is visible; nothing in
     * this class writes it to preferences.
     */
    private FrameLayout notify_fl;
    private TextView notify_close_tv;
    private TextView notify_open_tv;
    /**
     * The auto-play labels: autoPalyChange reads the open label's visibility as the current on/off
     * state and swaps the two, while the "translate_autopaly" preference keeps the value across
     * screens.
     */
    private TextView autopaly_close_tv;
    private TextView autopaly_open_tv;
    private FrameLayout translate_aotu_play;

    private RelativeLayout privacy_policy_Rl;
    private RelativeLayout user_agreement_Rl;

    private RelativeLayout about_us_Rl;
    private RelativeLayout send_msg_Rl;
    private RelativeLayout share_Rl;
    private RelativeLayout call_Rl;
    private RelativeLayout about_xyz_Rl;
    private RelativeLayout about_xyz_app_Rl;
    private RelativeLayout about_xyz_web_app_Rl;
    private RelativeLayout setting_page_cooper_rl;
    private RelativeLayout setting_page_update_state;
    /**
     * Red dot on the update row, hidden once "clicked_update" is true.
     */
    private ImageView setting_page_red_point;

    private RelativeLayout coper_media_mianbaolvxing;
    private RelativeLayout coper_media_zuimeiyingyong;
    private RelativeLayout coper_media_wandoujia;
    private RelativeLayout coper_media_360;
    /**
     * Held as a plain View because only its click listener and visibility are used.
     */
    private View setting_page_logout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_page_layout);

        // These steps must run after setContentView, since initView looks up views in that layout.
        initCache();
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every return to this screen, because the update row saves "clicked_update"
        // just before starting SettingWebViewActivity; without this check the dot would stay
        // visible until the activity is recreated.
        if (SharedPreferenceUtil.getBoolean("clicked_update", false) && setting_page_red_point != null) {
            setting_page_red_point.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Looks up every view and registers this activity as the single click listener for all
     * clickable rows, so onClick tells them apart by view id.
     */
    private void initView() {
        notify_fl = (FrameLayout) findViewById(R.id.setting_page_notify_fl);
        notify_close_tv = (TextView) findViewById(R.id.setting_page_notify_close_tv);
        notify_open_tv = (TextView) findViewById(R.id.setting_page_notify_open_tv);
        translate_aotu_play = (FrameLayout) findViewById(R.id.setting_page_translate_auto_play_fl);
        autopaly_close_tv = (TextView) findViewById(R.id.setting_page_translate_notauto_play_tv);
        autopaly_open_tv = (TextView) findViewById(R.id.setting_page_translate_auto_play_tv);
        about_us_Rl = (RelativeLayout) findViewById(R.id.setting_page_about_us_rl);
        privacy_policy_Rl = (RelativeLayout) findViewById(R.id.setting_page_privacy);
        user_agreement_Rl = (RelativeLayout) findViewById(R.id.setting_page_agreement);
        send_msg_Rl = (RelativeLayout) findViewById(R.id.setting_page_send_msg_to_us_rl);
        share_Rl = (RelativeLayout) findViewById(R.id.setting_page_share_rl);
        call_Rl = (RelativeLayout) findViewById(R.id.setting_page_call_us_rl);
        about_xyz_Rl = (RelativeLayout) findViewById(R.id.setting_page_about_xyz_rl);
        about_xyz_app_Rl = (RelativeLayout) findViewById(R.id.setting_page_about_xyz_app_rl);
        about_xyz_web_app_Rl = (RelativeLayout) findViewById(R.id.setting_page_about_xyz_web_app_rl);
        setting_page_cooper_rl = (RelativeLayout) findViewById(R.id.setting_page_cooper_rl);
        setting_page_update_state = (RelativeLayout) findViewById(R.id.setting_page_update_state);
        setting_page_red_point = (ImageView) findViewById(R.id.setting_page_red_point);
        // A missing key counts as false, so the dot stays shown until the update row has been
        // clicked at least once.
        if (SharedPreferenceUtil.getBoolean("clicked_update", false)) {
            setting_page_red_point.setVisibility(View.GONE);
        }

        coper_media_mianbaolvxing = (RelativeLayout) findViewById(R.id.setting_page_coper_miambaolvxing);
        coper_media_zuimeiyingyong = (RelativeLayout) findViewById(R.id.setting_page_coper_zuimeiyingyong);
        coper_media_wandoujia = (RelativeLayout) findViewById(R.id.setting_page_coper_wandoujia);
        coper_media_360 = (RelativeLayout) findViewById(R.id.setting_page_coper_360pugongying);

        // Only the "off" case is applied here; when auto-play is saved as on, the label
        // visibilities are left as the layout defines them.
        if (!SharedPreferenceUtil.getBoolean("translate_autopaly", false)) {
            autopaly_close_tv.setVisibility(View.VISIBLE);
            autopaly_open_tv.setVisibility(View.GONE);
        }

        translate_aotu_play.setOnClickListener(this);
        setting_page_update_state.setOnClickListener(this);
        about_us_Rl.setOnClickListener(this);
        privacy_policy_Rl.setOnClickListener(this);
        user_agreement_Rl.setOnClickListener(this);
        send_msg_Rl.setOnClickListener(this);
        share_Rl.setOnClickListener(this);
        call_Rl.setOnClickListener(this);
        about_xyz_Rl.setOnClickListener(this);
        about_xyz_app_Rl.setOnClickListener(this);
        about_xyz_web_app_Rl.setOnClickListener(this);
        setting_page_cooper_rl.setOnClickListener(this);

        coper_media_mianbaolvxing.setOnClickListener(this);
        coper_media_zuimeiyingyong.setOnClickListener(this);
        coper_media_wandoujia.setOnClickListener(this);
        coper_media_360.setOnClickListener(this);
        notify_fl.setOnClickListener(this);

        setting_page_logout = findViewById(R.id.setting_page_logout);
        setting_page_logout.setOnClickListener(this);
        // The logout row is hidden when no user id is stored; a missing key reads as "" and
        // StringUtils.isNull decides whether that counts as empty.
        if (StringUtils.isNull(SharedPreferenceUtil.getString("userId", ""))) {
            setting_page_logout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the tracker sees a matching start and stop for
        // this screen.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onClick(View v) {
        // The tracker is fetched on every click, but in this switch only the share case sends an
        // event with it.
        EasyTracker easyTracker = EasyTracker.getInstance(this);
        switch (v.getId()) {
            case R.id.setting_page_translate_auto_play_fl:
            {
                autoPalyChange();
                break;
            }
            case R.id.setting_page_about_us_rl:
            {
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            }
            case R.id.setting_page_about_xyz_web_app_rl:
            {
                Intent intent = new Intent();
                // ACTION_VIEW with an http address leaves it to the system to pick the handling
                // app; startActivity throws ActivityNotFoundException if no activity can handle
                // it.
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://m.travelins.example/?utm_source=travelbox&utm_medium=adrefer&utm_campaign=app-promotion");
                intent.setData(uri);
                startActivity(intent);
                break;
            }
            case R.id.setting_page_about_xyz_app_rl:
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://www.travelins.example//ins-mobile//lvyoubaoxian.apk");
                intent.setData(uri);
                startActivity(intent);
                break;
            }
            case R.id.setting_page_about_xyz_rl:
            {
                startActivity(new Intent(this, XYZActivity.class));
                break;
            }
            // Each partner row below opens its own fixed address the same way, with an ACTION_VIEW
            // intent.
            case R.id.setting_page_coper_miambaolvxing:
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://breadtrip-misc.u.qiniudn.com/107-breadtrip_wallstreet_v.4.2.0.apk");
                intent.setData(uri);
                startActivity(intent);
                break;
            }
            case R.id.setting_page_coper_zuimeiyingyong:
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://zuimeia.com/app/1524/?platform=1");
                intent.setData(uri);
                startActivity(intent);
                break;
            }
            case R.id.setting_page_coper_wandoujia:
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://www.wandoujia.com/award/blog/com.prirator.suitcase");
                intent.setData(uri);
                startActivity(intent);
                break;
            }
            case R.id.setting_page_coper_360pugongying:
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://dev.360.cn/html/zhuanti/pgyindex.html");
                intent.setData(uri);
                startActivity(intent);
                break;
            }
            case R.id.setting_page_call_us_rl:
            {
                TelUtil.callHotline(SettingActivity.this, "400-000-0000");
                break;
            }
            case R.id.setting_page_share_rl:
            {
                // Logs a share event under the settings category, with an empty label and a null
                // value, before opening the share screen.
                easyTracker.send(MapBuilder.createEvent(getResources().getString(R.string.gengduoshezhi),getResources().getString(R.string.p1204), "", null).build());
                startActivity(new Intent(this, ShareActivity.class) .putExtra(
                        "isFromSetting", true) .putExtra("imagePath", "R.mipmap.about_us_page_xyz_icon"));
                break;
            }
            case R.id.setting_page_send_msg_to_us_rl:
            {
                // The feedback page opens only from the permission tip's onSuccess; on failure
                // nothing happens and the user stays on this screen.
                PermissionTip permissionTip = new PermissionTip(this, PermissionType.STORAGE);
                permissionTip.setTipPermissionListener(new PermissionTip.TipPermissionListener() {

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(SettingActivity.this, InsuranceWebViewActivity.class);
                        intent.putExtra("webviewUrlKey", "https://support.qq.com/product/YOUR_PRODUCT_ID");
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                permissionTip.showPermissionTipDialog();
                break;
            }
            case R.id.setting_page_agreement:
            {
                // The agreement and privacy rows share InsuranceWebViewActivity and differ only in
                // the string resource passed under "webviewUrlKey".
                Intent intent = new Intent(this, InsuranceWebViewActivity.class);
                intent.putExtra("webviewUrlKey",
                        getResources().getString(R.string.user_agreement_uri));
                startActivity(intent);
                break;
            }
            case R.id.setting_page_privacy:
            {
                Intent intent = new Intent(this, InsuranceWebViewActivity.class);
                intent.putExtra("webviewUrlKey",
                        getResources().getString(R.string.privacy_policy_uri));
                startActivity(intent);
                break;
            }
            case R.id.setting_page_cooper_rl:
            {
                startActivity(new Intent(this, CoperMediaActivity.class));
                break;
            }
            case R.id.setting_page_update_state:
            {
                // Saving the flag before leaving lets onResume hide the red dot when the user
                // comes back.
                SharedPreferenceUtil.saveBoolean("clicked_update", true);
                startActivity(new Intent(this, SettingWebViewActivity.class));
                break;
            }
            case R.id.setting_page_notify_fl:
            {
                notifyBtChange();
                break;
            }
            case R.id.setting_page_logout : {
                // Logout runs only from the dialog's confirm callback; cancel leaves everything
                // unchanged.
                new DialogWithOnlyText(this,"确定要注销么？","取消","确定", new DialogCallback() {
                    
                    @Override
                    public void sureClick() {
                        setting_page_logout.setVisibility(View.GONE);
                        // Order matters: the alias is removed using the current user's id, so this
                        // must run before setCurrUser(null) clears that user.
                        UmengAlisaBinder.delAlisa(SettingActivity.this, MyApplication.getInstance()
                                .getCurrUser().getUserId());
                        MyApplication.getInstance().setCurrUser(null);
                        // With "userId" removed, the next visit to this screen hides the logout
                        // row in initView.
                        SharedPreferenceUtil.removeKey("userId");
                        
                        // 被观察者发出通知
                        BaseSubject.getInstance().notifyUserLoginOut();
                        // Observers are notified before the screen closes.
                        finish();
                    }
    
                    @Override
                    public void cancelClick() {
                        
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Turning auto-play off takes effect at once and is saved. Turning it on first asks for
     * storage permission, and only onSuccess swaps the labels and saves true, so a denied
     * permission leaves it off.
     */
    private void autoPalyChange() {
        if (autopaly_open_tv.getVisibility() == View.VISIBLE) {
            autopaly_open_tv.setVisibility(View.GONE);
            autopaly_close_tv.setVisibility(View.VISIBLE);
            SharedPreferenceUtil.saveBoolean("translate_autopaly", false);
        } else {
            PermissionTip permissionTip = new PermissionTip(this, PermissionType.STORAGE);
            permissionTip.setTipPermissionListener(new PermissionTip.TipPermissionListener() {

                @Override
                public void onSuccess() {
                    // 更新UI
                    autopaly_open_tv.setVisibility(View.VISIBLE);
                    autopaly_close_tv.setVisibility(View.GONE);
                    SharedPreferenceUtil.saveBoolean("translate_autopaly", true);
                }

                @Override
                public void onFailed() {

                }
            });
            permissionTip.showPermissionTipDialog();
        }
    }

    /**
     * Flips the two notification labels. Each direction logs its own analytics event under the
     * settings category: one string resource for open to close, another for close to open.
     */
    private void notifyBtChange() {
        if (notify_open_tv.getVisibility() == View.VISIBLE) {
            EasyTracker.getInstance(this).send(MapBuilder.createEvent(getResources().getString(R.string.gengduoshezhi),getResources().getString(R.string.p1201), "", null).build());
            notify_open_tv.setVisibility(View.GONE);
            notify_close_tv.setVisibility(View.VISIBLE);
        } else {
            EasyTracker.getInstance(this).send(MapBuilder.createEvent(getResources().getString(R.string.gengduoshezhi),getResources().getString(R.string.p1202), "", null).build());
            notify_open_tv.setVisibility(View.VISIBLE);
            notify_close_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the analytics session opened in onStart.
        EasyTracker.getInstance(this).activityStop(this);
    }

    private void initCache() {
    }

    private void initData() {

    }

}
