/*
 * Pairs a display string with a separate id; toString returns only the display string, so list
 * views show it while code can still tell entries apart by id.
 */
package com.prirator.suitcase.bean;

/**
 * 绑定到列表时通过toString显示内容，另带一个id用于区分条目
 */
public class StringEntry {

    // 显示内容
    private String str;

    private String id;

    public StringEntry(String str, String id) {
        this.str = str;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getStr() {
        return str;
    }

    @Override
    public String toString() {
        return getStr();
    }

}
