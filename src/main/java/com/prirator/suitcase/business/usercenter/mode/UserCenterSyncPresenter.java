/*
 * Connects a SyncPresenter to the user-center sync icons and to a progress dialog. The constructor
 * registers this object as both the status-check listener and the progress listener. sync() and
 * checkSyncStatus() then only set the isJustCheckStatus flag on the shared SyncData and pass it
 * on, and the presenter's callbacks drive the UI. setSyncData must run before either call. A full
 * sync shows a dialog whose bar sits at 0 at start, 10 to 50 while downloading images and 60 to
 * 100 while uploading, and the end of a sync starts a status check.
 */
package com.prirator.suitcase.business.usercenter.mode;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.dialog.ProgressDialogLine;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.sync.SyncData;
import com.prirator.suitcase.sync.SyncPresenter;
import com.prirator.suitcase.sync.bean.resp.CheckStatusResp;
import com.prirator.suitcase.sync.impl.UiCheckStatusListener;
import com.prirator.suitcase.sync.impl.UiSyncProgressListener;

/**
 * <p>Title: UserCenterSyncPresenter.java</p>
 * <p>Description: 用户中心界面同步数据的处理</p>
 */
public class UserCenterSyncPresenter implements UiCheckStatusListener, UiSyncProgressListener {
    private ImageView tvSync;
    private ImageView ivSync;
    private ProgressDialogLine circle;
    private SyncPresenter syncPresenter;
    private Context context;
    /** 同步需要数据 **/
    private SyncData syncData;

    public UserCenterSyncPresenter(Context context, SyncPresenter syncPresenter, ImageView tvSync, ImageView ivSync) {
        this.context = context;
        this.syncPresenter = syncPresenter;
        this.tvSync = tvSync;
        this.ivSync = ivSync;
        this.syncPresenter.setUiCheckStatusListener(this);
        this.syncPresenter.setUiSyncProgressListener(this);
    }

    /**
     * 设置同步需要的数据
     * @param syncData 同步的数据
     */
    public void setSyncData(SyncData syncData) {
        this.syncData = syncData;
    }
    /**
     * 执行同步操作
     */
    public void sync() {
        syncData.setIsJustCheckStatus(false);
        syncPresenter.sync(syncData);
    }
    /**
     *  获取同步的类
     * @return 同步观察者模式类
     */
    public SyncPresenter getSyncPresenter() {
        return syncPresenter;
    }

    /**
     * 检查状态是否改变
     */
    public void checkSyncStatus() {
        // 只检查状态
        syncData.setIsJustCheckStatus(true);
        // 检查状态
        syncPresenter.sync(syncData);
    }

    /**
     * While the check runs, status 2 hides the tag and spins the rotation view.
     */
    @Override
    public void checkStatusStart() {
        // 显示正在同步状态图标
        changeStatus(tvSync, ivSync, 2);
    }

    /**
     * needSync true shows the unsynced tag (status 1); false shows the synced tag (status 0).
     */
    @Override
    public void checkStatusEnd(CheckStatusResp checkStatus) {
        // 根据需要同步的结果做不同的处理
        changeStatus(tvSync, ivSync, checkStatus.needSync() ? 1 : 0);
    }
    @Override
    public void checkStatusError(String error) {
        // Stops the spinner and shows the tag view again, leaving its last image unchanged.
        ivSync.clearAnimation();
        ivSync.setVisibility(View.GONE);
        tvSync.setVisibility(View.VISIBLE);
    }
    @Override
    public void start() {
        // Any dialog left from an earlier run is dismissed before a new one is created, so only
        // one is shown. The new dialog's cancel button asks the presenter to cancel the sync.
        if (circle != null) {
            circle.dismiss();
        }
        circle = new ProgressDialogLine(context, new DialogCallback() {
            @Override
            public void sureClick() {
            }
            @Override
            public void cancelClick() {
                syncPresenter.cancel();
            }
        });
        circle.setToast("开始同步数据");
        circle.setProgress(0);
    }
    @Override
    public void startDownloadFrame() {
        circle.setProgress(10);
    }
    @Override
    public void startDownloadImg(int post,int total) {
        if (post == 0) {
            circle.setToast("开始下载图片");
        }
        // Maps image progress into the 10 to 50 range with integer division. Post 3 of total 6
        // gives 3*40/6+10 = 30, and post 1 of 3 gives 40/3 = 13, so 23.
        int percent = post * 40 / total + 10;
        setProgress(percent);
    }
    @Override
    public void startUpLoadFrame() {
        setProgress(60);
    }
    @Override
    public void startUpLoadImg(int post,int total) {
        if (post == 0) {
            circle.setToast("开始上传图片");
        }
        // Uses the same mapping into the 60 to 100 range: post 3 of 6 gives 20+60 = 80.
        int percent = post * 40 / total + 60;
        setProgress(percent );
    }

    @Override
    public void end() {
        circle.setProgress(100);
        circle.dismiss();
        // Checking status again after a finished sync refreshes the icon to the synced or unsynced
        // tag.
        checkSyncStatus();
    }
    @Override
    public void cancel() {
        circle.dismiss();
    }
    @Override
    public void error(String msg) {
        circle.dismiss();
        // A toast appears only for a non-null message; otherwise the dialog just closes.
        if(StringUtils.isNotNull(msg)){
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  改变同步条图标
     * @param ivStatusTag 同步状态图标
     * @param ivRotate  同步动画
     * @param status 状态 0 无 1 有 2 中
     */
    private void changeStatus(ImageView ivStatusTag, ImageView ivRotate, int status) {
        // Any status other than 0 or 1 falls to the last branch, which starts the rotation
        // animation.
        if (status == 1) {
            ivStatusTag.setVisibility(View.VISIBLE);
            ivStatusTag.setImageResource(R.drawable.un_sync_tag);
            ivRotate.clearAnimation();
            ivRotate.setVisibility(View.GONE);
        } else if (status == 0) {
            ivStatusTag.setVisibility(View.VISIBLE);
            ivStatusTag.setImageResource(R.drawable.has_sync_tag);
            ivRotate.clearAnimation();
            ivRotate.setVisibility(View.GONE);
        } else {
            ivRotate.setVisibility(View.VISIBLE);
            ivStatusTag.setVisibility(View.GONE);
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.translate_page_rotate);
            ivRotate.startAnimation(operatingAnim);
        }
    }
    private void setProgress(int value){
        // Clamps the value to the range 0 to 100, and it does nothing while no dialog exists.
        if(value < 0){
            value = 0;
        }
        if(value > 100){
            value = 100;
        }
        if(circle!=null){
            circle.setProgress(value);
        }
    }
}
