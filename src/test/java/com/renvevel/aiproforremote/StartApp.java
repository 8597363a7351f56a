/*
 * Boots one app screen inside Robolectric outside the normal test run and saves a picture of
 * whatever is on top. main runs the nested Run class through JUnitCore, and Run builds an AppHost
 * for a brand, starts the chosen activity, lets simulated time pass, optionally accepts a
 * first-launch dialog, then draws the top window to a PNG. System properties pick the brand,
 * activity, run time, output path and whether to accept, each with a default.
 */
package com.renvevel.aiproforremote;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric with the dash-cam stand-in (see README):
 * mvn -q test-compile exec:exec@start [-Dstart.seconds=5] [-Dstart.png=...] [-Dstart.activity=...]
 * [-Dstart.accept=true]
 */
public class StartApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Run.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // Success needs both no failures and exactly one test run, because JUnitCore reports a run
        // with zero tests as successful.
        System.exit(r.wasSuccessful() && r.getRunCount() == 1 ? 0 : 1);
    }

    /** Run through JUnitCore by main(); surefire skips nested classes. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppHost.ShownSurfaceView.class)
    public static class Run {
        /**
         * The steps run in a fixed order: start, short wait, optional accept, the main wait, then
         * the capture.
         */
        @Test
        public void run() throws Exception {
            AppHost host = new AppHost(System.getProperty("start.brand", "brisavio"));
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    System.getProperty("start.activity", "com.renvevel.aiproforremote.activity.StartAct37"));
            host.start(cls);
            // Half a second first gives a first-launch dialog time to appear before start.accept
            // is checked.
            host.run(0.5);
            // Boolean.getBoolean is true only when the property reads "true", ignoring case, and
            // the accept step runs only when some dialog has been created.
            if (Boolean.getBoolean("start.accept") && ShadowDialog.getLatestDialog() != null) {
                AppHost.acceptFirstLaunch();
            }
            // The value is parsed as a double, so fractions such as 2.5 work, while a non-number
            // throws and fails the run.
            host.run(Double.parseDouble(System.getProperty("start.seconds", "5")));
            Activity activity = host.current;
            System.out.println("On screen: " + activity.getClass().getName()
                    + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? " (a dialog is showing)" : ""));
            // A showing dialog is drawn instead of the activity because its window lies over it;
            // the latest dialog is read again each time rather than held.
            View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? ShadowDialog.getLatestDialog().getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            write(root, new File(System.getProperty("start.png", "target/start.png")));
            host.stop();
        }

        /**
         * Lays out a root that has had no layout pass, draws it into an ARGB bitmap and writes
         * that as PNG, creating missing folders.
         */
        static void write(View root, File file) throws Exception {
            int w = root.getResources().getDisplayMetrics().widthPixels;
            int h = root.getResources().getDisplayMetrics().heightPixels;
            // Zero width means no layout has happened yet; with the configured xhdpi 360x640 dp
            // screen the root is measured exactly 720 px wide and at most 1280 px high.
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            // Bitmap.createBitmap throws for a zero width or height, so a root that measures empty
            // ends the run here.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // getAbsoluteFile comes first so a bare relative name still has a parent folder for
            // mkdirs.
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + file.getAbsolutePath());
        }
    }
}
