/*
 * Records crashes through one shared handler. init keeps the context and puts this object in front
 * of whatever default handler was set before. uncaughtException writes the log first and then
 * passes the same thread and exception to that earlier handler. The log is written on the crashing
 * thread before the earlier handler runs. A second init finds this object already installed, so it
 * only replaces the context and keeps the first chained handler.
 */
package com.prirator.suitcase.business;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.prirator.suitcase.constant.Constant;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches exceptions no thread handled: writes the stack trace with the device and app version
 * to a file under the app's crash folder, then hands the exception on to the handler that was
 * installed before, which ends the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Created lazily by getInstance; the class lock there prevents two threads from creating two
     * handlers.
     */
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Installs this handler as the default one for uncaught exceptions.
     */
    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a repeated init would store this object as defaultHandler, and
        // uncaughtException would then call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        // Null when no handler was installed before init; the exception then stops here after
        // being logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes crash-yyyyMMdd-HHmmss.log into SUITCASE_ABSOLUTE_PATH/crash.
     */
    private void saveCrashInfo(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        // The trace is rendered once and used for both logcat and the file.
        ex.printStackTrace(new PrintWriter(trace));
        Log.e(TAG, trace.toString());
        try {
            File dir = new File(Constant.Path.SUITCASE_ABSOLUTE_PATH, "crash");
            // If the folder cannot be made, only the file is skipped; logcat already holds the
            // trace.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // The name has second resolution and FileWriter truncates, so a second crash within
            // the same second replaces the earlier file.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
            try {
                writer.write("thread: " + thread.getName() + "\n");
                writer.write("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android "
                        + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n");
                writer.write("app: " + appVersion() + "\n\n");
                writer.write(trace.toString());
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // Catching here keeps a logging failure from replacing the original crash, which
            // uncaughtException still passes on.
            Log.e(TAG, "crash log not written", e);
        }
    }

    private String appVersion() {
        try {
            // Any exception from the package lookup gives "unknown" instead of breaking the crash
            // log.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }
}
