/*
 * Shows a floating camera preview that the user can drag, with buttons to close, toggle the flash,
 * resize the window and take a photo. A caller passes either a preview ratio type or a camera
 * preview size. The view turns that into a width-over-height ratio, computes a surface size for
 * the current normal or expanded state, and posts a size change to the root layout, which gets a
 * background and padding the first time it is sized. Local taps and a DeviceNotifier listener
 * share the flash state; the listener is registered only while the view is attached. Detaching
 * shrinks the root back to 1x1 with no background.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.cameraview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.base.handler.MainThreadHandler;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.brivanix.kuaiya.ws.component.camera.CameraSizes;
import com.brivanix.kuaiya.ws.component.camera.PreviewRatios;
import com.brivanix.kuaiya.ws.component.camera.WsCameraManager;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.view.fab.Fab;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.DeviceNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.camera.CameraPreviewHandler;

/**
 * Must be added to its window through a WindowManager, because dragging casts its layout params to
 * WindowManager.LayoutParams and moves it with updateViewLayout.
 */
public class CameraView extends FrameLayout implements View.OnClickListener {

    private Fab mCameraFab;
    private SurfaceView mSurfaceView;
    private ImageView mCloseImageView;
    private ImageView mFlashImageView;
    private ImageView mScaleImageView;
    private TextView mTipTextView;

    /**
     * Bounds for the expanded state, computed once by initMaxSurfaceSize on the first resize tap
     * and zero until then.
     */
    private int mMaxSurfaceWidthPx;
    private int mMaxSurfaceHeightPx;

    /**
     * Surface width in the normal state, 40% of the screen width: for example 432 px on a screen
     * 1080 px wide.
     */
    private int mNormalSurfaceWidthPx;

    /**
     * Makes updateUI apply the background and padding only once per attachment; resetUI clears it.
     */
    private boolean mHasUpdate = false;

    /**
     * Padding on each side of the root layout, added twice to each surface dimension when the root
     * is sized; it matches the 4 dp padding set in updateUI.
     */
    private int mRootLayoutPadding = ScreenInfo.dpToPx(4);
    /**
     * The last ratio type passed in, or -1 when the last size came from a Camera.Size; together
     * with mPreviewSize it lets scale() re-apply the latest request.
     */
    private int mPreviewSizeType;
    private Camera.Size mPreviewSize;
    private DeviceNotifier.Listener mRemoteCameraListener;

    private boolean mFlashOpened = false;
    /**
     * True for the small window and false when expanded; only scale() flips it.
     */
    private boolean mIsNormalState = true;

    private WindowManager mWindowManager;

    //touch
    private float mLastX = -1;
    /**
     * Raw screen coordinates of the previous touch event, used to compute drag deltas.
     */
    private float mLastY = -1;
    private RelativeLayout mRootLayout;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, AppResources.LayoutRes.view_camera, this);
        mRootLayout = (RelativeLayout) findViewById(AppResources.IdRes.layout_root);
        mSurfaceView = (SurfaceView) findViewById(AppResources.IdRes.surfaceview);

        //关闭按钮
        mCloseImageView = (ImageView) findViewById(AppResources.IdRes.imageview_close);
        mCloseImageView.setImageDrawable(DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_comm_close, AppResources.ColorRes.white));
        mCloseImageView.setOnClickListener(this);
        //闪光灯按钮
        mFlashImageView = (ImageView) findViewById(AppResources.IdRes.imageview_flash);
        mFlashImageView.setImageDrawable(getFlashOnDrawable());
        mFlashImageView.setOnClickListener(this);
        //窗口拉伸按钮
        mScaleImageView = (ImageView) findViewById(AppResources.IdRes.imageview_scale);
        mScaleImageView.setImageDrawable(getExpandDrawable());
        mScaleImageView.setOnClickListener(this);
        //拍照按钮
        mCameraFab = (Fab) findViewById(AppResources.IdRes.fab_camera);
        mCameraFab.setOnClickListener(this);
        mCameraFab.setIcon(DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_comm_camera, AppResources.ColorRes.white));
        //拍照后的提示文字
        mTipTextView = (TextView) findViewById(AppResources.IdRes.textview_tip);

        mNormalSurfaceWidthPx = (int)(ScreenInfo.getInstance().width * 0.4f);

        initRemoteCameraListener();
    }

    private void initRemoteCameraListener() {
        mRemoteCameraListener = new DeviceNotifier.Listener() {

            @Override
            public void onEnabled(boolean enable) {
                // A remote flash change updates only the flag and the icon; unlike switchFlash, no
                // torch or websocket call is made here.
                mFlashOpened = enable;
                refreshFlashImageView();
            }
        };
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * @param type preview size type
     * @see com.brivanix.kuaiya.ws.component.camera.PreviewRatios
     */
    public void updateSurfaceViewSize(int type) {
        mPreviewSizeType = type;
        // Clearing the size makes scale() re-apply this type instead of an older Camera.Size.
        mPreviewSize = null;
        updateSurfaceViewSizeRatio(PreviewRatios.getRatioByType(type));
    }

    public void updateSurfaceViewSize(Camera.Size previewSize) {
        mPreviewSize = previewSize;
        // -1 tells scale() to re-apply this size rather than a type.
        mPreviewSizeType = -1;
        updateSurfaceViewSizeRatio(CameraSizes.getSizeRatio(previewSize));
    }

    /**
     * Treats ratio as width / height. The normal state fixes the width: width 432 with ratio 1.333
     * gives height 324. The expanded state fits the surface inside the max box: with a 1000x1500
     * box (box ratio 0.667), ratio 0.75 is wider, so the width is bound and the size is 1000x1333;
     * ratio 0.5 is narrower, so the height is bound and the size is 750x1500.
     */
    private void updateSurfaceViewSizeRatio(float ratio) {
        if (mIsNormalState) {
            updateSurfaceViewSize(mNormalSurfaceWidthPx, (int)(mNormalSurfaceWidthPx / ratio));
        } else {
            // mIsNormalState turns false only in scale(), which calls initMaxSurfaceSize first, so
            // the max sizes are already set when this branch runs.
            if (ratio > (mMaxSurfaceWidthPx / (float)mMaxSurfaceHeightPx)) {
                updateSurfaceViewSize(mMaxSurfaceWidthPx, (int)(mMaxSurfaceWidthPx / ratio));
            } else {
                updateSurfaceViewSize((int)(mMaxSurfaceHeightPx * ratio), mMaxSurfaceHeightPx);
            }
        }
    }

    private void updateSurfaceViewSize(final int width,final int height) {
        if (mSurfaceView != null) {
            // Posting runs the layout change on the UI thread after pending work, so this can be
            // called from off the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
                    // The root grows by the padding on both sides so the surface inside keeps the
                    // computed size: 432x324 becomes 432 + 2p by 324 + 2p.
                    params.width = width + mRootLayoutPadding * 2;
                    params.height = height + mRootLayoutPadding * 2;
                    mRootLayout.setLayoutParams(params);
                    updateUI();
                }
            });
        }
    }

    private void updateUI() {
        if (!mHasUpdate) {
            mHasUpdate = true;
            setBackgroundResource(AppResources.DrawableRes.comm_card_single_normal_nopadding);
            int padding = ScreenInfo.dpToPx(4);
            mRootLayout.setPadding(padding, padding, padding, padding);
        }
    }

    private void resetUI() {
        mHasUpdate = false;
        setBackgroundResource(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        // Collapses the root to 1x1 px until the next size update posts real dimensions.
        params.width = 1;
        params.height = 1;
        mRootLayout.setLayoutParams(params);
        mRootLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdRes.fab_camera) {
            takePhoto();
        } else if (view.getId() == AppResources.IdRes.imageview_close) {
            closeCamera();
        } else if (view.getId() == AppResources.IdRes.imageview_flash) {
            switchFlash();
        } else if (view.getId() == AppResources.IdRes.imageview_scale) {
            scale();
        }
    }

    /**
     * Saving the preview and notifying run on a background thread; the tip is then shown on the
     * main thread. The hide is posted with a 500 ms delay from the same point, so the tip shows
     * for about half a second.
     */
    private void takePhoto() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String photoFilePath = CameraPreviewHandler.savePreviewToFile(1);
                DeviceNotifier.getInstance().notifyDevice(1, photoFilePath);

                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTipTextView.setVisibility(View.VISIBLE);
                    }
                });
                MainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTipTextView.setVisibility(View.GONE);
                    }
                }, 500);

                AnalyticsUtils.trackEvent("camera_take_photo");
            }
        });

    }

    private void closeCamera() {
        WebSocketManager.getInstance().closeConnection();
        CameraPreviewHandler.releaseCamera();
        AnalyticsUtils.trackEvent("camera_close");
    }

    private void switchFlash() {
        try {
            // The flag and icon flip before the torch call. If the torch call throws, the
            // exception is only printed, the flag stays flipped and WebSocketManager is not told.
            mFlashOpened = !mFlashOpened;
            refreshFlashImageView();
            if (mFlashOpened) {
                WsCameraManager.getInstance().turnOnTorch();
            } else {
                WsCameraManager.getInstance().turnOffTorch();
            }

            WebSocketManager.getInstance().setFlashlight(mFlashOpened);

            AnalyticsUtils.trackEvent(mFlashOpened ? "camera_open_flash" : "camera_close_flash");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon shows the opposite of the current state: flash-off while the flash is on, flash-on
     * while it is off.
     */
    private void refreshFlashImageView() {
        if (mFlashOpened) {
            mFlashImageView.setImageDrawable(getFlashOffDrawable());
        } else {
            mFlashImageView.setImageDrawable(getFlashOnDrawable());
        }
    }

    public Drawable getFlashOnDrawable() {
        return DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_cameraview_flash_on, AppResources.ColorRes.white);
    }

    public Drawable getFlashOffDrawable() {
        return DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_cameraview_flash_off, AppResources.ColorRes.white);
    }

    private void autoFocus() {
        WsCameraManager.getInstance().triggerAutoFocus();
    }

    /**
     * initMaxSurfaceSize must run before the state flips so the expanded branch has its box. The
     * latest request is then re-applied in the new state. Before any size has been set,
     * mPreviewSizeType is still 0, so type 0 is applied.
     */
    private void scale() {
        initMaxSurfaceSize();
        mIsNormalState = !mIsNormalState;
        AnalyticsUtils.trackEvent(mIsNormalState ? "camera_small" : "camera_expand");
        mScaleImageView.setImageDrawable(mIsNormalState ? getExpandDrawable() : getSmallDrawable());
        if (mPreviewSize != null) {
            updateSurfaceViewSize(mPreviewSize);
        } else if (mPreviewSizeType != -1) {
            updateSurfaceViewSize(mPreviewSizeType);
        }
    }

    private Drawable getExpandDrawable() {
        return DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_cameraview_expand, AppResources.ColorRes.white);
    }

    private Drawable getSmallDrawable() {
        return DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_cameraview_small, AppResources.ColorRes.white);
    }

    private void initMaxSurfaceSize() {
        if (mMaxSurfaceWidthPx == 0) {
            // The max box is the screen width minus 50 dp, and the screen height minus the status
            // bar, title bar, navigation bar and 16 dp. It is computed only once, while the width
            // is still zero.
            mMaxSurfaceWidthPx = ScreenInfo.getInstance().width - ScreenInfo.dpToPx(50);
            mMaxSurfaceHeightPx = ScreenInfo.getInstance().height - ScreenInfo.getInstance().getStatusBarHeight()
                    - TitleView.getHeightInPx() - ScreenInfo.getNavigationBarHeight() - ScreenInfo.dpToPx(16);
        }
    }

    private WindowManager getWindowManager() {
        if (mWindowManager == null) {
            // Taken from the application context on first use and cached.
            mWindowManager = SystemServices.getWindowManager(getContext().getApplicationContext());
        }
        return mWindowManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Consuming ACTION_DOWN is needed to keep receiving the move and up events of this
            // gesture.
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are relative to the screen, so moving the window under the
                // finger does not change the measured delta.
                float x = event.getRawX();
                float y = event.getRawY();
                float detaX = x - mLastX;
                float detaY = y - mLastY;

                WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                // The compound assignment truncates each float delta to int: a move from 100 to
                // 112.7 adds 12, and the fraction is lost for that step.
                params.x += detaX;
                params.y += detaY;
                getWindowManager().updateViewLayout(this, params);

                mLastX = x;
                mLastY = y;

                return true;

            case MotionEvent.ACTION_UP:
                // Every lift triggers autofocus, including the end of a drag.
                autoFocus();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached, so remote flash changes
        // reach it only then.
        DeviceNotifier.getInstance().add(mRemoteCameraListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // resetUI runs first so that the next attach starts from the 1x1 state and applies the
        // background and padding again.
        resetUI();
        super.onDetachedFromWindow();
        DeviceNotifier.getInstance().remove(mRemoteCameraListener);
    }
}
