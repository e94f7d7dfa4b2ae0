/*
 * Registers a user id with the push agent as an alias of type KEY, and removes it, doing the work
 * on a ThreadUtils background task rather than the caller's thread. setAlisa adds the uid both as
 * a plain alias and as an exclusive alias, while delAlisa removes only the plain alias.
 */
package com.prirator.suitcase.business;

import android.content.Context;

import com.prirator.suitcase.common.util.ThreadUtils;
import com.umeng.message.PushAgent;

public class UmengAlisaBinder {

    public static final String KEY="SINA_WEIBO";

    public static void  setAlisa(final Context context, final String uid){
        // A null context or uid is ignored without scheduling any work.
        if(null==context||null==uid){
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception raised by the push agent is printed and swallowed, so the caller
                // never learns whether binding succeeded.
                try {
                    PushAgent.getInstance(context).addAlias(uid, KEY);
                    PushAgent.getInstance(context).addExclusiveAlias(uid, KEY);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public static void  delAlisa(final Context context, final String uid){
        if(null==context||null==uid){
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PushAgent.getInstance(context).removeAlias(uid, KEY);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
