/*
 * Opens ShareActivity for an advertisement item with its title, a promotional text ending in the
 * item link, and an image path. A ShareManager is made per use through with(context) and keeps
 * that context for starting activities and reading resources. The image is a file in the external
 * cache named after the URL-encoded UI picture url when that file exists. Otherwise
 * saveTempShareBitmap writes a bundled image to a fixed PNG on external storage and returns its
 * path.
 */
package com.prirator.suitcase.business.mainpage.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.business.share.activity.ShareActivity;
import com.prirator.suitcase.common.http.WHttp;
import com.prirator.suitcase.common.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class ShareManager {

    WHttp<BaseTravelResult> responseWHttp = new WHttp<BaseTravelResult>() {

        @Override
        public Class<BaseTravelResult> getType() {
            return BaseTravelResult.class;
        }
    };
    private Context context;



    private ShareManager(Context context) {
        this.context = context;
    }

    public static ShareManager with(Context context) {
        return new ShareManager(context);
    }

    public void share(AdvertisementItem item) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("sharetitle", item.getTitle());
        intent.putExtra("text","如果你不出去走走，就会以为这就是全世界。推荐#旅行箱#精彩游记《" + item.getTitle()
                + "》 之旅" + item.getLink());
        // The cached file is used only when the item has a picture with a non-empty url.
        if (item.getPicInfo() != null
                && !StringUtils.isNull(item.getPicInfo().getUrl())) {
            File file = new File(context.getExternalCacheDir(),
                    URLEncoder.encode(item.getPicInfo().getUrlUI()));
            // A missing cache file falls back to the bundled share image.
            if (!file.exists()) {
                String path = saveTempShareBitmap("R.mipmap.find_gallery_share_img");
                intent.putExtra("imagePath", path);
            } else {
                intent.putExtra("imagePath", file.getAbsoluteFile() + "");
            }
        } else {
            String path = saveTempShareBitmap("R.mipmap.find_gallery_share_img");
            intent.putExtra("imagePath", path);
        }
        context.startActivity(intent);
    }


    public String saveTempShareBitmap(String resName) {
        // Only the exact string "R.mipmap.about_us_page_xyz_icon" picks that icon; any other
        // string, including the one share passes, gives find_gallery_share_img.
        int resid = resName.equals("R.mipmap.about_us_page_xyz_icon") ? R.mipmap.about_us_page_xyz_icon :
                R.mipmap.find_gallery_share_img;

        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(), resid);
        // Each call writes to the same file, replacing the image from the previous call.
        String path = Environment.getExternalStorageDirectory() + "/shareTempImg.png";
        File file = new File(path);
        try {
            // A failure to create the file is logged, and the method goes on to open the stream
            // anyway.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the stream cannot be opened, the path is still returned, though no new image was
            // written to it.
            return path;
        }
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The same fixed path is returned whether or not the flush and close succeeded.
        return path;
    }
}
