/*
 * Holds the application Context in a static field; init must run before getContext, which
 * otherwise throws a RuntimeException.
 */
package com.xyz.sdk;

import android.content.Context;

public class XYZSDKManager {


    private static Context context;

    public static void  init(Context context){
        XYZSDKManager.context=context;
    }

    public static Context getContext(){
        if(context==null)throw new RuntimeException("请调用XYZSDKManager.init 在自定义Application中");

        return context;
    }

}
