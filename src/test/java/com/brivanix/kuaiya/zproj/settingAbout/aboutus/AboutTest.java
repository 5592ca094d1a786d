/*
 * Tests the about screen and the screens it opens. Before each test the singletons that hold
 * update, version-history and consent state are dropped, so they reread the current application's
 * preferences. Each tap's started intent is read from the shadow activity and checked for its
 * target class or its web page data. Work done off the main thread is awaited, and the seen state
 * of the version history is checked after it is rebuilt from preferences.
 */
package com.brivanix.kuaiya.zproj.settingAbout.aboutus;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.activity.webpage.WebPageActivity;
import com.brivanix.kuaiya.ws.component.gdpr.GdprActivity;
import com.brivanix.kuaiya.ws.component.gdpr.adprovider.AdProviderActivity;
import com.brivanix.kuaiya.ws.component.update.UpdateChecker;
import com.brivanix.kuaiya.ws.component.view.itemview.ItemView;
import com.brivanix.kuaiya.zproj.ShadowSoLoader;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.settingAbout.aboutus.versionchange.VersionChangeActivity;
import com.brivanix.kuaiya.zproj.settingAbout.aboutus.versionchange.VersionHistoryState;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.brivanix.kuaiya.zproj.SettingsTestSupport.await;
import static com.brivanix.kuaiya.zproj.SettingsTestSupport.dropInstances;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AboutTest {

    @Before
    public void freshState() throws Exception {
        // These three singletons keep state across tests, so clearing them gives each test new
        // instances tied to its own application.
        dropInstances(UpdateChecker.class, VersionHistoryState.class, ConsentInformation.class);
    }

    /** Taps the view and returns the screen it started. */
    private static Intent tap(AboutUsActivity about, int id) {
        about.findViewById(id).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutEntriesOpen() throws Exception {
        // In the EEA (the consent stand-in's debug geography) the ad-settings link is offered.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textview_version_name)).getText().toString());

        assertEquals(UpdateActivity.class.getName(), tap(about, R.id.itemview_update).getComponent().getClassName());
        assertEquals(VersionChangeActivity.class.getName(), tap(about, R.id.itemview_history_version).getComponent().getClassName());
        assertEquals(BdActivity.class.getName(), tap(about, R.id.itemview_bd).getComponent().getClassName());
        // No browser here: the links open in the app's web page screen.
        Intent privacy = tap(about, R.id.textview_privacy_statement);
        assertEquals(WebPageActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(about.getString(R.string.statement_privacy_url_screenlockz), privacy.getStringExtra("webpage_data"));
        assertEquals(about.getString(R.string.statement_use_url_webshare), tap(about, R.id.textview_use_statement).getStringExtra("webpage_data"));
        assertEquals("http://www.home-intl.example", tap(about, R.id.itemview_view_website).getStringExtra("webpage_data"));

        final View gdpr = about.findViewById(R.id.textview_gdpr);
        // The ad-settings link only shows once the consent check finishes on a background thread,
        // so the test waits for it instead of checking at once.
        await(() -> gdpr.getVisibility() == View.VISIBLE);
        Intent adSettings = tap(about, R.id.textview_gdpr);
        assertEquals(GdprActivity.class.getName(), adSettings.getComponent().getClassName());
        // The consent screen is built from the intent the about screen sent, then its
        // how-it-is-used link is followed to the ad provider list.
        GdprActivity consent = Robolectric.buildActivity(GdprActivity.class, adSettings).setup().get();
        consent.findViewById(R.id.textview_how_use).performClick();
        Intent providers = shadowOf(consent).getNextStartedActivity();
        assertEquals(AdProviderActivity.class.getName(), providers.getComponent().getClassName());
        Robolectric.buildActivity(AdProviderActivity.class, providers).setup();
    }

    @Test
    public void versionHistoryIsMarkedSeen() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Before the history has been opened, its item carries a badge.
        assertTrue(((ItemView) about.findViewById(R.id.itemview_history_version)).hasShownBadge());

        VersionChangeActivity history = Robolectric.buildActivity(VersionChangeActivity.class, tap(about, R.id.itemview_history_version)).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerview);
        // A measure spec of 0 means UNSPECIFIED with size 0. The layout pass that follows makes
        // the RecyclerView create its first rows, so child 0 exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The history has 29 entries, with the newest first and badged.
        assertEquals(29, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("Version 2.0.1", ((TextView) newest.findViewById(R.id.textview_version)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.view_badge).getVisibility());

        history.onBackPressed();
        assertTrue(history.isFinishing());
        // Leaving the history by Back is what marks it as seen.
        assertTrue(VersionHistoryState.getInstance().isSeen());
        // Kept in the preferences: a new start reads it back.
        dropInstances(VersionHistoryState.class);
        assertTrue(VersionHistoryState.getInstance().isSeen());
        ItemView reopened = Robolectric.buildActivity(AboutUsActivity.class).setup().get().findViewById(R.id.itemview_history_version);
        // A new about screen reads the stored flag and shows no badge.
        assertFalse(reopened.hasShownBadge());
    }

    @Test
    public void contactCopiesTheAddressAndWritesAnEmail() {
        BdActivity bd = Robolectric.buildActivity(BdActivity.class).setup().get();
        bd.findViewById(R.id.fab_copy).performClick();
        // Idling lets the toast posted by the copy appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) bd.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@appservice.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Bd email copied", ShadowToast.getTextOfLatestToast());

        bd.findViewById(R.id.button_contact_us).performClick();
        Intent chooser = shadowOf(bd).getNextStartedActivity();
        // The contact button sends a chooser; the mail intent it offers is taken from the
        // EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // The mail goes to the same address that the copy button put on the clipboard.
        assertEquals("support@appservice.example", email.getData().getSchemeSpecificPart());
    }
}
