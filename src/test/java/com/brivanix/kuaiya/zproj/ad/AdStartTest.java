/*
 * Drives the ad start-up under a connected network. It obtains the send-screen ad view, confirms
 * it shares the loader in slot 0 of the single-ad cache, and attaches it to an activity window.
 * After each run of the main looper it checks the loader's flags and which child views are shown,
 * both after the first round of no-fill results and across the 20 s refresh boundary.
 */
package com.brivanix.kuaiya.zproj.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.ws.component.admob.loader.nativead.RefreshingAdLoader;
import com.brivanix.kuaiya.ws.component.admob.nativead.cache.SingleAdCache;
import com.brivanix.kuaiya.ws.component.progresswheel.ProgressWheel;
import com.brivanix.kuaiya.ws.component.view.emptyview.EmptyView;
import com.brivanix.kuaiya.zproj.ad.send.SendMixAdManager;
import com.brivanix.kuaiya.zproj.ad.send.SendMixAdWrapperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start sets up the ads: the consent request is answered, then the send-screen ad view
 * loads through the waterfall of ad units. The Mobile Ads stand-in fills none of them, so the
 * view ends on its tap-to-retry empty view, and the 20 s refresh tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStartTest {

    @Test
    public void consentAnsweredThenNoFillShowsEmptyViewAndRetries() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active before the view is obtained, so the loading
        // that follows sees a network from the start.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        SendMixAdWrapperView adView = SendMixAdManager.getInstance().obtainView(app);
        RefreshingAdLoader loader = SingleAdCache.getInstance().getAd(0);
        // Being the same object means the view reports the cached loader's state, so the flags
        // checked below describe what the view shows.
        assertSame(loader, adView.getAdLoader());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView);

        // consent answer -> loadAd -> one request per ad unit, each ending in no-fill
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.isAdLoaded());
        assertFalse(loader.isAdLoading());
        assertNull(loader.getCurrentAd());
        // The first child is hidden with INVISIBLE, not GONE, so it keeps its place in the layout
        // while the empty view shows.
        assertEquals(View.INVISIBLE, adView.getChildAt(0).getVisibility());
        assertEquals(View.GONE, childOf(adView, ProgressWheel.class).getVisibility());
        assertEquals(View.VISIBLE, childOf(adView, EmptyView.class).getVisibility());

        // 20 s after the last failure the refresh runs: a request is in flight again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19999));
        assertFalse(loader.isAdLoading());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(loader.isAdLoading());
        // Draining the looper lets the retried requests fail as well, so the view returns to the
        // empty view and is not left on the progress wheel.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.isAdLoaded());
        assertEquals(View.VISIBLE, childOf(adView, EmptyView.class).getVisibility());
    }

    /**
     * Only direct children are searched. If several match, the last one wins, and null comes back
     * when none does.
     */
    private static View childOf(ViewGroup parent, Class<? extends View> type) {
        View found = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                found = parent.getChildAt(i);
            }
        }
        return found;
    }
}
