package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.ValueObject;

/**
 * One file created by an upload task: the server's content id and the content name it is stored
 * under.
 */
@ValueObject
public class NewContent {
    String contentID = null;
    String contentName = null;

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }
}
