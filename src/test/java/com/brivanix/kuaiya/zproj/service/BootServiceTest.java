/*
 * Drives the lock service from the app's own screens. Each test sets a lock mode on a screen
 * opened from Home and returns to Home, which asks for BootService. The test then starts that
 * service by hand and sends screen-off broadcasts. Overlays are found among the shadow
 * WindowManager's views by a view id only they contain, and each is measured and laid out at
 * 1080×1920, so touch positions and drawn pixels refer to real sizes. Unlocking is checked by
 * whether that overlay count drops from one to zero.
 */
package com.brivanix.kuaiya.zproj.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.kuaiya.zproj.LockTestSupport;
import com.brivanix.kuaiya.zproj.SlipAbout.SliderLayout;
import com.brivanix.kuaiya.zproj.bean.DiyShowBean;
import com.brivanix.kuaiya.zproj.fingerPrint.FingerprintSettingActivity;
import com.brivanix.kuaiya.zproj.gestureAbout.GestureLockLayout;
import com.brivanix.kuaiya.zproj.gestureAbout.GestureSettingActivity;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.ui.AnswerActivity;
import com.brivanix.kuaiya.zproj.ui.DiyActivity;
import com.brivanix.kuaiya.zproj.ui.HomeActivity;
import com.brivanix.kuaiya.zproj.ui.NumSettingActivity;
import com.brivanix.kuaiya.zproj.ui.SettingActivity;
import com.brivanix.kuaiya.zproj.ui.SlipSettingActivity;
import com.brivanix.kuaiya.zproj.view.SlipView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.brivanix.kuaiya.zproj.LockTestSupport.draw;
import static com.brivanix.kuaiya.zproj.LockTestSupport.idle;
import static com.brivanix.kuaiya.zproj.LockTestSupport.openFromHome;
import static com.brivanix.kuaiya.zproj.LockTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock engine from the app's start: a lock mode is set on a screen opened from Home, Home
 * starts BootService, the screen goes off and the overlay must come; the mode's right input
 * removes it, a wrong one leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class BootServiceTest {
    /**
     * Home stays alive for the whole test. open pauses it before each settings screen and backHome
     * resumes it, and lockScreen later relies on Home having asked for BootService.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void start() throws Exception {
        // Settings are reset before Home is built, so Home reads the cleared state when it starts.
        LockTestSupport.freshSettings();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void pinSetFromHomeLocksOnScreenOff() {
        setPin("2580");
        View pad = lockScreen().findViewById(R.id.pin_lock_view);
        typePin(pad, "1111");
        // A wrong PIN leaves the single overlay in place.
        assertEquals(1, overlays().size());
        typePin(pad, "2580");
        // The right PIN removes the overlay from the window manager entirely; it is not merely
        // hidden.
        assertEquals(0, overlays().size());
    }

    @Test
    public void fivePinFailuresAskTheSecurityQuestionOnEveryLock() {
        setPin("2580");
        // The question and answer are saved before the lock. With no question saved, five failures
        // lead to the countdown seen in the gesture test instead.
        AnswerActivity answerScreen = open(R.string.home_security_question, AnswerActivity.class);
        ((EditText) answerScreen.findViewById(R.id.edit_question)).setText("First pet?");
        ((EditText) answerScreen.findViewById(R.id.edit_answer)).setText("cat");
        answerScreen.findViewById(R.id.btn).performClick();
        backHome(answerScreen);
        View overlay = lockScreen();
        View question = overlay.findViewById(R.id.rela_question);
        View pad = overlay.findViewById(R.id.pin_lock_view);
        // Four wrong PINs are still below the limit, so the question must stay hidden.
        for (int i = 0; i < 4; i++) {
            typePin(pad, "1111");
        }
        assertEquals(View.INVISIBLE, question.getVisibility());
        // The fifth wrong PIN swaps the pad for the question, which shows the saved text as its
        // title.
        typePin(pad, "1111");
        assertEquals(View.VISIBLE, question.getVisibility());
        assertEquals(View.INVISIBLE, pad.getVisibility());
        assertEquals("First pet?", ((TextView) overlay.findViewById(R.id.text_title)).getText().toString());

        EditText answer = (EditText) overlay.findViewById(R.id.edit_try);
        answer.setText("dog");
        overlay.findViewById(R.id.btn_start).performClick();
        // A wrong answer keeps the device locked; only the saved answer removes the overlay.
        assertEquals(1, overlays().size());
        answer.setText("cat");
        overlay.findViewById(R.id.btn_start).performClick();
        assertEquals(0, overlays().size());

        // The next lock allows five wrong PINs again.
        overlay = screenOff();
        for (int i = 0; i < 4; i++) {
            typePin(overlay.findViewById(R.id.pin_lock_view), "1111");
        }
        // After four more wrong PINs the pad is still shown, which proves the failure count
        // started again at zero for this lock.
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.rela_question).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.pin_lock_view).getVisibility());
    }

    @Test
    public void rightGestureUnlocksAndFiveFailuresWithoutQuestionCountDown() {
        // The gesture set here is 0-1-2-5 with no question saved, so too many failures lead to a
        // countdown.
        setGesture();
        View overlay = lockScreen();
        GestureLockLayout grid = (GestureLockLayout) overlay.findViewById(R.id.l_gesture_view);
        draw(grid, 0, 3, 6, 7);
        assertEquals(1, overlays().size());
        draw(grid, 0, 1, 2, 5);
        assertEquals(0, overlays().size());

        overlay = screenOff();
        grid = (GestureLockLayout) overlay.findViewById(R.id.l_gesture_view);
        // Five wrong gestures in a row on a fresh lock.
        for (int i = 0; i < 5; i++) {
            draw(grid, 0, 3, 6, 7);
        }
        // After two seconds the error tips show the lockout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.errorTips).getVisibility());
        // Locked out: even the right gesture is ignored until the countdown ends.
        draw(grid, 0, 1, 2, 5);
        assertEquals(1, overlays().size());
        // 21 more seconds, 23 in total since the fifth failure, are enough for the countdown to
        // end and the tips to hide again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.errorTips).getVisibility());
        draw(grid, 0, 1, 2, 5);
        assertEquals(0, overlays().size());
    }

    @Test
    public void slideToUnlock() {
        setSlideStyle(0);
        View overlay = lockScreen();
        SlipView slip = (SlipView) overlay.findViewById(R.id.tulv_UnlockView);
        // y is half the view's height, so both drags run along the middle of the track.
        float y = slip.getHeight() / 2f;
        // Stopping at half the width does not unlock. Ending at width minus half the height does:
        // for a view 1000 by 100, y = 50, so the first drag ends at 500 and the second at 950.
        drag(slip, y, y, slip.getWidth() / 2f, y);
        assertEquals(1, overlays().size());
        drag(slip, y, y, slip.getWidth() - y, y);
        assertEquals(0, overlays().size());
    }

    @Test
    public void swipeUpToUnlock() {
        setSlideStyle(1);
        View overlay = lockScreen();
        SliderLayout slider = (SliderLayout) overlay.findViewById(R.id.sliderlayout);
        float x = slider.getWidth() / 2f;
        // The swipe starts on the last pixel row inside the slider. height - 1 is the largest y
        // that still falls within it.
        float bottom = slider.getHeight() - 1;
        // A swipe of a tenth of the height does not unlock, while the next one, of half the
        // height, does.
        drag(slider, x, bottom, x, bottom - slider.getHeight() / 10f);
        assertEquals(1, overlays().size());
        drag(slider, x, bottom, x, bottom - slider.getHeight() / 2f);
        assertEquals(0, overlays().size());
    }

    @Test
    public void userPresentAsksForAFingerWhileTheOverlayShows() {
        setPin("2580");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // Fingerprint unlocking is switched on the way a user does it: the answer item on the
        // settings screen leads to the fingerprint screen, whose switch is tapped once the
        // hardware and an enrolled finger are declared.
        SettingActivity setting = open(R.string.comm_setting, SettingActivity.class);
        setting.findViewById(R.id.itemview_answer).performClick();
        FingerprintSettingActivity fingerprintScreen = LockTestSupport.next(setting, FingerprintSettingActivity.class);
        fingerprintScreen.findViewById(R.id.switchview).performClick();
        backHome(setting);

        lockScreen();
        // The user-present broadcast is what makes the overlay ask for a finger; a failed read
        // keeps it and a successful one removes it.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(1, overlays().size());
        fingerprints.authenticationFails();
        idle();
        assertEquals(1, overlays().size());
        fingerprints.authenticationSucceeds();
        idle();
        assertEquals(0, overlays().size());

        // With no overlay no finger is asked for; one asked for and read only after the PIN removed
        // the overlay changes nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        View pad = screenOff().findViewById(R.id.pin_lock_view);
        // Here a finger is asked for while the overlay shows, but the PIN removes the overlay
        // first, so the later successful read must not bring anything back.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        typePin(pad, "2580");
        fingerprints.authenticationSucceeds();
        idle();
        assertEquals(0, overlays().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void diyWallpapersInOrderShowEveryPickInTurn() throws Exception {
        DiyActivity diy = open(R.string.diy_title, DiyActivity.class);
        // 100 ms of looper time lets the image list fill before its tiles are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView images = (RecyclerView) diy.findViewById(R.id.recyclerview_images);
        // Three tiles, 0, 2 and 4, are chosen, each given 100 ms to register before the next tap.
        for (int tile : new int[]{0, 2, 4}) {
            images.getChildAt(tile).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        diy.findViewById(R.id.btn).performClick();
        backHome(diy);
        // A slide lock is set so that Home starts BootService; the overlay it shows draws the DIY
        // wallpapers.
        setSlideStyle(0);
        List<Integer> picks = new ArrayList<>();
        // Every saved pick is read back through LitePal, and its middle pixel is taken.
        for (DiyShowBean show : DataSupport.findAll(DiyShowBean.class)) {
            picks.add(colorOf(show.getImg()));
        }
        // Three different colours are required, so the later check can tell which pick each lock
        // showed.
        assertEquals(3, new HashSet<>(picks).size());

        View overlay = lockScreen();
        List<Integer> shown = new ArrayList<>();
        shown.add(shownColor(overlay));
        shown.add(shownColor(screenOff()));
        shown.add(shownColor(screenOff()));
        // Three locks in a row show all three picks, in any order.
        assertEquals(new HashSet<>(picks), new HashSet<>(shown));
        // The fourth lock wraps back to the first pick: with three picks, show 3 lands on index 0.
        assertEquals(shown.get(0), (Integer) shownColor(screenOff()));

        // A new process starts the cursor again at 0.
        DiyActivity.shownCount = 0;
        assertEquals(shown.get(0), (Integer) shownColor(screenOff()));
    }

    private <T extends Activity> T open(int titleRes, Class<T> screen) {
        // Home is paused as a real move to another screen would do. openFromHome then opens the
        // screen whose title is given.
        home.pause();
        return openFromHome(home.get(), titleRes, screen);
    }

    /** The screen is left; Home comes to the front again. */
    private void backHome(Activity screen) {
        // The screen is finished before Home resumes, so Home comes back as the front screen and
        // then runs its own resume work.
        screen.finish();
        home.resume();
        // The looper is drained so Home's resume work, such as the service request, has happened
        // before the caller goes on.
        idle();
    }

    private void setPin(String pin) {
        NumSettingActivity screen = open(R.string.home_pin_lock, NumSettingActivity.class);
        // The PIN is typed twice: once to set it and once to confirm it.
        typePin(screen.findViewById(R.id.pin_lock_view), pin);
        typePin(screen.findViewById(R.id.pin_lock_view), pin);
        backHome(screen);
    }

    /** Sets the gesture 0-1-2-5; the question screen it opens next is left empty. */
    private void setGesture() {
        GestureSettingActivity screen = open(R.string.home_gesture_lock, GestureSettingActivity.class);
        draw(screen.findViewById(R.id.l_gesture_view), 0, 1, 2, 5);
        draw(screen.findViewById(R.id.l_gesture_view), 0, 1, 2, 5);
        backHome(LockTestSupport.next(screen, AnswerActivity.class));
    }

    /** Page 0 is the slide-right style, page 1 the swipe-up one. */
    private void setSlideStyle(int page) {
        SlipSettingActivity screen = open(R.string.home_slide_lock, SlipSettingActivity.class);
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(page, false);
        idle();
        // The right-hand text confirms the style on the current page.
        screen.findViewById(R.id.textview_right).performClick();
        backHome(screen);
    }

    /**
     * Starts BootService as the system does on the program's request (Home asks once a mode is
     * set), then turns the screen off and returns the one overlay.
     */
    private View lockScreen() {
        Intent started;
        // Home may have asked for other services first. Requests are taken off the queue until
        // BootService's appears, and an empty queue fails the test.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("BootService was not started", started);
        } while (!BootService.class.getName().equals(started.getComponent().getClassName()));
        // The service is created and then given one start command, with no flags and start id 1,
        // before the screen goes off.
        Robolectric.buildService(BootService.class, started).create().startCommand(0, 1);
        return screenOff();
    }

    /** Turns the screen off and returns the one overlay, laid out full screen. */
    private static View screenOff() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper, so idling lets the service add its
        // overlay before the count is taken.
        idle();
        List<View> views = overlays();
        assertEquals(1, views.size());
        View overlay = views.get(0);
        // Views added through the window manager are not laid out here, so their sizes would be
        // zero. The fixed 1080×1920 pass gives drag and shownColor real dimensions.
        overlay.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 1080, 1920);
        return overlay;
    }

    /** The lock overlays among the windows (the screens opened from Home have theirs too). */
    private static List<View> overlays() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // The question panel exists only in the lock overlay, so it marks which windows are
            // overlays.
            if (window.findViewById(R.id.rela_question) != null) {
                overlays.add(window);
            }
        }
        return overlays;
    }

    /** The colour in the middle of the overlay's wallpaper, once Fresco has loaded and faded it in. */
    private static int shownColor(View overlay) throws InterruptedException {
        SimpleDraweeView wallpaper = (SimpleDraweeView) overlay.findViewById(R.id.imageview);
        // The loop waits up to 100 rounds of 20 ms for Fresco's background loading to deliver an
        // image.
        for (int i = 0; i < 100 && !wallpaper.getHierarchy().hasImage(); i++) {
            Thread.sleep(20);
            idle();
        }
        Bitmap bitmap = Bitmap.createBitmap(wallpaper.getWidth(), wallpaper.getHeight(), Bitmap.Config.ARGB_8888);
        wallpaper.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The view is drawn once, then again after one second of looper time, so the pixel comes
        // from the later frame, after the fade.
        wallpaper.draw(new Canvas(bitmap));
        // The colour is read from the middle of the bitmap, the same point colorOf samples in the
        // source image.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int colorOf(String uri) throws Exception {
        // The stored string is parsed as a URI and opened through the content resolver, so it must
        // point at something the resolver can read.
        Bitmap image = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication()
                .getContentResolver().openInputStream(Uri.parse(uri)));
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All three events share one timestamp, so only the start and end positions describe the
        // gesture.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idling afterwards lets any removal the gesture triggered reach the window manager before
        // the overlays are counted.
        idle();
    }
}
