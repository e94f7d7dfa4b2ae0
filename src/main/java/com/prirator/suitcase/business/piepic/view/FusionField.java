package com.prirator.suitcase.business.piepic.view;

/**
 * Values shared by the chart views: the screen density, set by the page before it builds a chart.
 */
public class FusionField {

    /** Screen density (1.0 for mdpi, 1.5 for hdpi, ...). */
    public static float density = 1.0f;
}
