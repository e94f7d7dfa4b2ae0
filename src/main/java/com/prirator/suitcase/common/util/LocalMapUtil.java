package com.prirator.suitcase.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Description: 本地地图服务
 */
public class LocalMapUtil {
    
    /**
     * Scales the coordinates inside the small sine and cosine correction terms of both
     * conversions.
     */
    private static double x_pi = 52.35987755982988;
    
    /**
     * 百度火星
     * @param context
     */
    public static void gotoBaiDuMap(Context context, String[] st, String[] dt) {
        Intent intent = null;
        StringBuilder sb = new StringBuilder();
        // Origin and destination are written as latitude,longitude, taken from index 0 and then
        // index 1.
        sb.append("intent://map/direction?origin=")
            .append(st[0]).append(",").append(st[1])
            .append("&destination=").append(dt[0]).append(",").append(dt[1])
            .append("&mode=driving&src=旅行箱#Intent")
            .append(";scheme=bdapp")
            .append(";package=com.baidu.BaiduMap")
            .append(";end");
        try {
            intent = Intent.getIntent(sb.toString());
        } catch (URISyntaxException e) {
            
            e.printStackTrace();
        }
        // Throws ActivityNotFoundException if no installed app handles the intent. A non-Activity
        // context also needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
        context.startActivity(intent);
    }
    
    /**
     * 高德火星
     * @param context
     */
    public static void gotoGaoDeMap(Context context, String[] st, String[] dt, String toAddress) {
        StringBuilder sb = new StringBuilder();
        sb.append("androidamap://route")
            .append("?sourceApplication=旅行箱")
            .append("&slat=").append(st[0]).append("&slon=").append(st[1])
            .append("&sname=我的位置")
            .append("&dlat=").append(dt[0]).append("&dlon=").append(dt[1])
            .append("&dname=").append(toAddress)
            .append("&dev=0")
            .append("&m=0")
            .append("&t=2");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }
    
    public static String[] coordinateGaoDeToBaiDu(String[] coord) {
        String[] result = new String[2];
        // x is longitude and y is latitude. The point is nudged in polar form, then shifted by
        // 0.0065 in longitude and 0.006 in latitude. The result keeps the {latitude, longitude}
        // order.
        double x = Double.parseDouble(coord[1]), y = Double.parseDouble(coord[0]);
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        result[0] = Double.toString(bd_lat);
        result[1] = Double.toString(bd_lon);
        return result;
    }
    
    public static String[] coordinateBaiDuToGaoDe(String[] coord) {
        String[] result = new String[2];
        // Removes the shift first and then subtracts the corrections, which are evaluated at the
        // shifted point, so a round trip with the method above is close but not exact.
        double x = Double.parseDouble(coord[1]) - 0.0065, y = Double.parseDouble(coord[0]) - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gd_lon = z * Math.cos(theta);
        double gd_lat = z * Math.sin(theta);
        result[0] = Double.toString(gd_lat);
        result[1] = Double.toString(gd_lon);
        return result;
    }
}
