package com.prirator.suitcase.business.mainpage.bean;

/**
 * One cell of the main page bottom grid: its image, its name, the screen it opens and the GA
 * event (a string resource) sent when it is tapped.
 */
public class MainPageGridItem {

    private int img;

    private String txt;

    private Class<?> intentClass;

    private int gaEvent;

    public MainPageGridItem(int img, String txt, Class<?> intentClass, int gaEvent) {
        this.img = img;
        this.txt = txt;
        this.intentClass = intentClass;
        this.gaEvent = gaEvent;
    }

    public int getImg() {
        return img;
    }

    public String getTxt() {
        return txt;
    }

    public Class<?> getIntentClass() {
        return intentClass;
    }

    public int getGaEvent() {
        return gaEvent;
    }
}
