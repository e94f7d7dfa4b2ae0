/*
 * Computes the great-circle distance in kilometres between two latitude/longitude pairs given as
 * decimal-degree strings, using the haversine formula on a sphere of radius EARTH_RADIUS. Both
 * public methods share the same computation and differ only in rounding.
 */
package com.prirator.suitcase.common.util;

/**
 * 提供距离方面的计算
 */
public class DistanceUtil {

  private static double EARTH_RADIUS = 6378.137;

  /**
   * 给定两个点，获取其之间的距离（公里），去掉小数部分
   * 
   * @param lat1Text
   * @param lng1Text
   * @param lat2Text
   * @param lng2Text
   * @return
   */
  public static String getDistance(String lat1Text, String lng1Text, String lat2Text,
      String lng2Text) {
    // Text that is not numeric makes parseDouble throw NumberFormatException.
    Double lat1 = Double.parseDouble(lat1Text);
    Double lng1 = Double.parseDouble(lng1Text);
    Double lat2 = Double.parseDouble(lat2Text);
    Double lng2 = Double.parseDouble(lng2Text);
    double radLat1 = rad(lat1);
    double radLat2 = rad(lat2);
    double a = radLat1 - radLat2;
    double b = rad(lng1) - rad(lng2);
    // Haversine central angle, using the latitude difference a and the longitude difference b in
    // radians.
    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
        + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
    s = s * EARTH_RADIUS;
    // Math.round returns a long, so dividing by 10000 is integer division and truncates to whole
    // kilometres: 12.3456 becomes 123456 and then 12.
    s = Math.round(s * 10000) / 10000;
    String distance = s + "";
    // s prints as "12.0", and cutting at the dot leaves "12".
    distance = distance.substring(0, distance.indexOf("."));
    return distance;
  }

  /**
   * 给定两个点并且获取出其之间的距离
   * 
   * @param lat1Text
   * @param lng1Text
   * @param lat2Text
   * @param lng2Text
   * @return
   */
  public static double getPointDistance(String lat1Text, String lng1Text,
      String lat2Text, String lng2Text) {
    Double lat1 = Double.parseDouble(lat1Text);
    Double lng1 = Double.parseDouble(lng1Text);
    Double lat2 = Double.parseDouble(lat2Text);
    Double lng2 = Double.parseDouble(lng2Text);
    double radLat1 = rad(lat1);
    double radLat2 = rad(lat2);
    double a = radLat1 - radLat2;
    double b = rad(lng1) - rad(lng2);
    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
        + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
    s = s * EARTH_RADIUS;
    // Dividing by a double keeps two decimals: 12.3456 becomes 1235 and then 12.35.
    s = Math.round(s * 100) / 100.00;
    return s;
  }

  private static double rad(double d) {
    // Converts degrees to radians, so 180 becomes π.
    return d * Math.PI / 180.0;
  }

}
