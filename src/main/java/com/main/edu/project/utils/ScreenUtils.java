/*
 * Stateless screen helpers. They convert dp to pixels, read an asset file as UTF-8 text, and
 * measure how much of the real display lies below the window's visible frame.
 */
package com.main.edu.project.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScreenUtils {

    public static float dpToPx(Context context, int dp) {
        // For example, 16 dp at a display density of 2.0 gives 32.0f pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Text of a file in assets, or "" if it can't be read. */
    public static String readAssetText(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. The buffer is not
            // empty, so each read returns at least one byte until then.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The whole file is decoded at once, so a multi-byte character split across two reads
            // is still decoded correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Height of the screen below the activity's visible frame (e.g. a navigation bar). */
    public static int getHeightOffset(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // With a real height of 1920 and a frame bottom of 1800 the result is 120. A bottom of 0
        // (not yet laid out) gives 0, and max keeps the result from going negative.
        return frame.bottom > 0 ? Math.max(0, dm.heightPixels - frame.bottom) : 0;
    }
}
