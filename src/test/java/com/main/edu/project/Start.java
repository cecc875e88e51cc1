/*
 * A single test method does the whole run, and printTexts walks the view tree of the screen
 * reached. Nothing is asserted, so the output consists only of the console lines and the PNG file,
 * and the run stops only if an exception is thrown.
 */
package com.main.edu.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.http.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import edu.server.ExamServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric. Starts the server replacement in-process unless the
 * system property edu.server names one, launches the manifest's launcher activity, lets the splash
 * run into the next screen, prints the texts that screen shows and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ExamServer server = null;
        // When edu.server is set, ApiConfig.baseUrl is not touched here and no server is stopped
        // at the end.
        if (System.getProperty("edu.server") == null) {
            // The base URL is built from the port the server reports rather than from a fixed one.
            server = ExamServer.start(0);
            ApiConfig.baseUrl = "http://localhost:" + server.getPort() + "/";
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by name from the launch intent, and the next screen's class
        // from its intent, so whatever the manifest and the splash choose is what runs.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Five seconds of main-looper time let the splash's delayed start run;
        // getNextStartedActivity then returns the intent it recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View root = screen.getWindow().getDecorView();
        // The bitmap matches the exact measure specs and the layout bounds below, a 1080 by 1920
        // portrait screen.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawn twice: images that wait for their view's size arrive after the first pass.
        for (int pass = 0; pass < 2; pass++) {
            // Each pass runs 25 steps of 100 ms looper time plus a 40 ms real sleep, which is 2.5
            // s of looper time. This gives background requests time to post their results to the
            // main thread.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(40);
            }
            // Measure and layout are done by hand with exact specs, because the decor view is
            // drawn straight into the bitmap rather than by a frame.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.draw(new Canvas(bitmap));
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        printTexts(root);
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Depth-first walk that drops any view that is not VISIBLE together with its whole subtree,
     * and prints each non-empty text in tree order. Buttons and edit texts are printed too, since
     * they extend TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
