/*
 * A dialog that previews a list of image files as a looping animation and lets the user pick a
 * frame delay from five choices: 1000, 500, 333, 200 or 100 ms. onCreate wires the five speed
 * views and the two buttons, selects the builder's default speed, sizes the preview to fit the
 * screen and starts a handler loop. Each handler message loads one frame through Glide at half the
 * fitted size and schedules the next one speedMs later. The confirm button dismisses the dialog
 * and passes the chosen delay to the listener, and dismissing also removes pending frame messages.
 */
package com.brivanix.kuaiya.ws.component.gif_generator.speed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.os.handler.WeakHandler;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.base.BaseWrapperDialog;
import com.brivanix.kuaiya.ws.component.gif_generator.model.ImageSize;
import com.brivanix.kuaiya.ws.component.glide.GlideHelper;

import java.io.File;
import java.util.ArrayList;

public class GifSpeedDialog extends BaseWrapperDialog implements View.OnClickListener {

    private TextView speed1000Text;
    private TextView speed500Text;
    private TextView speed333Text;
    private TextView speed200Text;
    private TextView speed100Text;

    private ImageView gifView;

    private SpeedBuilder builder;
    /**
     * The current frame delay in milliseconds; speedViewFor also uses it to find which speed view
     * is highlighted.
     */
    private int speedMs;
    /**
     * Index into builder.files of the next frame to show; it wraps to 0 after the last file.
     */
    private int frameIndex;
    /**
     * Half of the fitted preview size, passed to Glide as the decode size for every frame.
     */
    private int halfWidth;
    private int halfHeight;

    private FrameHandler handler;

    protected GifSpeedDialog(SpeedBuilder builder) {
        super(builder);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        speed1000Text = (TextView) findViewById(AppResources.IdRes.textview_speed_0);
        speed1000Text.setOnClickListener(this);
        speed500Text = (TextView) findViewById(AppResources.IdRes.textview_speed_1);
        speed500Text.setOnClickListener(this);
        speed333Text = (TextView) findViewById(AppResources.IdRes.textview_speed_2);
        speed333Text.setOnClickListener(this);
        speed200Text = (TextView) findViewById(AppResources.IdRes.textview_speed_3);
        speed200Text.setOnClickListener(this);
        speed100Text = (TextView) findViewById(AppResources.IdRes.textview_speed_4);
        speed100Text.setOnClickListener(this);

        gifView = (ImageView) findViewById(AppResources.IdRes.imageview);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onSpeedSelected(speedMs);
                }
            }
        });

        // Order matters here: speedMs must be set before frames are scheduled with it, and the
        // size must be computed before the first load reads halfWidth and halfHeight.
        initSelectedSpeed();
        updateImageSize();
        startFrames();
    }

    @Override
    public void onClick(View v) {
        // The old highlight is cleared before speedMs changes. An id outside the five leaves
        // speedMs as it was, so the same view is highlighted again.
        speedViewFor(speedMs).setSelected(false);
        if (v.getId() == AppResources.IdRes.textview_speed_0) {
            speedMs = 1000;
        } else if (v.getId() == AppResources.IdRes.textview_speed_1) {
            speedMs = 500;
        } else if (v.getId() == AppResources.IdRes.textview_speed_2) {
            speedMs = 333;
        } else if (v.getId() == AppResources.IdRes.textview_speed_3) {
            speedMs = 200;
        } else if (v.getId() == AppResources.IdRes.textview_speed_4) {
            speedMs = 100;
        }
        speedViewFor(speedMs).setSelected(true);
    }

    private void initSelectedSpeed() {
        speedMs = builder.defaultSpeed;
        speedViewFor(speedMs).setSelected(true);
    }

    /**
     * Any delay that is not one of the five values falls back to the 333 ms view.
     */
    private TextView speedViewFor(int spd) {
        if (spd == 1000) {
            return speed1000Text;
        } else if (spd == 500) {
            return speed500Text;
        } else if (spd == 333) {
            return speed333Text;
        } else if (spd == 200) {
            return speed200Text;
        } else if (spd == 100) {
            return speed100Text;
        }
        return speed333Text;
    }

    private void updateImageSize() {
        // 根据屏幕大小决定图片大小
        int maxWidth = ScreenInfo.getInstance().width - ScreenInfo.dpToPx(32);
        // The available box is the screen width minus 32 dp, and three quarters of the screen
        // height left after 202 dp are taken off.
        int maxHeight = (ScreenInfo.getInstance().height - ScreenInfo.dpToPx(202)) * 3 / 4;

        ImageSize imgSize = ImageSize.of(builder.files, maxWidth, maxHeight);

        int w = imgSize.width;
        int h = imgSize.height;
        int overflowWidth = imgSize.width > maxWidth ? 1 : 0;
        int overflowHeight = imgSize.height > maxHeight ? 1 : 0;
        // The image is scaled only when a side exceeds the box, and it keeps its aspect ratio. For
        // example, a 1000x2000 image in a 600x800 box has a ratio of 2.0, which is above 1.33, so
        // h becomes 800 and w becomes 400.
        if ((overflowWidth | overflowHeight) != 0) {
            float ratio = imgSize.height / (float) imgSize.width;
            float screenRatio = maxHeight / (float) maxWidth;
            if (ratio >= screenRatio) {
                h = maxHeight;
                w = (int) (h / ratio);
            } else {
                w = maxWidth;
                h = (int) (w * ratio);
            }
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gifView.getLayoutParams();
        // The view spans the full box width at the fitted height, with 16 dp side padding. w only
        // feeds the decode size.
        lp.width = maxWidth;
        lp.height = h;
        gifView.setLayoutParams(lp);
        gifView.setPadding(ScreenInfo.dpToPx(16), 0, ScreenInfo.dpToPx(16), 0);

        // With integer halving, the 400x800 fit above gives a 200x400 decode size.
        halfWidth = w / 2;
        halfHeight = h / 2;
    }

    private void startFrames() {
        handler = new FrameHandler(this);
        // The handler acts only on what == 123, and this first message is sent with no delay.
        handler.sendEmptyMessage(123);
    }

    private void showNextFrame() {
        try {
            // An empty or null list throws here. The catch then prints the stack trace, and
            // because the reschedule is skipped, the animation stops.
            File imageFile = builder.files.get(frameIndex);
            GlideHelper.getRequestManager(getContext())
                    .load(imageFile.getAbsolutePath())
                    .centerCrop()
                    .override(halfWidth, halfHeight)
                    .into(gifView);

            frameIndex++;
            // This makes the frames loop; with 3 files the index runs 0, 1, 2, 0.
            if (frameIndex == builder.files.size()) {
                frameIndex = 0;
            }
            // speedMs is read at scheduling time, so a newly chosen speed applies from the next
            // frame onward.
            handler.sendEmptyMessageDelayed(123, speedMs);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the queued message ends the loop; the handler also ignores messages once the
        // dialog is no longer showing.
        handler.removeMessages(123);
    }

    public static class SpeedBuilder extends BaseWrapperDialog.WrapperDialogBuilder {

        public ArrayList<File> files;
        public OnSpeedSelectedListener listener;
        /**
         * The delay preselected when the dialog opens; a value other than the five choices
         * highlights the 333 ms view.
         */
        public int defaultSpeed;

        protected SpeedBuilder(Activity activity) {
            super(activity);
        }

    }

    public interface OnSpeedSelectedListener {
        void onSpeedSelected(int spd);
    }

    /**
     * Drives the frame loop and drops any message whose owner is gone or is no longer showing.
     */
    private static class FrameHandler extends WeakHandler<GifSpeedDialog> {

        public FrameHandler(GifSpeedDialog object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            GifSpeedDialog self = getOwner();
            if (self == null || !self.isShowing()) {
                return;
            }

            if (msg.what == 123) {
                self.showNextFrame();
            }
        }
    }

}
