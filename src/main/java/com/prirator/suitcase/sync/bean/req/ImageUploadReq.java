package com.prirator.suitcase.sync.bean.req;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads the file of one synced picture under its server picture id.
 */
public class ImageUploadReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;

    // 图片服务器id
    private String id;

    // 图片文件
    private File imgFile;

    public void setId(String id) {
        this.id = id;
    }

    public void setImgFile(File imgFile) {
        this.imgFile = imgFile;
    }

    /**
     * A missing file is sent without the file part; the server then answers a status other than
     * 1 and the picture stays marked for upload.
     */
    @Override
    protected void buildRequestParams(RequestParams params) {
        params.put("picId", id);
        try {
            params.put("imgFile", imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getApi() {
        return "http://api.example/datasync/picUpload";
    }

    @Override
    protected boolean needToken() {
        return true;
    }
}
