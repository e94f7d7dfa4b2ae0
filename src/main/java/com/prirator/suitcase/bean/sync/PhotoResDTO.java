package com.prirator.suitcase.bean.sync;

import com.prirator.xyzInsurance.utils.XYZUtils;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One picture of the per-module sync: its slot (power), its state and its Base64 content, which
 * is sent on upload and decoded to a file after download.
 */
public class PhotoResDTO {

    // 图片服务器id
    private String picId;

    // 顺序
    private String power;

    // 添加，修改，删除状态 1:添加，2：修改，3：删除
    private String status;

    // 图片的Base64内容
    private String content;

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Puts the non-empty values under prefix: index -1 for the single "photoDto" of an item
     * ("prefix.photoDto.power"), otherwise its place in "photoDtoList"
     * ("prefix.photoDtoList[index].power").
     */
    public void buildRequestParams(RequestParams params, int index, String prefix) {
        String key = prefix + (index < 0 ? ".photoDto." : ".photoDtoList[" + index + "].");
        if (!XYZUtils.isEmpty(picId)) {
            params.put(key + "picId", picId);
        }
        if (!XYZUtils.isEmpty(power)) {
            params.put(key + "power", power);
        }
        if (!XYZUtils.isEmpty(status)) {
            params.put(key + "status", status);
        }
        if (!XYZUtils.isEmpty(content)) {
            params.put(key + "content", content);
        }
    }

    /** 按顺序排序 **/
    public static void sortByPower(List<PhotoResDTO> photoDtoList) {
        if (XYZUtils.isEmpty(photoDtoList)) {
            return;
        }
        Collections.sort(photoDtoList, new Comparator<PhotoResDTO>() {
            @Override
            public int compare(PhotoResDTO o1, PhotoResDTO o2) {
                return Integer.valueOf(o1.getPower().trim()).compareTo(Integer.valueOf(o2.getPower().trim()));
            }
        });
    }
}
