/*
 * Walks from the Share page to the free-share page on a device that reports Wi-Fi Direct. It
 * follows the web-share service's start intent, which WebShareTestSupport uses to run the actual
 * HTTP server. reportGroupFormed then sends the broadcast of this phone owning a group at
 * 127.0.0.1. The test polls until the page shows the group name, passphrase, QR code and the
 * server's /apk address, then pings the server there and destroys the page to see the service
 * stopped. setUp first re-registers the process-wide receivers on this test's application.
 */
package com.brivanix.kuaiya.zproj.settingAbout.shareAbout;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.view.View;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.network.MobileDataHelper;
import com.brivanix.kuaiya.ws.base.network.NetworkManager;
import com.brivanix.kuaiya.ws.base.receiver.ReceiverManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.WebShareTestSupport;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.HttpServerThread;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.WebShareService;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Free share (from Settings → Share) on a phone with Wi-Fi Direct: the page asks for a group, starts the web-share server,
 * and once the system reports the group shows its name, password and the server's address, where
 * the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeShareActivityTest {
    private Application app;
    /**
     * Set once the service is started from its intent; tearDown destroys it only when the test got
     * that far.
     */
    private ServiceController<WebShareService> server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before any receiver or page touches the application.
        WebShareTestSupport.initApp(app);
        // The receivers and the Wi-Fi Direct channel are set up on this test's application, as at
        // the app's start (they are kept process-wide and would still belong to an earlier test's).
        NetworkManager.getInstance().unregister();
        ReceiverManager.getInstance().unregister();
        // MobileDataHelper's private static instance is cleared by reflection, so it is made again
        // for this application.
        Field helper = MobileDataHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Registered again, now on this test's application, so the broadcast sent later reaches
        // its receivers.
        NetworkManager.getInstance().register(app);
        // Reports Wi-Fi Direct as present, the case this test covers.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI_DIRECT, true);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.destroy();
        }
    }

    @Test
    public void showsGroupDetailsAndTheServersAddress() throws Exception {
        ShareActivity share = ShareActivityTest.openShare();
        share.findViewById(R.id.itemview_share_free).performClick();
        // The tap starts the free-share page; its intent is replayed into a controller so the page
        // can later be paused and destroyed.
        Intent open = shadowOf(share).getNextStartedActivity();
        assertEquals(FreeShareActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<FreeShareActivity> controller = Robolectric.buildActivity(FreeShareActivity.class, open).setup();
        final FreeShareActivity activity = controller.get();

        // Other services may start before the web-share one, so started intents are skipped until
        // its class appears; if it never does, getNextStartedService returns null and the loop
        // fails.
        Intent start = shadowOf(app).getNextStartedService();
        while (!WebShareService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not run a started service by itself; the helper starts it from the
        // captured intent.
        server = WebShareTestSupport.startServer(start);

        // The page fills in the group details only after this broadcast.
        reportGroupFormed();
        WebShareTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A URL ending in /apk shows that the server's address has been filled in.
                return text(activity, R.id.textview_url).endsWith("/apk");
            }
        });
        assertEquals("DIRECT-xy-ScreenLock", text(activity, R.id.textview_network_name));
        assertEquals("a1b2c3d4", text(activity, R.id.textview_password));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageview_qrcode).getVisibility());
        String url = text(activity, R.id.textview_url);
        assertEquals("http://127.0.0.1:" + HttpServerThread.getPort() + "/apk", url);

        // Swapping /apk for /ping reaches the same server; its reply shows that the shown address
        // is live.
        HttpURLConnection ping = WebShareTestSupport.request("GET", url.replace("/apk", "/ping"));
        assertEquals(200, ping.getResponseCode());
        assertEquals("var ping=true", new String(WebShareTestSupport.body(ping), "UTF-8"));

        // Leaving the page stops the server it started.
        controller.pause().stop().destroy();
        // Stopped intents are skipped until the web-share service's appears, which shows that
        // leaving the page stopped it.
        Intent stop = shadowOf(app).getNextStoppedService();
        while (!WebShareService.class.getName().equals(stop.getComponent().getClassName())) {
            stop = shadowOf(app).getNextStoppedService();
        }
    }

    /** What the system broadcasts once this phone owns the Wi-Fi Direct group. */
    private void reportGroupFormed() throws Exception {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = true;
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        WifiP2pGroup group = new WifiP2pGroup();
        group.setNetworkName("DIRECT-xy-ScreenLock");
        group.setPassphrase("a1b2c3d4");
        group.setIsGroupOwner(true);
        // A connected network of type TYPE_WIFI_P2P goes with the info, as in the system's
        // connection-changed broadcast.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED);
        Intent intent = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intent.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info);
        intent.putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, network);
        intent.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP, group);
        // Sent on the application, so the receivers registered on it in setUp get it.
        app.sendBroadcast(intent);
    }

    private static String text(FreeShareActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
