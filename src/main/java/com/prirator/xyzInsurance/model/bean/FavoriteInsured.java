/*
 * Holds a saved insured person tied to a login id, with its use count and last-used time kept as
 * strings as received; it has no logic beyond getters and setters.
 */
package com.prirator.xyzInsurance.model.bean;

import java.io.Serializable;

public class FavoriteInsured implements Serializable {
    private static final long serialVersionUID = 1L;
    private String favoriteInsuredId;
    private String loginId;
    private String lastUsedTime;
    private String usedTimes;
    /**
     * Wraps a whole Insured record rather than copying its fields, so the person's details are
     * read from that object.
     */
    private Insured insured;

    public String getFavoriteInsuredId() {
        return favoriteInsuredId;
    }

    public void setFavoriteInsuredId(String favoriteInsuredId) {
        this.favoriteInsuredId = favoriteInsuredId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(String lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public String getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(String usedTimes) {
        this.usedTimes = usedTimes;
    }

    public Insured getInsured() {
        return insured;
    }

    public void setInsured(Insured insured) {
        this.insured = insured;
    }
}
