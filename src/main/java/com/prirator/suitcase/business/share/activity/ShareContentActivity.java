/*
 * Lets the user edit and send share content for the single platform chosen in ShareActivity.
 * onCreate starts ShareSDK. initData then reads the extras, takes the platform tag from the intent
 * flags, builds the text and, when an image path is given, starts a worker thread that copies the
 * image to external storage and posts to imageCopyHandler to show the preview. Pressing the
 * title's right action calls shareSNSMsg, which fills a ShareContentBean for a platform proxy;
 * proxy callbacks go through handler, which toasts the result and finishes. progressDialog is
 * shared by the copy and share steps, and the worker thread writes img_path before posting.
 */
package com.prirator.suitcase.business.share.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.share.bean.ShareContentBean;
import com.prirator.suitcase.business.share.proxy.PengYouShareProxy;
import com.prirator.suitcase.business.share.proxy.ShareSNSCallBackInterface;
import com.prirator.suitcase.business.share.proxy.Shared;
import com.prirator.suitcase.business.share.proxy.TencentWeiboShareProxy;
import com.prirator.suitcase.business.share.proxy.WeiXinShareProxy;
import com.prirator.suitcase.business.share.proxy.XinlangWeiboShareProxy;
import com.prirator.suitcase.common.util.ProgressDialogUtils;
import com.prirator.suitcase.common.util.SDCardUtils;
import com.prirator.suitcase.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareContentActivity extends ActivityWithTitle implements View.OnClickListener {

    private EditText shareContentEt;
    private ImageView shareContentImgIV;
    private String img_path = "";
    
    /**
     * Fixed file name, so each image preparation overwrites the copy left by the previous share.
     */
    private final String SD_IMAG_STORE_NAME = "sina_shared_img.png";
    private final String SHAREURL_WEIBO_FROMSETTING = "http://www.suitcase-app.example";
    private final String SHAREURL_WEIXIN_FROMSETTING = "http://m.insurance-app.example/special/suitcase.html";
    private String text = "";
    /**
     * These values must match the ones ShareActivity passes as intent flags; DUANXIN_TAG has no
     * case in shareSNSMsg or in initData's link switch.
     */
    public static final int XINLANGWEIBO_TAG = 1;// 分享到新浪微博
    public static final int TENGXUNWEIBO_TAG = 2;// 分享到腾讯微博
    public static final int WEIXIN_TAG = 4; // 分享到微信
    public static final int WEIXINPENGYOU_TAG = 5; // 分享到微信朋友圈
    public static final int DUANXIN_TAG = 3; // 短信分享
    private Dialog progressDialog;

    /**
     * Copied from getIntent().getFlags() in initData; it picks the appended link there and the
     * proxy in shareSNSMsg.
     */
    private int sharedTag;

    /**
     * After initData this is never null: a missing extra becomes the four-character string "null",
     * which the later checks test for.
     */
    private String img_s = "";
    private String mtitle = "";
    private String sharetitle = "";
    /**
     * May be null; when set, it takes priority over img_s as the shared image in every platform
     * branch.
     */
    private String shareImgUrl;

    private boolean isFromSetting=false;
    private boolean isFromTravelBill = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sina_page_layout);
        initCache();
        initView();
        initData();
    }

    private void initCache() {
        // Paired with ShareSDK.stopSDK in onDestroy, and it runs before any proxy is created on
        // click.
        ShareSDK.initSDK(this); // 初始化ShareSDK

    }

    private void initView() {
        super.getView(R.string.share_sina_page_title);
        // suitcase_title_right_action comes from ActivityWithTitle and serves as the send button
        // handled in onClick.
        suitcase_title_right_action.setVisibility(View.VISIBLE);
        suitcase_title_right_action.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.weather_page_home_bg_selector));
        suitcase_title_right_action.setOnClickListener(this);
        suitcase_title_right_action
                .setImageResource(R.drawable.travel_page_title_finish_bg);
        shareContentEt = (EditText) findViewById(R.id.share_sina_weibo_content_et);
        shareContentImgIV = (ImageView) findViewById(R.id.share_sina_weibo_contentcover_img);
    }

    @SuppressLint("NewApi")
    private void initData() {
        // Created first because prepareShareImage, called at the end of this method, shows it.
        progressDialog = ProgressDialogUtils.initProgressDialog(this, getResources().getString(R.string.share_sina_weibo_sharing));
        Intent intent = getIntent();
        if (intent != null) {
            text = getIntent().getStringExtra("text");
            // String concatenation turns a missing extra into "null"; with no "text" extra, for
            // example, the edit box shows "null" unless isFromSetting replaces it.
            text = "" + text;
            img_s = getIntent().getStringExtra("imagePath");
            img_s = "" + img_s;
            shareImgUrl = getIntent().getStringExtra(ShareActivity.KEY_SHARE_IMG_URL);
            if (getIntent().hasExtra("sharetitle")) {
                sharetitle = "" + getIntent().getStringExtra("sharetitle");
            }

            if (getIntent().hasExtra("isFromSetting")) {
                isFromSetting = getIntent().getBooleanExtra("isFromSetting",
                        false);
            }
            if (getIntent().hasExtra("isFromTravelBill")) {
                isFromTravelBill = getIntent().getBooleanExtra("isFromTravelBill",
                        false);
            }
            sharedTag = intent.getFlags();
            mtitle = getIntent().getStringExtra("title");
            setCustomTitle(mtitle);
        }
        // From settings, the incoming text is discarded and the resource text is used. Both
        // microblog tags get SHAREURL_WEIBO_FROMSETTING, both chat tags get
        // SHAREURL_WEIXIN_FROMSETTING, and any other tag adds no link.
        if (isFromSetting) {
            text = getString(R.string.share_sina_weibo_content).toString();
            // 按分享平台追加链接
            switch (sharedTag) {
                case XINLANGWEIBO_TAG:
                    text = text + SHAREURL_WEIBO_FROMSETTING;
                    break;
                case TENGXUNWEIBO_TAG:
                    text = text + SHAREURL_WEIBO_FROMSETTING;
                    break;
                case WEIXIN_TAG:
                    text = text + SHAREURL_WEIXIN_FROMSETTING;
                    break;
                case WEIXINPENGYOU_TAG:
                    text = text + SHAREURL_WEIXIN_FROMSETTING;
                    break;
                default:
                    break;
                
            }
            
        }
        
        shareContentEt.setText(text);
        // An absent "imagePath" extra arrives as "null", which hides the preview; any other
        // non-empty value starts the copy.
        if (img_s.length() > 0 && !img_s.equalsIgnoreCase("null")) {
            shareContentImgIV.setVisibility(View.VISIBLE);
            prepareShareImage();
        } else {
            shareContentImgIV.setVisibility(View.GONE);
        }

    }

    /**
     * Both branches set the same path, and the directory is created only when it is missing. The
     * result is the fixed file name inside xyz_sc_img on external storage.
     */
    private void initImg_path() {
        File imgFile = new File(Environment.getExternalStorageDirectory()
                + "/xyz_sc_img");
        if (!imgFile.exists()) {
            imgFile.mkdir();
            img_path = Environment.getExternalStorageDirectory()
                    + "/xyz_sc_img/" + SD_IMAG_STORE_NAME;

        } else {
            img_path = Environment.getExternalStorageDirectory()
                    + "/xyz_sc_img/" + SD_IMAG_STORE_NAME;

        }
    }

    private void prepareShareImage() {
        // Without external storage, img_path is cleared and neither the copy nor the progress
        // dialog happens.
        if (SDCardUtils.ExistSDCard()) {
            initImg_path();
            File imageOnSdCard = new File(img_path);

			/* 如果SD存在上次分享图片，删除 */
            if (imageOnSdCard.exists()) {
                imageOnSdCard.delete();
            }
            // The copy runs on a worker thread. MSG_SHARE_IMAGE_COPIED then decodes img_path into the
            // preview and dismisses the progress dialog.
            copyImageToSdCard(imageOnSdCard);
            // Shown after the thread starts; imageCopyHandler dismisses it when the copy ends,
            // whether it succeeded or not.
            progressDialog.show();
        } else {
            img_path = "";
        }
    }

    private void copyImageToSdCard(final File targetFile) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream inputStream;
                    // This exact string marks the bundled icon resource, and shareSNSMsg writes
                    // the same marker into beans; any other value is opened as a file path.
                    if (img_s
                            .equalsIgnoreCase("R.mipmap.about_us_page_xyz_icon")) {
                        inputStream = getApplicationContext()
                                .getResources()
                                .openRawResource(
                                        R.mipmap.about_us_page_xyz_icon);
                    } else {
                        inputStream = new FileInputStream(img_s);
                    }

                    FileOutputStream fileOutputStream;
                    // If the target cannot be opened, the input stream is closed here before the
                    // exception reaches the outer catch.
                    try {
                        fileOutputStream = new FileOutputStream(
                                targetFile);
                    } catch (IOException e) {
                        inputStream.close();
                        throw e;
                    }
                    // Copies in 8192-byte chunks until read returns -1; the finally block flushes
                    // and closes both streams even when a write fails.
                    byte[] buff = new byte[8192];
                    try {
                        while (true) {
                            int read = inputStream.read(buff);

                            if (read == -1)
                                break;

                            fileOutputStream.write(buff, 0, read);
                        }
                    } finally {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        inputStream.close();
                    }
                } catch (IOException e) {
                    // Clearing img_path makes the later decodeFile return null, so the preview
                    // ends up empty.
                    img_path = "";
                }
                // Sent after both success and IOException, so the dialog shown in
                // prepareShareImage is always dismissed; the message is handled on the main
                // thread, where the handler was created with the activity.
                imageCopyHandler.sendEmptyMessage(MSG_SHARE_IMAGE_COPIED);
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_right_action:
                shareSNSMsg(sharedTag);
                break;
        }
    }

    /**
     * Each known tag shows progressDialog, creates its proxy with shareSNSCallBackI and fills a
     * ShareContentBean. An unknown tag does nothing and leaves the dialog closed.
     */
    public void shareSNSMsg(int tag) {
        Shared shared;
        ShareContentBean mShareContentBean = null;
        switch (tag) {
            case XINLANGWEIBO_TAG:
                progressDialog.show();
                shared = new XinlangWeiboShareProxy(ShareContentActivity.this,
                        shareSNSCallBackI);
                mShareContentBean = new ShareContentBean();
                if (!StringUtils.isNull(shareImgUrl)) {
                    mShareContentBean.setImageUrl(shareImgUrl);
                } else if (img_s.equalsIgnoreCase("")
                        || img_s.equalsIgnoreCase("null")) {
                    mShareContentBean
                            .setImageUri("R.mipmap.about_us_page_xyz_icon");
                } else {
                    mShareContentBean.setImageUri(img_s);
                }
                // The text is read from the edit box at click time, so whatever the user typed is
                // what gets shared.
                mShareContentBean.setText(String.valueOf(shareContentEt.getText()));
                shared.share(mShareContentBean);
                break;
            case TENGXUNWEIBO_TAG:
                progressDialog.show();
                shared = new TencentWeiboShareProxy(ShareContentActivity.this,
                        shareSNSCallBackI);
                mShareContentBean = new ShareContentBean();
                if (!StringUtils.isNull(shareImgUrl)) {
                    mShareContentBean.setImageUrl(shareImgUrl);
                } else if (img_s.equalsIgnoreCase("file://")
                        || img_s.equalsIgnoreCase("")
                        || img_s.equalsIgnoreCase("null")) {
                    mShareContentBean
                            .setImageUri("R.mipmap.about_us_page_xyz_icon");
                } else {
                    mShareContentBean.setImageUri(img_s);
                }
                mShareContentBean.setText(String.valueOf(shareContentEt.getText()));
                shared.share(mShareContentBean);
                break;
            case WEIXIN_TAG:
                progressDialog.show();
                //出现分享到微信的分享
                if (isFromSetting) {
                    // The third argument depends on the source. Settings wins when both flags are
                    // set, and any other source gets HOWSHAREIS_WEBPAGE.
                    shared = new WeiXinShareProxy(ShareContentActivity.this,
                            shareSNSCallBackI, WeiXinShareProxy.HOWSHAREIS_TXT);
                } else if (isFromTravelBill) {
                    shared = new WeiXinShareProxy(ShareContentActivity.this,
                            shareSNSCallBackI, 2);
                } else {
                    shared = new WeiXinShareProxy(ShareContentActivity.this,
                            shareSNSCallBackI, WeiXinShareProxy.HOWSHAREIS_WEBPAGE);
                }

                mShareContentBean = new ShareContentBean();
                if (!StringUtils.isNull(shareImgUrl)) {
                    mShareContentBean.setImageUrl(shareImgUrl);
                } else if (img_s.equalsIgnoreCase("file://")
                        || img_s.equalsIgnoreCase("")
                        || img_s.equalsIgnoreCase("null")) {
                    mShareContentBean
                            .setImageUri("R.mipmap.about_us_page_xyz_icon");
                } else {
                    mShareContentBean.setImageUri(img_s);
                }
                // The chat branches also pass sharetitle, which stays "" if that extra was absent.
                mShareContentBean.setTitle(sharetitle);
                mShareContentBean.setText(String.valueOf(shareContentEt.getText()));
                shared.share(mShareContentBean);
                break;
            case WEIXINPENGYOU_TAG:
                progressDialog.show();
                //出现分享到朋友圈的值
                if (isFromSetting) {
                    shared = new PengYouShareProxy(ShareContentActivity.this,
                            shareSNSCallBackI, 0);
                } else if (isFromTravelBill) {
                    shared = new PengYouShareProxy(ShareContentActivity.this,
                            shareSNSCallBackI, PengYouShareProxy.HOWSHAREIS_TXT);
                } else {
                    shared = new PengYouShareProxy(ShareContentActivity.this,
                            shareSNSCallBackI, PengYouShareProxy.HOWSHAREIS_WEBPAGE);
                }
                mShareContentBean = new ShareContentBean();
                if (!StringUtils.isNull(shareImgUrl)) {
                    mShareContentBean.setImageUrl(shareImgUrl);
                } else if (img_s.equalsIgnoreCase("file://")
                        || img_s.equalsIgnoreCase("")
                        || img_s.equalsIgnoreCase("null")) {
                    mShareContentBean
                            .setImageUri("R.mipmap.about_us_page_xyz_icon");
                } else {
                    mShareContentBean.setImageUri(img_s);
                }
                mShareContentBean.setTitle(sharetitle);
                mShareContentBean.setText(String.valueOf(shareContentEt.getText()));
                shared.share(mShareContentBean);
                break;

            default:
                break;
        }
    }

    /**
     * Maps success to 2, failure to 3 (the failure message is dropped) and cancel to 4, so all
     * result handling happens in handler.
     */
    ShareSNSCallBackInterface shareSNSCallBackI = new ShareSNSCallBackInterface() {
        @Override
        public void sharedSucc() {
            handler.sendEmptyMessage(2);// 分享成功
        }

        @Override
        public void sharedFail(String msg) {
            handler.sendEmptyMessage(3);// 分享失败
        }

        @Override
        public void shareCancel() {
            handler.sendEmptyMessage(4);// 分享取消
        }
    };

    /**
     * Every message dismisses progressDialog and finishes the activity. Only 2 and 3 show a toast,
     * so a cancel (4) closes silently.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    Toast.makeText(
                            ShareContentActivity.this,
                            ShareContentActivity.this.getResources().getString(
                                    R.string.share_sina_weibo_share_succ), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    Toast.makeText(
                            ShareContentActivity.this,
                            ShareContentActivity.this.getResources().getString(
                                    R.string.share_sina_weibo_share_fail), Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
            finish();
        }

    };

    @Override
    protected void onDestroy() {
        // Releases what initSDK set up in initCache before the base class tears down.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    private final static int  MyTest1 = 12121;
    private final static int  MyTest2 = 21212;
    private final static int  MSG_SHARE_IMAGE_COPIED = 111222;
    private final static int  MyTest4 = 222111;
    public final static int  MyTest5 = 5656;
    public String myTest5 = null;
    /**
     * Within this class only MSG_SHARE_IMAGE_COPIED is sent. It shows the copied image from
     * img_path and closes the progress dialog opened in prepareShareImage.
     */
    Handler imageCopyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
     
            switch (msg.what) {
            case MyTest1:
                Toast.makeText(getApplicationContext(), "R.drawable.information_page_general_info", Toast.LENGTH_SHORT).show();
                break;
            case MyTest2:
                Toast.makeText(getApplicationContext(), "File_Path", Toast.LENGTH_SHORT).show();
                break;
            case MSG_SHARE_IMAGE_COPIED:
                shareContentImgIV.setVisibility(View.VISIBLE);
                // decodeFile returns null when img_path is "" or unreadable, and
                // setImageBitmap(null) then leaves the preview blank.
                Bitmap bitmap = BitmapFactory.decodeFile(img_path);
               
                shareContentImgIV.setImageBitmap(bitmap);
                progressDialog.dismiss();
                break;
            case MyTest4:
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                break;
            case MyTest5:
                Toast.makeText(getApplicationContext(), myTest5, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
 
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts, and repeats are ignored. With the dialog open, back
        // just dismisses it and returns false; otherwise the activity finishes and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                return false;
            } else {
                finish();
                return true;
            }
        }
        return false;

    }

}
