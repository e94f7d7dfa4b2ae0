package com.prirator.suitcase.business.strategy.bean;

/**
 * One cell of the strategy page grid: its image and its label, both resource ids.
 */
public class StrategyPageGridItem {

    private int img;

    private int txt;

    public StrategyPageGridItem(int img, int txt) {
        this.img = img;
        this.txt = txt;
    }

    public int getImg() {
        return img;
    }

    public int getTxt() {
        return txt;
    }
}
