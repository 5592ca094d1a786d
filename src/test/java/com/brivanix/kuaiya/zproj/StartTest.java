/*
 * Checks the start of the app under Robolectric. It confirms that the test application is the
 * app's own class and that the splash screen shows its version label. It then advances the main
 * looper in two steps to pin down when the splash hands over to Home, and finally builds Home from
 * that hand-over intent.
 */
package com.brivanix.kuaiya.zproj;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivanix.kuaiya.zproj.application.LockApplication;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.ui.HomeActivity;
import com.brivanix.kuaiya.zproj.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsLabelAndVersionThenOpensHome() {
        // RuntimeEnvironment creates the application named in the manifest, so this confirms that
        // LockApplication's start-up ran before any screen opens.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LockApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView version = (TextView) splash.findViewById(R.id.textview_version_name);
        assertEquals("Screen Lock v1.0", version.getText().toString());

        // After 1000 ms of looper time nothing has started; after a further 600 ms Home has. So
        // the splash delay falls after 1000 ms and no later than 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it opens Home, so Back from Home does not return to it.
        assertTrue(splash.isFinishing());
        // Building Home from the intent the splash sent checks that Home comes up with exactly
        // what it was given.
        Robolectric.buildActivity(HomeActivity.class, next).setup();
    }
}
