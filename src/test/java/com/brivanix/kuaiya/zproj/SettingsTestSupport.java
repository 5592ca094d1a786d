/*
 * Provides two helpers for the settings and about tests. The first clears the static field named
 * instance on each given class through reflection, so the next getInstance call builds a new
 * object against the current test's application. The second polls a condition and lets real time
 * and the main looper's clock advance together until it holds.
 */
package com.brivanix.kuaiya.zproj;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the settings / about tests: singletons dropped between tests, and waiting for
 * work that the screens hand to the background executor.
 */
public class SettingsTestSupport {

    /**
     * Singletons such as UpdateChecker or LanguagePrefs outlive each test's application and keep
     * its preferences: start from none.
     */
    public static void dropInstances(Class<?>... singletons) throws Exception {
        for (Class<?> singleton : singletons) {
            // getDeclaredField throws NoSuchFieldException for a class that has no field of
            // exactly this name, which fails the test's setup.
            Field instance = singleton.getDeclaredField("instance");
            // The field may be private, so access is opened before the static value is set to
            // null.
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is on the wall clock, not the looper's clock, so looper time skipped by
        // idleFor does not use it up.
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before any waiting, so one that already holds returns at once.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives background executor threads time to finish; the looper step
            // then runs whatever they posted back to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
