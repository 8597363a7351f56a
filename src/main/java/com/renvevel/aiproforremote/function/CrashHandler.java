package com.renvevel.aiproforremote.function;

import android.content.Context;

import com.renvevel.aiproforremote.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default handler for uncaught exceptions: writes the stack trace to a file in the given directory
 * (under the app's external files directory) and then hands the exception on to the handler that
 * was the default before init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    static final String TAG = "CrashHandler";

    private Context mContext;
    /**
     * With "", the crash files go straight into the external files directory.
     */
    private String mDirectory = "";
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    private static class CrashHandlerProduce {
        /**
         * The holder class creates the instance on the first getInstance, and class loading makes
         * that thread-safe.
         */
        static CrashHandler instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return CrashHandlerProduce.instance;
    }

    /**
     * @param directory directory name, e.g. "/Exception", taken relative to the external files directory
     */
    public void setDirectory(String directory) {
        mDirectory = directory;
    }

    public void init(Context context) {
        // The context is kept for the rest of the process, since the handler is a singleton.
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // a second init must not make this handler its own successor
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // A write failure is caught so that the previous handler still runs.
            saveToFile(thread, ex);
        } catch (Exception e) {
            Application.Loge(TAG, "cannot write the crash file: " + e);
        }
        // This is null when no handler was installed before init; then nothing more is done here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes one file per crash, named after the time, e.g. crash-20240101-120000.txt.
     */
    File saveToFile(Thread thread, Throwable ex) throws Exception {
        File dir = new File(mContext.getExternalFilesDir(null), mDirectory);
        // The result is not checked. If the folder is missing, FileWriter throws and
        // uncaughtException logs it.
        dir.mkdirs();
        // Names have one-second resolution, so two crashes in the same second write the same file.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "crash-" + time + ".txt");
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } finally {
            // The writer is closed even if printing fails, which flushes the text to the file.
            writer.close();
        }
        return file;
    }
}
