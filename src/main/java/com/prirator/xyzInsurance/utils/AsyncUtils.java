/*
 * Runs an AsyncCallable on an Android AsyncTask: onCallEarliest before the task starts, call in
 * the background, then onCallback with the result.
 */
package com.prirator.xyzInsurance.utils;

import android.os.AsyncTask;

public class AsyncUtils {

    public static <T> void doAsync(final AsyncCallable<T> pCallable) {
        new AsyncTask<Void, Void, T>() {
            
           @Override
          protected void onPreExecute() {
              super.onPreExecute();
              try {
                pCallable.onCallEarliest();
            } catch (Exception e) {
                e.printStackTrace();
            }
          }

            @Override
            protected T doInBackground(Void... params) {
                try {
                    return pCallable.call();
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(T result) {
                pCallable.onCallback(result);
            }

        }.execute((Void[]) null);
    }
}
