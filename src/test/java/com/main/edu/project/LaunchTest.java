/*
 * Checks the launch path against the in-process server by stepping the main looper by hand. The
 * manifest's launcher entry is the splash, which has started nothing after one second but, after
 * four seconds in total, has started MainActivity and is finishing. The started intent then builds
 * the main screen, whose first tab's fragment is registered under the tag tab0.
 */
package com.main.edu.project;

import android.content.Intent;
import android.os.Looper;

import com.main.edu.project.main.activity.MainActivity;
import com.main.edu.project.main.activity.WelcomeActivity;
import com.main.edu.project.main.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ServerTest {

    @Test
    public void launcherShowsSplashThenOpensMainActivity() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Looper time advances only here, so the splash's delayed start is shown to fall after one
        // second and by four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0") instanceof MainFragment);
    }
}
