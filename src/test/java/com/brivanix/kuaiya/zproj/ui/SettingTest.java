/*
 * Robolectric tests of the settings screen opened from home. They check each entry's English title
 * and the screen each entry starts, with About started for a result. They also check that a
 * language picked in the language list turns the already open settings right-to-left, that privacy
 * opens the app's own web page screen, and what the two stop entries do. Update and language
 * singletons are dropped before each test, and the language ones again after it, so nothing from
 * one test's application reaches the next. ShadowSoLoader is installed for the whole class.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.brivanix.kuaiya.ws.component.activity.webpage.WebPageActivity;
import com.brivanix.kuaiya.ws.component.update.UpdateChecker;
import com.brivanix.kuaiya.ws.component.view.itemview.ItemView;
import com.brivanix.kuaiya.zproj.LockTestSupport;
import com.brivanix.kuaiya.zproj.ShadowSoLoader;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.service.BootService;
import com.brivanix.kuaiya.zproj.fingerPrint.FingerprintSettingActivity;
import com.brivanix.kuaiya.zproj.settingAbout.aboutus.AboutUsActivity;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.FeedbackActivity;
import com.brivanix.kuaiya.zproj.settingAbout.language.LanguageChangeNotifier;
import com.brivanix.kuaiya.zproj.settingAbout.language.LanguagePrefs;
import com.brivanix.kuaiya.zproj.settingAbout.language.MultiLanguageActivity;
import com.brivanix.kuaiya.zproj.settingAbout.shareAbout.ShareActivity;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.brivanix.kuaiya.zproj.SettingsTestSupport.dropInstances;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SettingTest {
    /**
     * Replaced before each test; the stop test sets the mode flags through it and reads them back
     * after the tap.
     */
    private AppSettings settings;

    @Before
    public void freshState() throws Exception {
        settings = LockTestSupport.freshSettings();
        // Dropped here so that no instance left by an earlier test is used during this one.
        dropInstances(UpdateChecker.class, LanguagePrefs.class, LanguageChangeNotifier.class);
    }

    private static SettingActivity openSettings() {
        // Reaches settings through the home entry labelled R.string.comm_setting, the way a user
        // would.
        return LockTestSupport.openFromHome(R.string.comm_setting, SettingActivity.class);
    }

    /** Taps the entry and returns the class of the screen it started. */
    private static String tap(SettingActivity setting, int id) {
        // Each call consumes the next started intent, so entries must be tapped and checked one at
        // a time. An intent without a component would make getComponent return null and throw
        // here.
        setting.findViewById(id).performClick();
        return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
    }

    private static String title(SettingActivity setting, int id) {
        // The cast only works for entries built as an ItemView; any other view type throws
        // ClassCastException.
        return ((ItemView) setting.findViewById(id)).getTitle();
    }

    /** The language chosen here must not reach the next test's start. */
    @After
    public void forgetLanguage() throws Exception {
        // Runs even when the test fails, so a right-to-left language picked in one test cannot
        // change the layout direction or titles in the next.
        dropInstances(LanguagePrefs.class, LanguageChangeNotifier.class);
    }

    @Test
    public void homeOpensSettingsWithItsItems() {
        SettingActivity setting = openSettings();
        // The expected titles are the English strings, so these checks only hold while the English
        // resources are chosen.
        assertEquals("Recommend to friend", title(setting, R.id.itemview_share));
        assertEquals("Feedback", title(setting, R.id.itemview_feedback));
        assertEquals("Multi language", title(setting, R.id.itemview_multi_language));
        assertEquals("About", title(setting, R.id.itemview_about));
        assertEquals("Privacy policy", title(setting, R.id.itemview_privacy));
        assertEquals("Unlock with fingerprint", title(setting, R.id.itemview_answer));
        assertEquals("Turn off the system lock", title(setting, R.id.itemview_stop_system_lock));
        assertEquals("Close screenlockz", title(setting, R.id.itemview_stop_screenlockz));

        // The share, feedback, language and fingerprint entries open their screens.
        assertEquals(ShareActivity.class.getName(), tap(setting, R.id.itemview_share));
        assertEquals(FeedbackActivity.class.getName(), tap(setting, R.id.itemview_feedback));
        assertEquals(MultiLanguageActivity.class.getName(), tap(setting, R.id.itemview_multi_language));
        assertEquals(FingerprintSettingActivity.class.getName(), tap(setting, R.id.itemview_answer));
        // About is opened for a result; request code 8 refreshes the update badge on return.
        setting.findViewById(R.id.itemview_about).performClick();
        ShadowActivity.IntentForResult about = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(AboutUsActivity.class.getName(), about.intent.getComponent().getClassName());
        assertEquals(8, about.requestCode);
    }

    @Test
    public void aLanguageChoiceReachesTheOpenSettings() {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.itemview_multi_language).performClick();
        MultiLanguageActivity languages = LockTestSupport.next(setting, MultiLanguageActivity.class);
        // Runs the tasks the language screen posted during start-up before its list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = languages.findViewById(R.id.recyclerview);
        // The list is measured and laid out by hand at 1080 by 1920 so that its rows exist as
        // children and the sixth row, index 5, can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(5).findViewById(R.id.layout_root).performClick(); // Urdu

        // Settings listens to the language notice and turns its layout right-to-left (seen once
        // the next frame has laid it out).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.LAYOUT_DIRECTION_RTL, setting.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void privacyOpensThePage() {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.itemview_privacy).performClick();
        // No browser here, so the app's own web page screen shows it.
        WebPageActivity page = LockTestSupport.next(setting, WebPageActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        // Only the URL the web view last loaded is checked; no page content is loaded in the test.
        assertEquals("http://web.appservice.example/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void stopLockClearsTheModesAndStopsTheService() {
        // All four mode flags start on, so the single combined assertFalse below fails if any one
        // of them survives the tap.
        settings.setNumChecked(true);
        settings.setFinChecked(true);
        settings.setSlip1(true);
        settings.setSlip2(true);
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.itemview_stop_screenlockz).performClick();

        assertFalse(settings.isNumChecked() || settings.isFinChecked() || settings.isSlip1() || settings.isSlip2());
        // Read from the application's shadow, which records stopService calls made in the test;
        // the first one recorded must name BootService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BootService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("Close screenlockz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopSystemLockOpensTheSystemSettings() {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.itemview_stop_system_lock).performClick();
        // With the shadow keyguard not secure, which is its default, the entry only shows a
        // success toast and opens nothing.
        assertEquals("Close system succeed", ShadowToast.getTextOfLatestToast());

        KeyguardManager keyguard = (KeyguardManager) setting.getSystemService(Context.KEYGUARD_SERVICE);
        // Once the keyguard reports a secure lock, the same tap opens the system settings screen
        // instead.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        setting.findViewById(R.id.itemview_stop_system_lock).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
    }
}
