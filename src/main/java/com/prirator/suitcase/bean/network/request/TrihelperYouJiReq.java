/*
 * Carries a note id and a user id for the note link endpoint. It is built on the
 * Request/HttpParams base rather than on the RequestParams base used by the other requests here.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.xyzInsurance.model.request.Request;
import com.xyz.sdk.http.HttpParams;

/**
 * 游记
 * 
 */
public class TrihelperYouJiReq extends Request {
    private String noteId;      // 日记ID
    /**
     * Public with no setter, so callers assign it directly before the params are built.
     */
    public String userId;	// 用户ID

    /**
     * @param noteId
     *            the noteId to set
     */
    public void setNoteId( String noteId ) {
        this.noteId = noteId;
    }

    /**
     * @return the noteId
     */
    public String getNoteId() {
        return noteId;
    }

    @Override
    protected void buildParamss( HttpParams httpParams ) {
        httpParams.put( "noteId", getNoteId() );
        httpParams.put( "userId", userId);
    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/note/link";
    }
}
