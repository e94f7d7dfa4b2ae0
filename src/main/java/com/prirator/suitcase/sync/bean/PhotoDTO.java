/*
 * Carries one picture for sync as four strings: a server picture id, a path, an ordering value
 * (power) and a status. It is either built empty and filled through setters, or copied from a
 * stored SuitcaseImage. A list of these can be put in order by power.
 */
package com.prirator.suitcase.sync.bean;

import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 行程助手相册中的图片
 * 
 */
public class PhotoDTO {

    private String picId;

    private String path;

    private String power;

    private String status;

    public PhotoDTO() {
    }

    /**
     * Copies a stored image, turning its numeric server id and its status into strings with
     * String.valueOf.
     */
    public PhotoDTO(SuitcaseImage pic) {
        this.path = pic.path;
        this.picId = String.valueOf(pic.serviceId);
        this.power = pic.power;
        this.status = String.valueOf(pic.status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicId() {
        return picId;
    }

    /** 按顺序排序 **/
    public static void sortByPower(List<PhotoDTO> photoDtoList) {
        // Sorts the given list in place; a null or empty list returns at once.
        if (XYZUtils.isEmpty(photoDtoList)) {
            return;
        }

        Collections.sort(photoDtoList, new Comparator<PhotoDTO>() {
            @Override
            public int compare(PhotoDTO o1, PhotoDTO o2) {
                // Powers are compared as text, not as numbers, so "10" sorts before "2".
                return o1.getPower().compareTo(o2.getPower());
            }
        });
    }
}
