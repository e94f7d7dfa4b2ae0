package com.prirator.baseandroid.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.net.Response;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Work shared by the base activity, dialog, fragment and view: cached view lookup, starting
 * activities and handing request results to their handler methods.
 */
public class ControlManager {

    /**
     * Finds the view by id under root, keeping found views in a HashMap&lt;Integer, View&gt; set
     * as the root's tag so later lookups skip findViewById.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T fv(ViewGroup root, int id) {
        HashMap<Integer, View> viewMap = (HashMap<Integer, View>) root.getTag();
        if (viewMap == null) {
            viewMap = new HashMap<Integer, View>();
            root.setTag(viewMap);
        }
        View view = viewMap.get(id);
        if (view == null) {
            view = root.findViewById(id);
            if (view != null)
                viewMap.put(id, view);
        }
        return (T) view;
    }

    /**
     * Starts the target activity from the given one with the extras in data (may be null). With
     * a request code it is started for a result.
     */
    public static void turnTo(Class<? extends BaseActivity> target, Integer requestCode, Bundle data,
            BaseActivity activity) {
        Intent intent = new Intent(activity, target);
        if (data != null)
            intent.putExtras(data);
        if (requestCode != null)
            activity.startActivityForResult(intent, requestCode);
        else
            activity.startActivity(intent);
    }

    /**
     * Hands a request result to the target: each public method of the target taking a single
     * parameter of the tag class (the result type the request expects) is called with the
     * response. A response of another class is not handed over.
     */
    public static void onCompute(Object target, Response response, Class tag) {
        if (tag == null || (response != null && !tag.isInstance(response)))
            return;
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (params.length == 1 && params[0] == tag) {
                try {
                    method.invoke(target, response);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
