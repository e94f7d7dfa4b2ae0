/*
 * Runs the splash screen: it shows a cached welcome picture when its stored validity window covers
 * today, or a default picture otherwise, plays an entrance animation and then opens the guide
 * screen. Meanwhile it asks the server for picture info through ICMgr. update() receives the reply
 * and, if the chosen picture's file name differs from the cached one, downloads the new file; an
 * unchanged picture only has its link and window refreshed. The Handler brings the download result
 * to the main thread and writes path, link and window into preferences that the next launch reads.
 * Tapping the picture opens its stored link in a web view.
 */
package com.prirator.suitcase.business.load.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.mgr.LoadingPicReq;
import com.prirator.suitcase.bean.mgr.LoadingPicResp;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.bean.trans.DownloadFileReq;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.business.insurancerecommand.activity.InsuranceWebViewActivity;
import com.prirator.suitcase.business.load.bean.LoadingPicReqInfo;
import com.prirator.suitcase.business.load.constant.Constant;
import com.prirator.suitcase.business.naviceguide.activity.NaviceGuideActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.util.DownLoadFileThread;
import com.prirator.suitcase.common.util.ErrorInfo;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;
import com.prirator.suitcase.widget.AnimationListenerImp;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * 启动界面：
 * 1、本地缓存的画面在有效期内时直接加载本地图片，同时后台向服务器查询画面信息，如果画面有变化，则下载新图片。
 * 2、本地没有可用画面时，展现默认的启动图片。
 *
 * 服务器返回结果包括：画面的URL、点击该画面后链接的URL（为空时点击无动作）以及画面的有效期。
 */
public class LoadActivity extends ActivityWithTitle implements Observer, View.OnClickListener {

    private ImageView welcomeImag;
    private ICMgr icmgr;
    String imagUrl;
    private SharedPreferences sp;
    /**
     * Holds the cached picture path read in initData; update compares its file name with the
     * server's picture, so initData must run before a reply arrives.
     */
    private String lastImagUrl;
    private String link;
    /**
     * startTime and endTime carry the server's window from update until message 0 writes them to
     * preferences after a download.
     */
    private String startTime;
    private String endTime;
    private View vload_iew_occlusion;

    // 消息：0 显示已下载的画面，LOADING_PAGE_LOADING_IMAGE_UPDATE_TRUE 下载新画面，
    // LOADING_PAGE_LOADING_IMAGE_UPDATE_FALSE 出错或画面未变化
    Handler handler = new Handler() {
        // The Handler is created on the activity's thread, so messages sent from update, which may
        // run on a download thread, are handled where the views can be touched.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Constant.LOADING_PAGE_LOADING_IMAGE_UPDATE_FALSE:
                    // The failure message is re-posted as message 2, which no case handles, so it
                    // ends the flow without further work.
                    handler.sendEmptyMessage(2);
                    break;
                case 0:
                    Bundle data = msg.getData();
                    String url = data.getString("imageUrl");
                    ImageManager.from(LoadActivity.this).displayImage(welcomeImag, url, false);
                    // Saves the path, link and window together so the next launch's initData sees
                    // a consistent set.
                    sp.edit().putString("welcome_img_url", url).commit();
                    sp.edit().putString("welcome_img_start", startTime).commit();
                    sp.edit().putString("welcome_img_link", link).commit();
                    sp.edit().putString("welcome_img_end", endTime).commit();
                    break;
                case Constant.LOADING_PAGE_LOADING_IMAGE_UPDATE_TRUE:
                    String imageUrlNew = msg.getData().getString("loading_pic_tag");
                    // The server value is treated as a path and appended to a fixed base before
                    // downloading.
                    requestLoadingImage("http://api.welcome-pic.example" + imageUrlNew);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.setAppContext(this);
        setContentView(R.layout.loading_page_layout);
        // initCache must run first because it creates sp, which initData reads; initView must
        // precede initData, which sets the image on welcomeImag.
        initCache();
        initView();
        initData();
        delayAnimStartMainActivity();
    }

    /**
     * 执行图片的放大动画＋遮罩视图的平移动画，并在动画结束后加载主界面
     */
    private void delayAnimStartMainActivity() {
        // The picture grows from zero to full size around its centre over 1200 ms, while the alpha
        // fade starts 500 ms in and lasts 1000 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(1200);

        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setStartOffset(500);
        alphaAnim.setDuration(1000);

        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);

        scaleAnim.setAnimationListener(new AnimationListenerImp() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The guide is opened from the scale animation's end; it goes straight on to the
                // main page unless this is the first run. Finishing here keeps Back from returning
                // to the splash screen.
                startActivity(new Intent(LoadActivity.this, NaviceGuideActivity.class));
                finish();
            }
        });

        welcomeImag.startAnimation(animSet);

        // The occlusion view slides from one screen width off the left edge to x = 0 over 1000 ms,
        // e.g. from -1080 to 0 on a 1080-pixel-wide screen.
        ValueAnimator animator = ValueAnimator.ofInt(-ViewUtils.getScreenWidth(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewHelper.setX(vload_iew_occlusion, (Integer) animation.getAnimatedValue());
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    private void initCache() {
        // The picture request is sent as soon as preferences exist, so the reply can come back
        // while the animation is still running.
        sp = getSharedPreferences("welcome_img_url_tag", Context.MODE_PRIVATE);
        requestLoadingPicInfo();
    }

    private void initView() {
        welcomeImag = (ImageView) findViewById(R.id.loading_page_iv);
        welcomeImag.setOnClickListener(this);
        vload_iew_occlusion = findViewById(R.id.vload_iew_occlusion);
    }

    private void initData() {
        asyLoadCacheCitys();
        lastImagUrl = sp.getString("welcome_img_url", "");
        link = sp.getString("welcome_img_link", "");
        String validStart = sp.getString("welcome_img_start", "");
        String validEnd = sp.getString("welcome_img_end", "");
        // The cached picture is used only when a path is stored and
        // LoadingPicReqInfo.todayIsValidate accepts the stored start and end; otherwise the
        // default image is shown.
        if (!XYZUtils.isEmpty(lastImagUrl) && LoadingPicReqInfo.todayIsValidate(validStart, validEnd)) {
            try {
                ImageManager.from(this).displayImage(welcomeImag, lastImagUrl, false);
            } catch (Exception e) {
                welcomeImag.setImageDrawable(getResources().getDrawable(R.mipmap.welcome_page_default));
            }
        } else {
            welcomeImag.setImageDrawable(getResources().getDrawable(R.mipmap.welcome_page_default));
        }
    }

    /**
     * 加载本地缓存的城市列表数据
     */
    private void asyLoadCacheCitys() {
        CityList.getInstance().loadCacheCityData();
    }

    private void requestLoadingPicInfo() {
        // The manager is created lazily once and reused for later requests.
        if (icmgr == null) {
            icmgr = ICMgr.Creator.newInstance();
        }
        LoadingPicReq req = new LoadingPicReq();
        SCRequest request = new SCRequest<LoadingPicReq>(req);
        request.addObserver(this);
        icmgr.requestLoadingPicData(request);
    }

    private void requestLoadingImage(String url) {
        SCResponse<DownloadFileResp> response = new SCResponse<DownloadFileResp>(DownloadFileResp.class);
        response.addObserver(this);
        DownloadFileReq req = new DownloadFileReq();
        req.setDownloadURL(url);
        // The file is saved under the external storage directory in suitcase/welcome.
        req.setSavedPath(Environment.getExternalStorageDirectory() + "/suitcase/welcome");
        // The file name is the part after the last slash: a URL ending in "/spring.jpg" is saved
        // as "spring.jpg". Keeping the server's name lets the next launch match the cached path
        // against the server URL by file name.
        req.setFileName(url.substring(req.getDownloadURL().lastIndexOf("/") + 1));
        SCRequest request = new SCRequest<DownloadFileReq>(req);
        ThreadUtils.execute(new DownLoadFileThread(getApplicationContext(), response, request));
    }

    @Override
    public void update(Observable observable, Object data) {
        // Errors from either the picture-info request or the download land here, identified by an
        // ErrorInfo payload instead of a response object.
        if (data != null && data instanceof ErrorInfo) {
            // Any error reply schedules LOADING_PAGE_LOADING_IMAGE_UPDATE_FALSE after 3000 ms.
            handler.sendEmptyMessageDelayed(Constant.LOADING_PAGE_LOADING_IMAGE_UPDATE_FALSE, 3000);
        } else {
            SCResponse scResponse = (SCResponse) observable;
            if (scResponse.getResponse() instanceof LoadingPicResp) {
                try {
                    LoadingPicResp response = (LoadingPicResp) ((SCResponse) observable).getResponse();

                    // 取第三张图片的URL
                    imagUrl = response.getPicInfos().get(2).getUrl();
                    String newPicName = imagUrl.substring(imagUrl.lastIndexOf("/") + 1);
                    // Comparing only file names lets a local path match a server URL, e.g.
                    // ".../suitcase/welcome/spring.jpg" and ".../pics/spring.jpg" both yield
                    // "spring.jpg" and skip the download.
                    String lastPicName = lastImagUrl.substring(lastImagUrl.lastIndexOf("/") + 1);
                    // The link is replaced before the validity check, so a later tap uses the
                    // server's link even when the window is not valid.
                    link = response.getLink();
                    // 判断有效期，有效则展示，无效则清除缓存的链接和有效期
                    if (response.isValidate()) {
                        // 判断启动时间段
                        startTime = response.getValstarttime();
                        // A new picture's times reach the preferences through message 0, after a
                        // successful download. An unchanged picture keeps its file and has its
                        // link and window stored here.
                        endTime = response.getValendtime();
                        if (lastPicName.equals(newPicName)) {
                            sp.edit().putString("welcome_img_start", startTime).commit();
                            sp.edit().putString("welcome_img_link", link).commit();
                            sp.edit().putString("welcome_img_end", endTime).commit();
                            handler.sendEmptyMessageDelayed(Constant.LOADING_PAGE_LOADING_IMAGE_UPDATE_FALSE, 3000);
                        } else {
                            Message message = new Message();
                            Bundle extras = new Bundle();
                            extras.putString("loading_pic_tag", imagUrl);
                            message.setData(extras);
                            message.what = Constant.LOADING_PAGE_LOADING_IMAGE_UPDATE_TRUE;
                            // The download is started from the Handler, so the URL built in
                            // handleMessage uses imagUrl as carried in the message.
                            handler.sendMessage(message);
                        }
                    } else {
                        // Only the link and window are removed; the picture path stays, and the
                        // next launch falls back to the default image because the window can no
                        // longer be validated.
                        sp.edit().remove("welcome_img_link").commit();
                        sp.edit().remove("welcome_img_start").commit();
                        sp.edit().remove("welcome_img_end").commit();
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessageDelayed(Constant.LOADING_PAGE_LOADING_IMAGE_UPDATE_FALSE, 3000);
                }
            } else if (scResponse.getResponse() instanceof DownloadFileResp) {
                DownloadFileResp downloadResp = (DownloadFileResp) scResponse.getResponse();
                // Any non-zero result code drops the download silently, leaving the old cached
                // picture in place.
                if (downloadResp.getResultCode() != 0) {
                    return;
                }
                String localPath = downloadResp.getLocalPath();
                if (localPath != null && !"".equals(localPath)) {
                    Message message = new Message();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("imageUrl", localPath);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    // The path is also written here directly, so it is stored even before the
                    // Handler's message 0 runs.
                    sp.edit().putString("welcome_img_url", localPath).commit();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loading_page_iv) {
            // Taps do nothing when no link is known; otherwise the web view is opened with the
            // link and the splash screen finishes so Back does not return to it.
            if (link != null && !"".equals(link)) {
                Intent intent = new Intent(LoadActivity.this, InsuranceWebViewActivity.class);
                intent.putExtra("loading_page_key", "loading_page_key");
                intent.putExtra("webviewUrlKey", link);
                startActivity(intent);
                finish();
            }
        }
    }
}
