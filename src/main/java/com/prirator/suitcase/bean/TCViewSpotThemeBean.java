package com.prirator.suitcase.bean;

/**
 * 同程景点主题: one view spot theme (id and name) of a destination.
 */
public class TCViewSpotThemeBean {

    private String themeId;
    private String themeName;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * The theme list shows the beans through an ArrayAdapter, which displays toString().
     */
    @Override
    public String toString() {
        return themeName;
    }
}
