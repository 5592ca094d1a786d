/*
 * Checks the in-app language choice with a fresh LanguagePrefs and LanguageChangeNotifier in each
 * test. It opens the language list, taps the Arabic row and checks the saved preference, the app
 * locale, the right-to-left flag and the one notice to a registered listener. It then mimics a
 * restart: it resets resources to English, drops the cached preferences and calls the
 * application's onCreate, so that the saved choice must be applied again.
 */
package com.brivanix.kuaiya.zproj.settingAbout.language;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.LanguageUtil;
import com.brivanix.kuaiya.ws.base.device.LayoutDirectionUtil;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.zproj.ShadowSoLoader;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.brivanix.kuaiya.zproj.SettingsTestSupport.dropInstances;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class LanguageTest {

    @Before
    public void freshState() throws Exception {
        // Dropping both singletons gives each test a notifier with no listeners and preferences
        // that are read anew.
        dropInstances(LanguagePrefs.class, LanguageChangeNotifier.class);
    }

    /** The language chosen here must not reach the next test's start. */
    @After
    public void forgetLanguage() throws Exception {
        dropInstances(LanguagePrefs.class, LanguageChangeNotifier.class);
    }

    @Test
    public void languageChoiceChangesTheLocaleAndSurvivesARestart() throws Exception {
        // The test starts from English, so the change to Arabic below can be seen.
        assertEquals("en", LanguageUtil.getLocale().getLanguage());
        final List<Boolean> notices = new ArrayList<>();
        // Records each notice's layoutDirectionChange flag, so the test can check both how many
        // notices came and their value.
        LanguageChangeNotifier.getInstance().add(new LanguageChangeNotifier.LanguageChangeListener() {
            @Override
            public void onLanguageChanged(boolean layoutDirectionChange) {
                notices.add(layoutDirectionChange);
            }
        });

        MultiLanguageActivity languages = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        // Runs pending main-thread work so the adapter is filled before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = languages.findViewById(R.id.recyclerview);
        // Laying out at 1080x1920 creates the row views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(10, list.getAdapter().getItemCount());
        // Row 4 is the Arabic entry; its native name confirms it before the tap.
        TextView arabic = list.getChildAt(4).findViewById(R.id.textview);
        assertEquals("العربية", arabic.getText().toString());
        list.getChildAt(4).findViewById(R.id.layout_root).performClick();

        // Saved, applied to the app's resources, the layout turns right-to-left, listeners told.
        assertEquals("Arabic", LanguagePrefs.getInstance().getLanguage());
        assertEquals("ar", LanguageUtil.getLocale().getLanguage());
        assertTrue(LayoutDirectionUtil.HELPER.isRtl());
        assertEquals(1, notices.size());
        // The flag is true because moving from English to Arabic also flips the layout direction.
        assertTrue(notices.get(0));
        assertTrue(languages.isFinishing());

        // A new start: the process comes back in the system's language, and the start applies
        // the saved one.
        ResourceUtils.setLocale(Locale.ENGLISH);
        // Only LanguagePrefs is dropped, so its next instance must read the saved language back
        // from storage rather than hold it in memory.
        dropInstances(LanguagePrefs.class);
        assertFalse(LayoutDirectionUtil.HELPER.isRtl());
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        assertEquals("ar", LanguageUtil.getLocale().getLanguage());
        assertTrue(LayoutDirectionUtil.HELPER.isRtl());
    }
}
