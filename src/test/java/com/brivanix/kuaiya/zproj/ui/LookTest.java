/*
 * Robolectric tests for the lock screens' colours and pictures. The first two walk from a lock's
 * setting screen, through its right title button and the more-settings item, to a colour picker.
 * They tap the palette, save, and compare the shown hex text with the stored value: the time
 * colour for the pattern lock and the pad colour for the PIN lock. The last two build the picture
 * screens directly. A preset tile is stored by its name only after the confirm screen's button is
 * pressed. The gallery tile starts an ACTION_PICK, and its content URI is turned into a file path
 * through the local Gallery provider.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.brivanix.kuaiya.zproj.LockTestSupport.freshSettings;
import static com.brivanix.kuaiya.zproj.LockTestSupport.next;
import static com.brivanix.kuaiya.zproj.LockTestSupport.openFromHome;
import static com.brivanix.kuaiya.zproj.LockTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock screens' look, reached from the PIN and pattern setting screens' right title button.
 */
@RunWith(RobolectricTestRunner.class)
public class LookTest {
    /**
     * Replaced in setUp before every test; each assertion reads the stored values back through it
     * after the screens have acted.
     */
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
    }

    @Test
    public void patternLockTextColourIsTheTimeColour() {
        FingerSettingActivity setting = openFromHome(R.string.home_pattern_lock, FingerSettingActivity.class);
        setting.findViewById(R.id.imageview_right).performClick();
        FingerMoreSettingActivity more = next(setting, FingerMoreSettingActivity.class);
        // The colour picker is reached through the entry with id itemview_share on the
        // more-settings screen, so a change to that id breaks both colour tests.
        more.findViewById(R.id.itemview_share).performClick();
        FingerColorPickActivity pick = next(more, FingerColorPickActivity.class);
        pickColourAndSave(pick);
        // The label is read after saving and must equal the stored string exactly, including the
        // #FF prefix that pickColourAndSave has already checked.
        assertEquals(((TextView) pick.findViewById(R.id.textView)).getText().toString(), settings.getTimeColor());
    }

    @Test
    public void pinLockTextColourIsThePadColour() {
        NumSettingActivity setting = openFromHome(R.string.home_pin_lock, NumSettingActivity.class);
        setting.findViewById(R.id.imageview_right).performClick();
        NumMoreSettingActivity more = next(setting, NumMoreSettingActivity.class);
        more.findViewById(R.id.itemview_share).performClick();
        NumColorPickActivity pick = next(more, NumColorPickActivity.class);
        pickColourAndSave(pick);
        assertEquals(((TextView) pick.findViewById(R.id.textView)).getText().toString(), settings.getNumColor());
    }

    @Test
    public void presetBackgroundIsChosenOnConfirm() {
        // Built on its own rather than opened from home, so only the picture screen and the
        // confirm screen it starts take part.
        NumPictureActivity pictures = Robolectric.buildActivity(NumPictureActivity.class).setup().get();
        pictures.findViewById(R.id.image3).performClick();
        NumImageConfirmActivity confirm = next(pictures, NumImageConfirmActivity.class);
        // Tapping the tile alone stores nothing; the name is written only when the confirm button
        // is pressed, and that press also finishes the confirm screen.
        assertEquals(null, settings.getNumPic());
        confirm.findViewById(R.id.btn).performClick();
        assertEquals("image3", settings.getNumPic());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void galleryImageIsChosenFromThePickResult() {
        // Registers Gallery under the authority test.gallery, which is the authority of the result
        // URI below, so the picture screen's query on that URI reaches it.
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        FingerPictureActivity pictures = Robolectric.buildActivity(FingerPictureActivity.class).setup().get();
        pictures.findViewById(R.id.image6).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(pictures).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result goes back against the same intent the activity started, so its result
        // handling sees its own pick request; Gallery ignores the id 7 in the URI.
        shadowOf(pictures).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/7")));
        // The file path is stored, not the URI, and it is read back through getNumPic even though
        // FingerPictureActivity made the choice.
        assertEquals("/sdcard/DCIM/beach.jpg", settings.getNumPic());
    }

    /**
     * Taps a third of the way across and a quarter of the way down the palette, for example at
     * (100, 50) on a 300 by 200 palette. It then requires an opaque colour of #FF plus six
     * upper-case hex digits and presses the save button.
     */
    private static void pickColourAndSave(Activity pick) {
        android.view.View palette = pick.findViewById(R.id.colorPickerView);
        touch(palette, palette.getWidth() / 3f, palette.getHeight() / 4f);
        String shown = ((TextView) pick.findViewById(R.id.textView)).getText().toString();
        // The shown text doubles as the failure message, so a failed match prints what the label
        // actually said.
        assertTrue(shown, shown.matches("#FF[0-9A-F]{6}"));
        pick.findViewById(R.id.btn).performClick();
    }

    /**
     * A gallery whose one image lies at /sdcard/DCIM/beach.jpg.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            // There is no state to prepare; returning true reports that the provider loaded.
            return true;
        }

        /**
         * Ignores the URI, projection, selection and sort. It always returns a fresh one-row
         * cursor with a single DATA column, so every image id resolves to the same path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/beach.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Write calls change nothing: insert gives null, and delete and update report zero
         * affected rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
