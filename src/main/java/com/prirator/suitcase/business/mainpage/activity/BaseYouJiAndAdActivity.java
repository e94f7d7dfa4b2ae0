/*
 * Offers a share-or-collect menu for a detail screen and keeps the item's collected flag in step
 * with a server request. Subclasses supply the link id, link type and share action.
 * showOperateMenu builds a list dialog whose collect entry depends on the current flag. Share must
 * first pass a storage permission prompt, while collect or uncollect goes through
 * requestCollection, which needs a logged-in user. The flag changes only through setIsCollection,
 * which callers can use to seed it before the menu opens.
 */
package com.prirator.suitcase.business.mainpage.activity;

import android.widget.Toast;

import com.prirator.suitcase.bean.StringEntry;
import com.prirator.suitcase.bean.network.request.CollectionAddReq;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.widget.dialog.DialogManager;
import com.prirator.xyzInsurance.model.response.BaseResponse;
import com.prirator.xyzInsurance.utils.PermissionTip;
import com.prirator.xyzInsurance.utils.PermissionType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseYouJiAndAdActivity extends TravelBoxBaseActivity {

    /**
     * The collected flag is "1" or "0" and starts at "0", so the menu offers "加入收藏" until it is
     * set otherwise; any value other than "1" counts as not collected.
     */
    private String isCollection = "0";

    protected abstract String getLinkId();

    protected abstract String getLinkType();

    protected abstract void clickShare();

    private boolean isCollection() {
        return "1".equals(isCollection);
    }

    // 分享与收藏操作弹框
    protected void showOperateMenu() {
        // Entry ids drive the click handler: "share", "cancel", or the target status "0" or "1",
        // which is passed straight on as the request status.
        List<StringEntry> list = new ArrayList<>();
        list.add(new StringEntry("分享给朋友", "share"));

        if (isCollection()) {
            list.add(new StringEntry("取消收藏", "0"));
        } else {
            list.add(new StringEntry("加入收藏", "1"));
        }
        list.add(new StringEntry("取消", "cancel"));
        final DialogManager dialogManager = new DialogManager();
        dialogManager.showListDialog(this, list, entry -> {
            if ("cancel".equals(entry.getId())) {
                dialogManager.dismissDialog();
            } else if ("share".equals(entry.getId())) {
                dialogManager.dismissDialog();
                // Sharing runs only after storage permission is granted; if it is refused, nothing
                // happens.
                PermissionTip tip = new PermissionTip(this, PermissionType.STORAGE);
                tip.setTipPermissionListener(new PermissionTip.TipPermissionListener() {
                    @Override
                    public void onSuccess() {
                        clickShare();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                tip.showPermissionTipDialog();
            } else if ("0".equals(entry.getId()) || "1".equals(entry.getId())) {
                dialogManager.dismissDialog();
                requestCollection(entry.getId());
            }
        });
    }

    private void requestCollection(final String status) {
        // Without a current user, this opens login and sends no request, and the flag stays
        // unchanged.
        if (MyApplication.getInstance().getCurrUser() == null) {
            LoginActivity.toLoginActivity(BaseYouJiAndAdActivity.this);
            return;
        }

        showProgress("1".equals(status) ? "添加收藏" : "取消收藏");

        CollectionAddReq req = new CollectionAddReq();
        req.linkId = getLinkId();
        req.linkType = getLinkType();
        req.status = status;
        //点击收藏
        FocusHttpClient.getInstance().requestGet(this, req, BaseResponse.class, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                dismissProgressDialog();
                Toast.makeText(BaseYouJiAndAdActivity.this, "0".equals(status) ? "已取消收藏" : "已添加收藏", Toast.LENGTH_SHORT)
                        .show();
                // The flag is updated only on success, so after an error the menu keeps its old
                // choice. For example, if status "1" succeeds, the flag becomes "1" and the next
                // menu shows "取消收藏".
                setIsCollection(status);
            }

            @Override
            public void onRequestError(HttpError error) {
                dismissProgressDialog();
                Toast.makeText(BaseYouJiAndAdActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }
}
