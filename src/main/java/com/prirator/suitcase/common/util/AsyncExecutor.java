/*
 * Runs a task through ThreadUtils and delivers its return value to a finish listener via a
 * Handler. The start listener fires synchronously on the caller's thread before the task is handed
 * off. The finish listener runs on the looper of the thread that created this object.
 */
package com.prirator.suitcase.common.util;

import android.os.Handler;
import android.os.Message;

/**
 *
 * Description:异步操作 开始，结束监听
 */

public class AsyncExecutor {

    private OnStartListener onStartListener;
    private OnFinishListener onFinishListener;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The listener is read at delivery time, so replacing it after execute changes who
            // receives the result.
            if (msg.what == 0 && onFinishListener != null) {
                onFinishListener.end(msg.obj);
            }
        }
    };

    public void execute(OnExecute exe){
        // Fires even when exe is null, though no finish follows in that case.
        if(onStartListener != null) onStartListener.start();
        ThreadUtils.execute(() -> mExecute(exe));
    }

    public AsyncExecutor setOnStartListener(OnStartListener onStart) {
        onStartListener = onStart;
        return this;
    }

    public AsyncExecutor setOnFinishListener(OnFinishListener onFinish) {
        onFinishListener = onFinish;
        return this;
    }

    /**
     * If run throws, no message is sent and the finish listener is never called.
     */
    private void mExecute(OnExecute exe){
        if(exe == null) return;
        Object obj = exe.run();
        Message msg = new Message();
        msg.what = 0;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public interface OnExecute{
        Object run();
    }

    public interface OnStartListener{
        void start();
    }

    public interface OnFinishListener{
        void end(Object obj);
    }
}
