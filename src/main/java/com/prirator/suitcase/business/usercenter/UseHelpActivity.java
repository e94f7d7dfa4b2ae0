package com.prirator.suitcase.business.usercenter;

import android.content.Context;
import android.content.Intent;

import com.prirator.suitcase.business.login.activity.HowToActivity;

/**
 * 使用帮助: the illustrated help page on writing travel notes (HowToActivity), opened from the
 * user center and from the empty travel note list.
 */
public class UseHelpActivity extends HowToActivity {

    public static void gotoMe(Context context) {
        context.startActivity(new Intent(context, UseHelpActivity.class));
    }
}
