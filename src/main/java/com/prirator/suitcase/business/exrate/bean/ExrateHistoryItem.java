package com.prirator.suitcase.business.exrate.bean;

import java.util.HashMap;

/**
 * The rate history of one currency: its money id (code) and its rate by date ("yyyy-MM-dd").
 */
public class ExrateHistoryItem {

    private int code;

    private HashMap<String, Double> currencyMap;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HashMap<String, Double> getCurrencyMap() {
        return currencyMap;
    }

    public void setCurrencyMap(HashMap<String, Double> currencyMap) {
        this.currencyMap = currencyMap;
    }
}
