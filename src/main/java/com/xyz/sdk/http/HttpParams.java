package com.xyz.sdk.http;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * 请求参数
 */
public class HttpParams {

    /**
     * Joins the values that add() gives one key. Typed text does not hold this character, so a
     * value put with "&" in it stays one value.
     */
    public static final String VALUE_SEPARATOR = "\u0000";

    HashMap<String,String> params=new HashMap<>();

    public HashMap<String, String> getMapParams(){
        return params;
    }


    public void put(String key,String value){
        params.put(key, value);
    }

    public boolean has(String key){
        return params.containsKey(key);
    }

    public String getStringVlaue(String key){
        return params.get(key);
    }

    public void add(String key,String value){
        if(has(key)){
            put(key,getStringVlaue(key)+VALUE_SEPARATOR+value);
        }else{
            put(key, value);
        }
    }





    @Override
    public String toString(){
        Set<String> set= params.keySet();

        StringBuilder builder=new StringBuilder();
        for(String key:set){
           builder.append(encodeParam(key,getStringVlaue(key)));
        }
        //去掉末尾多余的&
        if(builder.length()>0){
            builder.deleteCharAt(builder.length()-1);
        }
        return builder.toString();
    }

    private String encodeParam(String key,String value){
        if(value==null||value.trim().equals(""))return "";
        StringBuilder builder=new StringBuilder();
        if(value.contains(VALUE_SEPARATOR)){
            String[] vs=value.split(VALUE_SEPARATOR);
            for(String v:vs){
                builder.append(key+"="+ URLEncoder.encode(v));
                builder.append("&");
            }
        }else{
            builder.append(key+"="+URLEncoder.encode(value)+"&");
        }
        return builder.toString();
    }
}
