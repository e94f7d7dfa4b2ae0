/*
 * Value object for the reply to an upload: a task ID, a redirection URL, an array of NewContent
 * entries and an array of catalog ID strings. Each field starts as null and stays null until its
 * setter runs, so readers must allow for absent values.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.ArrayDesc;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject
public class UploadResult {
    /**
     * These fields are package-private, so classes in this package can also read and write them
     * directly, without the accessors.
     */
    String uploadTaskID = null;
    String redirectionUrl = null;
    @ArrayDesc(arrName = "newContentIDList", eleName = "newContent")
    NewContent[] newContentIDList = null;
    @ArrayDesc(arrName = "catalogIDList", eleName = "String")
    String[] catalogIDList = null;

    public String getUploadTaskID() {
        return uploadTaskID;
    }

    public void setUploadTaskID(String uploadTaskID) {
        this.uploadTaskID = uploadTaskID;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    public NewContent[] getNewContentIDList() {
        return newContentIDList;
    }

    public void setNewContentIDList(NewContent[] newContentIDList) {
        this.newContentIDList = newContentIDList;
    }

    public String[] getCatalogIDList() {
        return catalogIDList;
    }

    public void setCatalogIDList(String[] catalogIDList) {
        this.catalogIDList = catalogIDList;
    }
}
