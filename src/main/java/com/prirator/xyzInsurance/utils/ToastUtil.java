package com.prirator.xyzInsurance.utils;

import android.content.Context;
import android.widget.Toast;

import com.prirator.suitcase.business.MyApplication;

/**
 * Short toasts for the insurance pages. The forms without a context use the application.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        showToast(MyApplication.getInstance(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
