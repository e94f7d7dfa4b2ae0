/*
 * Builds full endpoint addresses by joining a base host with fixed paths: app settings go to the
 * mobservice host, the other endpoints to the official host.
 */
package com.xyz.sdk.general;

public class API {
    /**
     * These two non-final fields are initialized in textual order before the constants below that
     * read them; moved below those constants, they would still be null there and the addresses
     * would start with "null".
     */
    private static String officialHost="https://www.official.example";
    private static String https="https://www.official.example";
    private static final String mobserviceHost="http://s.mobservice.example";


    //--------------------获取appsetting-----------------------------------
    public final static String API_APP_SETTING =mobserviceHost+"/xyz/api_app_settings";



    //--------------------获取登陆-----------------------------------
    public final static String API_USER_LOGIN=https+"/api/user/login";

    //--------------------获取相关个人信息--------------------------------
    public final static String API_USER_GET=officialHost+"/api/user/get";
    public final static String API_TOPICS_SEARCH=officialHost+"/api/topics/search";
    public final static String API_PRODUCT_PLAN_TRIAL=officialHost+"/api/product/plan/trial";
    public final static String API_PRODUCT_PLAN_GET=officialHost+"/api/product/plan/get";
}
