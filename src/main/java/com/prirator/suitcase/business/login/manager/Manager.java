/*
 * Shows a user's avatar in an ImageView, using the local file when it exists and otherwise, or on
 * request as well, loading the remote picture through the shared ImageLoader. When the remote
 * image finishes loading, it is written as a PNG under the login folder, named by user id. That
 * file's path is then stored on the UserInfo and in the TB_UserInfo table, and the view is redrawn
 * from the file. The one-argument save writes to a fixed backup file instead.
 */
package com.prirator.suitcase.business.login.manager;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.common.http.ServerSetting;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Manager extends Fragment {

    /**
     * isLoadUrlHead only matters when the local file exists: true still fetches the remote picture
     * to refresh it, false keeps the local one.
     */
    public static void displayHead(Context context, final UserInfo userInfo, final ImageView imgView,
            boolean isLoadUrlHead)
    {
        if (userInfo == null)
        {
            return;
        }
        // With neither source set there is nothing to show, and the view is left as it was.
        if (StringUtils.isNull(userInfo.getLocalUrl()) && StringUtils.isNull(userInfo.getPicUrl()))
        {
            return;
        }
        // Starts true so that an absent or missing local file falls through to the remote load.
        boolean needLoadUrlHead = true;
        if (!StringUtils.isNull(userInfo.getLocalUrl()))// 有设置本地头像url字段
        {
            File file = new File(userInfo.getLocalUrl());
            if (file.exists())
            {
                ImageLoader.getInstance().displayImage("file://" + userInfo.getLocalUrl(), imgView);
                // Example: local file found and isLoadUrlHead false, so the remote step is
                // skipped; if true, the local image shows first and the remote one replaces it.
                needLoadUrlHead = isLoadUrlHead;
            }
            else
            {
                // Clears any earlier image; needLoadUrlHead stays true, so the remote load can
                // still fill the view.
                imgView.setImageBitmap(null);// 找不到本地头像
            }
        }
        if (needLoadUrlHead && !StringUtils.isNull(userInfo.getPicUrl()))// 设置在线头像url字段,且needLoadUrlHead为true时才去加载url头像
        {

            String url = "";
            // Full http URLs are kept only when the user source is non-zero; otherwise picUrl is
            // treated as a path, e.g. "/a/b.png" becomes the fixed host followed by "/a/b.png".
            if ((userInfo.getUserSrc() != 0) && userInfo.getPicUrl().startsWith("http"))
            {
                url = userInfo.getPicUrl();
            }
            else
            {
                url = "http://api.host.example" + userInfo.getPicUrl();
            }
            // Only the completion callback acts; a failed or cancelled load leaves whatever the
            // view already shows.
            ImageLoader.getInstance().displayImage(ServerSetting.rewrite(url), imgView, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view)
                {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap)
                {
                    // A null path means the save failed, so neither the UserInfo nor the database
                    // changes and the network image stays displayed.
                    String path = saveMyBitmap(userInfo, bitmap);
                    if (!StringUtils.isNull(path))
                    {
                        userInfo.setLocalUrl(path);
                        // Redisplays from the saved file so the view and later calls use the local
                        // copy.
                        ImageLoader.getInstance().displayImage(
                                "file://" + userInfo.getLocalUrl(), imgView);
                        // ->数据库
                        ContentValues values = new ContentValues();
                        values.put("localUrl", path);
                        // The where clause is built from userId, and only the localUrl column of
                        // the matching rows is changed.
                        DBDataImpl.getInstance().update("TB_UserInfo", values,
                                "userId = " + userInfo.getUserId(), null);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {
                }

            });
        }

    }

    /**
     * Saves the bitmap to LOGIN_PATH/<userId>.png, replacing any existing file, and returns the
     * absolute path, or null on any exception, including a null bitmap. mkdir creates only the
     * last directory level.
     */
    public static String saveMyBitmap(UserInfo info, Bitmap bitmap)
    {
        String filePath = Constant.Path.LOGIN_PATH + "/" + info.getUserId() + ".png";
        File f = new File(filePath);
        File fileDir = new File(Constant.Path.LOGIN_PATH);
        if (!fileDir.exists())
        {
            fileDir.mkdir();
        }
        FileOutputStream fOut = null;
        try
        {
            if (f.exists())
            {
                // Deletes and recreates the file so the write starts from an empty file.
                f.delete();
            }
            f.createNewFile();
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            // The stream is closed here and again in finally; closing an already closed
            // FileOutputStream does nothing.
            fOut.close();
            return f.getAbsolutePath();
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            if (null != fOut)
            {
                try
                {
                    fOut.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same steps as the per-user save, but the fixed name backup.png is overwritten on every call.
     */
    public static String saveMyBitmap(Bitmap bitmap)
    {
        String filePath = Constant.Path.LOGIN_PATH + "/backup.png";
        File f = new File(filePath);
        File fileDir = new File(Constant.Path.LOGIN_PATH);
        if (!fileDir.exists())
        {
            fileDir.mkdir();
        }
        FileOutputStream fOut = null;
        try
        {
            if (f.exists())
            {
                f.delete();
            }
            f.createNewFile();
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            return f.getAbsolutePath();
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            if (null != fOut)
            {
                try
                {
                    fOut.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
