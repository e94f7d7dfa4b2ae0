package com.xyz.sdk.general;

public class API {
    private static String host1="https://www.official.example";
    private static String https="https://www.official.example";
    private static final String host2="http://s.mobservice.example";


    //--------------------获取appsetting-----------------------------------
    public final static String API_APP_SETTING =host2+"/xyz/api_app_settings";



    //--------------------获取登陆-----------------------------------
    public final static String API_USER_LOGIN=https+"/api/user/login";

    //--------------------获取相关个人信息--------------------------------
    public final static String API_USER_GET=host1+"/api/user/get";
    public final static String API_TOPICS_SEARCH=host1+"/api/topics/search";
    public final static String API_PRODUCT_PLAN_TRIAL=host1+"/api/product/plan/trial";
    public final static String API_PRODUCT_PLAN_GET=host1+"/api/product/plan/get";
}
