/*
 * Drives the app's update check through Robolectric against a local HTTP server. Before each test
 * the server's base URL goes into the ws.update.host system property, and the old value is put
 * back afterwards. Each test sets the release the server reports, then opens either the update
 * screen or the app's start. It waits until the check's state text or offer dialog appears. It
 * then checks the views, the queued DownloadManager request, the server's request log and the
 * shared UpdateChecker result. The update singletons are dropped first, so one test's check result
 * never carries into the next.
 */
package com.brivanix.kuaiya.zproj.settingAbout.aboutus;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.component.update.UpdateChecker;
import com.brivanix.kuaiya.ws.component.update.UpdateManager;
import com.brivanix.kuaiya.zproj.ShadowSoLoader;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.ui.HomeActivity;
import com.brivanix.kuaiya.zproj.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import updateserver.UpdateServer;

import static com.brivanix.kuaiya.zproj.LockTestSupport.next;
import static com.brivanix.kuaiya.zproj.SettingsTestSupport.await;
import static com.brivanix.kuaiya.zproj.SettingsTestSupport.dropInstances;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check against the loopback stand-in server, which the "ws.update.host" property
 * points UpdateHelper at. The installed version is 1 (versionCode in the manifest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class UpdateTest {
    /**
     * Started fresh in startServer and stopped in stopServer; its getRequests log is how the tests
     * count the checks made.
     */
    private UpdateServer server;
    /**
     * The ws.update.host value from before the test, as returned by System.setProperty; null means
     * the property was unset, so teardown clears it instead of setting it back.
     */
    private String updateHost;

    @Before
    public void startServer() throws Exception {
        // Dropped before anything else, so the next check starts without an earlier test's
        // hasNewVersion result.
        dropInstances(UpdateChecker.class, UpdateManager.class);
        server = UpdateServer.start();
        // Must come after the server starts, since its base URL is only known then, and before any
        // screen opens, because the update screen checks as soon as it is set up.
        updateHost = System.setProperty("ws.update.host", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // Restoring the earlier value keeps this test's host from leaking into later tests in the
        // same JVM.
        if (updateHost == null) {
            System.clearProperty("ws.update.host");
        } else {
            System.setProperty("ws.update.host", updateHost);
        }
        server.stop();
    }

    /** Opens the update screen, which checks at once, and waits for the check to end. */
    private static UpdateActivity checkNow(String expectedState) throws Exception {
        // setup() runs create, start and resume, which starts the check; the activity comes back
        // before the check has finished.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        final TextView state = update.findViewById(R.id.textview_check_state);
        // The check ends off the main thread, so this waits until the state text equals the
        // expected string exactly; a check that ends in any other state never meets the condition.
        await(() -> expectedState.equals(state.getText().toString()));
        return update;
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        // Version code 2 is above the installed 1, so the check must report a newer release with
        // this version name and notes.
        server.setRelease(2, "2.0", "Faster unlock");
        UpdateActivity update = checkNow("New version 2.0");

        assertEquals("Faster unlock", ((TextView) update.findViewById(R.id.textview_update_info)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.button_update).getVisibility());
        // The release description is fetched from this path on the configured host.
        assertTrue(server.getRequests().contains("GET /sz/ScreenLockz_release.xml"));
        // Saved for the About row and the Settings badge.
        assertTrue(UpdateChecker.getInstance().hasNewVersion());
    }

    @Test
    public void updateDownloadsTheNewApk() throws Exception {
        server.setRelease(2, "2.0", "Faster unlock");
        UpdateActivity update = checkNow("New version 2.0");
        // Tapping update while the newer release is shown queues the download.
        update.findViewById(R.id.button_update).performClick();

        // No market channel here: the APK is downloaded (and installed once the download is done).
        DownloadManager downloads = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request: the single tap queues one download and no more.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The APK address uses the same host, with the version name 2.0 in the file name.
        assertEquals(server.getBaseUrl() + "/apk/ScreenLock_2.0.apk", shadowOf(request).getUri().toString());
        assertEquals("Update look pregress in notification", ShadowToast.getTextOfLatestToast());
        // The update screen closes itself once the download is queued.
        assertTrue(update.isFinishing());
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        // Version code 1 equals the installed one, so nothing newer is reported and the update
        // button stays hidden.
        server.setRelease(1, "1.0", "");
        UpdateActivity update = checkNow("Update already newest version");

        assertEquals(View.GONE, update.findViewById(R.id.button_update).getVisibility());
        assertFalse(UpdateChecker.getInstance().hasNewVersion());
    }

    @Test
    public void failedFetchShowsTheError() throws Exception {
        // Every request now gets status 500, so the fetch fails and the screen shows the error
        // text.
        server.setFailStatus(500);
        UpdateActivity update = checkNow("Update get version info error");

        assertEquals(View.GONE, update.findViewById(R.id.button_update).getVisibility());
        // By the time the error state is shown, the server has seen a single request.
        assertEquals(1, server.getRequests().size());
    }

    /** The app's start: the splash, and after its delay the Home screen it opens. */
    private static HomeActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by 1600 ms so the splash's delayed step has run; next
        // then picks up the activity it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return next(splash, HomeActivity.class);
    }

    @Test
    public void startOffersTheNewerVersionOnce() throws Exception {
        // Robolectric reports a connected mobile network, on which the automatic check is due.
        server.setRelease(2, "2.0", "Faster unlock");
        // The automatic check runs during this start; its offer dialog shows up only after the
        // check ends.
        HomeActivity home = start();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Faster unlock", ((TextView) offer.findViewById(R.id.textview_message)).getText().toString());
        // The offer's right button accepts it and queues the download of the 2.0 APK.
        offer.findViewById(R.id.button_right).performClick();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.getBaseUrl() + "/apk/ScreenLock_2.0.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // A second start with the same singletons and server: the check runs again, and the server
        // sees a second request, but no new offer may be shown.
        start();
        // The check runs on BackgroundExecutor's pool; waiting for zero active tasks after the
        // second request makes sure that check has ended, not only been sent.
        ThreadPoolExecutor checks = (ThreadPoolExecutor) BackgroundExecutor.getInstance().getExecutor();
        await(() -> server.getRequests().size() == 2 && checks.getActiveCount() == 0);
        // Runs anything the finished check posted to the main thread before the dialogs are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the dialogs shown over the whole test: only the first start's offer.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
