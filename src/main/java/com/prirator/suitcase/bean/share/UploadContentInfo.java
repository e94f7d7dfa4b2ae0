/*
 * Mutable value object, tagged @ValueObject, that describes one item of content to upload: its
 * digest, local file path, name, size, description, tag list, and the comlexFlag, comlexCID and
 * resCID values. It has no logic of its own. Every field is set and read through a plain getter
 * and setter with no checks, so any validation or defaulting is left to the caller that fills it.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.ArrayDesc;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject
public class UploadContentInfo {
    private String digest;
    /**
     * Marked hide, the same flag that the buildRequestParams methods of TallyBookDTO and
     * TripBillDTO check when they leave a field out of a request.
     */
    @FieldProp(hide = true)
    private String filePath;
    private String contentName;
    /**
     * Held as an int, so it cannot go above Integer.MAX_VALUE, 2147483647.
     */
    private int contentSize;
    private String contentDesc;
    /**
     * The getter and setter pass this array reference through as is, so changing a returned array
     * also changes this object.
     */
    @ArrayDesc(arrName = "resCID", eleName = "ID") 
    private String[] contentTAGList;
    private int comlexFlag;
    private String comlexCID;
    private String[] resCID;

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String[] getContentTAGList() {
        return contentTAGList;
    }

    public void setContentTAGList(String[] contentTAGList) {
        this.contentTAGList = contentTAGList;
    }

    public int getComlexFlag() {
        return comlexFlag;
    }

    public void setComlexFlag(int comlexFlag) {
        this.comlexFlag = comlexFlag;
    }

    public String getComlexCID() {
        return comlexCID;
    }

    public void setComlexCID(String comlexCID) {
        this.comlexCID = comlexCID;
    }

    public String[] getResCID() {
        return resCID;
    }

    public void setResCID(String[] resCID) {
        this.resCID = resCID;
    }

}
