/*
 * Opens Settings → Share as a user would and checks three ways of sharing under a Google Play
 * channel. The link goes out as a text send intent inside a chooser. The installed APK is copied
 * into the app's files and sent as a FileProvider stream. A QR code on the page decodes, with
 * ZXing, to the same link. setUp installs a test APK and writes the channel into the package
 * metadata, and forgetChannel clears what ChannelUtils cached. pickFromShareMenu reaches the title
 * bar's popup through reflection and taps a row of its list.
 */
package com.brivanix.kuaiya.zproj.settingAbout.shareAbout;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brivanix.kuaiya.ws.component.analytics.ChannelUtils;
import com.brivanix.kuaiya.ws.component.popupwindow.DmListPopupWindow;
import com.brivanix.kuaiya.ws.component.storage.StoragePaths;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.webshareSdk.WebShareTestSupport;
import com.brivanix.kuaiya.zproj.LockTestSupport;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.ui.SettingActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home → Settings → Share in a Google Play build: the link goes out as text, the app's APK as a file,
 * and the page shows the link as a QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The store link expected exactly in the QR code and, as a suffix, in the shared text.
     */
    private static final String LINK = "http://play.google.com/store/apps/details?id=com.brivanix.kuaiya.zproj.screenlockz";

    private Application app;
    /**
     * Bytes of the APK installed in setUp; the shared copy must match them byte for byte.
     */
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WebShareTestSupport.initApp(app);
        apk = WebShareTestSupport.installApk(app);
        // A Google Play build: the standard market channel in the manifest.
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "sz00002");
        // Written into the package's metadata, where ChannelUtils reads the channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @After
    public void forgetChannel() throws Exception {
        // ChannelUtils keeps the channel it read; it was this test's build only.
        Field channel = ChannelUtils.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, "");
    }

    @Test
    public void linkIsSharedAsText() throws Exception {
        pickFromShareMenu(1);
        // The app starts a chooser; the send intent itself sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The test checks with endsWith because the text may carry words before the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
    }

    @Test
    public void apkIsSharedAsFile() throws Exception {
        pickFromShareMenu(0);
        // Single-element array so the anonymous Callable can hand the intent it found back to the
        // test.
        final Intent[] send = new Intent[1];
        // The APK copy is made in the background, so started activities are polled until the send
        // appears.
        WebShareTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                send[0] = shadowOf(app).getNextStartedActivity();
                return send[0] != null;
            }
        });
        assertEquals(Intent.ACTION_SEND, send[0].getAction());
        // The stream is the FileProvider address of the APK's copy in the app's files folder.
        Uri uri = send[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brivanix.kuaiya.zproj.screenlockz.fileprovider", uri.getAuthority());
        // The URI's last segment names the copy inside the files folder.
        File copy = new File(app.getFilesDir(), uri.getLastPathSegment());
        // The copy must sit exactly at StoragePaths' install location.
        assertEquals(StoragePaths.getInstance().getInstallDir(), copy.getPath());
        assertArrayEquals(apk, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void qrCodeCarriesTheLink() throws Exception {
        ShareActivity activity = openShare();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_qrcode).getVisibility());
        ImageView qr = (ImageView) activity.findViewById(R.id.imageview_qrcode);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // ZXing's RGBLuminanceSource needs all width*height pixels as ARGB ints, read row by row.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // Decoding works only if the image is a readable QR code, and its text must be exactly the
        // link.
        assertEquals(LINK, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    /** Home → Settings → Share, as the user goes. */
    static ShareActivity openShare() {
        // Opens Settings from Home through the item labelled comm_setting.
        SettingActivity setting = LockTestSupport.openFromHome(R.string.comm_setting, SettingActivity.class);
        setting.findViewById(R.id.itemview_share).performClick();
        return LockTestSupport.next(setting, ShareActivity.class);
    }

    /** Opens the title bar's share menu and taps a row: 0 is the APK, 1 the link. */
    private void pickFromShareMenu(int row) throws Exception {
        ShareActivity activity = openShare();
        ((TitleView) activity.findViewById(R.id.titleview)).getRightImageView().performClick();
        // popupWindow is private in BaseShareActivity; reflection gets the shown menu so its list
        // can be reached.
        Field field = BaseShareActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        DmListPopupWindow popup = (DmListPopupWindow) field.get(activity);
        assertTrue(popup.isShowing());
        // Idles so the popup's list is laid out and has view holders for
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Runs the work the tap posted to the main thread, such as starting the send or the
        // chooser.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
