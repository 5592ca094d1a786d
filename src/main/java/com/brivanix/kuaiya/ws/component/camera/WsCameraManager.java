/*
 * Single shared controller for one Android camera. Open, release, repeating auto focus and torch
 * changes are posted as messages to a private HandlerThread and run there in order, while preview
 * start and stop and the getters run on the caller's thread against the same fields. open picks
 * the side last opened (front at first) and switchCamera reopens on the other side; opening sets
 * fps, the preview size from CameraSizes.getPreviewSizeByType and JPEG quality, then reports to an
 * OpenCallback. After setPreviewSurface and startPreview, each frame is kept in previewBuffer and
 * passed to a listener. An orientation sensor updates sensorDegrees, which getRotateDegrees adds
 * to the display rotation.
 */
package com.brivanix.kuaiya.ws.component.camera;

import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;

import java.io.IOException;
import java.util.List;
import java.util.TreeSet;

public class WsCameraManager implements Camera.AutoFocusCallback, Camera.PictureCallback, Camera.PreviewCallback, SensorEventListener, SurfaceHolder.Callback {
    private static final String TAG = "WsCameraManager";
    private static WsCameraManager instance;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView previewSurface;
    /**
     * cameraDegrees is the display rotation computed by CameraSizes for the open camera;
     * sensorDegrees is the device tilt from onSensorChanged, one of 0, 90, -90 or 180.
     */
    private int cameraDegrees;
    private int sensorDegrees;
    private boolean useDefaultPreviewFps;
    private Camera.Size previewSize;
    private int previewFps;
    private byte[] previewBuffer;
    private int previewFormat;
    private int jpegQuality;
    private int cameraId;
    /**
     * frontCameraRequested is the side asked for by open or switchCamera; frontCameraActive copies
     * it only once a camera actually opens, and open picks its side from it.
     */
    private boolean frontCameraRequested;
    private boolean frontCameraActive;
    private boolean surfaceReady;
    /**
     * Guards startPreview and stopPreview so their platform calls run once per preview cycle.
     */
    private boolean previewing;
    private boolean autoFocusAtPreview;
    /**
     * Passed to CameraSizes.getPreviewSizeByType only when a camera is newly opened.
     */
    private int previewSizeType;
    private long autoFocusInterval;
    private Handler handler;
    private OpenCallback openCallback;
    private JpegCallback jpegCallback;
    /**
     * Standard ratios found among the open camera's sizes; empty until an open succeeds.
     */
    private TreeSet<Float> supportedPreviewRatios;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private PreviewFrameListener previewFrameListener;

    private WsCameraManager() {
        this.cameraId = -1;
        this.frontCameraRequested = true;
        this.frontCameraActive = true;
        // Type 6 selects the size equal to the screen, else the largest.
        this.previewSizeType = 6;
        this.previewFormat = -1;
        this.autoFocusInterval = 5000L;
        this.jpegQuality = 100;
        this.supportedPreviewRatios = new TreeSet();
        this.sensorManager = SystemServices.getSensorManager(AppContext.getInstance().getContext());
        // Type 3 matches the sensor type that onSensorChanged checks.
        this.accelerometer = this.sensorManager.getDefaultSensor(3);
        // Messages run one at a time on this thread, so an open queued after a release finds the
        // camera already released.
        HandlerThread thread = new HandlerThread("WebShareCamera");
        thread.start();
        // what: 0 open, 1 release, 2 repeated auto focus, 3 torch on, 4 torch off
        this.handler = new Handler(thread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        try {
                            // An already open camera is not reconfigured; the callback just
                            // reports success.
                            if (WsCameraManager.this.camera == null) {
                                WsCameraManager.this.camera = Camera.open(WsCameraManager.this.cameraId);
                                if (WsCameraManager.this.camera == null) {
                                    if (WsCameraManager.this.openCallback != null) {
                                        WsCameraManager.this.openCallback.onOpened(false);
                                    }

                                    return;
                                }

                                // The active side follows the requested one only after a
                                // successful open.
                                WsCameraManager.this.frontCameraActive = WsCameraManager.this.frontCameraRequested;
                                Camera.Parameters params = WsCameraManager.this.camera.getParameters();
                                WsCameraManager.this.cameraDegrees = CameraSizes.getCameraDisplayRotation(AppContext.getInstance().getContext(), WsCameraManager.this.cameraId);
                                int fps;
                                // Either keeps the current fps range or applies the first
                                // supported one, recording the midpoint in both cases: a range of
                                // 15000 to 30000 gives 22500. The platform reports these ranges
                                // scaled by 1000.
                                if (WsCameraManager.this.useDefaultPreviewFps) {
                                    int[] range = new int[2];
                                    params.getPreviewFpsRange(range);
                                    fps = (range[0] + range[1]) / 2;
                                    WsCameraManager.this.previewFps = fps;
                                } else {
                                    List<int[]> fpsRanges = params.getSupportedPreviewFpsRange();
                                    fps = fpsRanges.get(0)[0];
                                    int max = fpsRanges.get(0)[1];
                                    WsCameraManager.this.previewFps = (fps + max) / 2;
                                    params.setPreviewFpsRange(fps, max);
                                }

                                // The size must be chosen before setPreviewSize and setParameters,
                                // and previewFormat is then read from the same parameters.
                                WsCameraManager.this.previewSize = CameraSizes.getPreviewSizeByType(WsCameraManager.this.previewSizeType, params);
                                params.setPreviewSize(WsCameraManager.this.previewSize.width, WsCameraManager.this.previewSize.height);
                                WsCameraManager.this.previewFormat = params.getPreviewFormat();
                                params.setJpegQuality(WsCameraManager.this.jpegQuality);
                                WsCameraManager.this.camera.setParameters(params);
                                // Supported ratios are refreshed for the newly opened camera
                                // before the callback fires.
                                WsCameraManager.this.supportedPreviewRatios = CameraSizes.getSupportedRatios(params);
                                if (WsCameraManager.this.openCallback != null) {
                                    WsCameraManager.this.openCallback.onOpened(true);
                                }
                            } else if (WsCameraManager.this.openCallback != null) {
                                WsCameraManager.this.openCallback.onOpened(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (WsCameraManager.this.openCallback != null) {
                                WsCameraManager.this.openCallback.onOpened(false);
                            }
                        } finally {
                            // Cleared on every path, so each callback runs at most once and a
                            // later open needs a new one.
                            WsCameraManager.this.openCallback = null;
                        }
                        break;
                    case 1:
                        // stopPreview runs here on the handler thread before release; the buffer,
                        // flag and JPEG callback are cleared even when no camera was open.
                        if (WsCameraManager.this.camera != null) {
                            WsCameraManager.this.stopPreview();
                            WsCameraManager.this.camera.release();
                            WsCameraManager.this.camera = null;
                        }

                        WsCameraManager.this.previewBuffer = null;
                        WsCameraManager.this.previewing = false;
                        WsCameraManager.this.jpegCallback = null;
                        break;
                    case 2:
                        try {
                            if (WsCameraManager.this.camera != null) {
                                // Re-posts itself every autoFocusInterval ms while a camera
                                // exists. stopPreview, release and turning the option off end the
                                // loop by removing message 2, and an exception ends it because the
                                // re-post is skipped.
                                WsCameraManager.this.camera.autoFocus(WsCameraManager.this);
                                this.sendEmptyMessageDelayed(2, WsCameraManager.this.autoFocusInterval);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        this.applyTorch(true);
                        break;
                    case 4:
                        this.applyTorch(false);
                }

            }

            // With no camera, opens one and applies the torch from the open callback, which runs
            // on this same thread; with a camera open, the torch changes only when
            // frontCameraActive is true.
            private void applyTorch(final boolean enable) {
                if (WsCameraManager.this.camera == null) {
                    WsCameraManager.this.open(new OpenCallback() {
                        public void onOpened(boolean success) {
                            if (success) {
                                setTorch(enable);
                            }

                        }
                    });
                } else if (WsCameraManager.this.frontCameraActive) {
                    this.setTorch(enable);
                }

            }

            // Sets flash mode "torch" or "off". When no preview is running, it starts one with no
            // frame listener, sleeps 50 ms on the handler thread and stops it again, which also
            // clears any frame listener.
            private void setTorch(boolean enable) {
                try {
                    Camera.Parameters parameters = WsCameraManager.this.camera.getParameters();
                    if (enable) {
                        parameters.setFlashMode("torch");
                    } else {
                        parameters.setFlashMode("off");
                    }

                    WsCameraManager.this.camera.setParameters(parameters);
                    if (!WsCameraManager.this.previewing) {
                        WsCameraManager.this.startPreview((PreviewFrameListener) null);

                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        WsCameraManager.this.stopPreview();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Creates the instance under the class lock on first call, which starts the handler thread and
     * looks up the sensor.
     */
    public static WsCameraManager getInstance() {
        if (instance == null) {
            synchronized (WsCameraManager.class) {
                if (instance == null) {
                    instance = new WsCameraManager();
                }
            }
        }

        return instance;
    }

    public boolean isFrontCamera() {
        return this.frontCameraActive;
    }

    public int getCameraDegrees() {
        return this.cameraDegrees;
    }

    public int getSensorDegress() {
        return this.sensorDegrees;
    }

    /**
     * The sum is not normalized: cameraDegrees 270 plus sensorDegrees 180 gives 450, and 90 plus
     * -90 gives 0.
     */
    public int getRotateDegrees() {
        return this.cameraDegrees + this.sensorDegrees;
    }

    public void setPreviewSizeType(int previewSizeType) {
        this.previewSizeType = previewSizeType;
    }

    public TreeSet<Float> getSupportPreviewRatioSet() {
        return this.supportedPreviewRatios;
    }

    public void setUseDefaultPreviewFps(boolean useDefaultPreviewFps) {
        this.useDefaultPreviewFps = useDefaultPreviewFps;
    }

    public int getPreviewSizeType() {
        return this.previewSizeType;
    }

    public Camera.Size getPreviewSize() {
        return this.previewSize;
    }

    /**
     * previewSize stays null until an open succeeds, so these two getters throw before then.
     */
    public int getPreviewWidth() {
        return this.previewSize.width;
    }

    public int getPreviewHeight() {
        return this.previewSize.height;
    }

    public int getPreviewFormat() {
        return this.previewFormat;
    }

    public int getPreviewFps() {
        return this.previewFps;
    }

    /**
     * The last frame delivered by onPreviewFrame; null after release.
     */
    public byte[] getPreviewBuffer() {
        return this.previewBuffer;
    }

    public boolean isAutoFocusAtPreview() {
        return this.autoFocusAtPreview;
    }

    /**
     * Only transitions act: turning it off cancels the pending focus message, and turning it on
     * while previewing starts the loop at once. Turning it on while not previewing leaves
     * startPreview to post message 2.
     */
    public void setIsAutoFocusAtPreview(boolean autofocusAtPreview) {
        if (this.autoFocusAtPreview && !autofocusAtPreview) {
            this.handler.removeMessages(2);
        } else if (!this.autoFocusAtPreview && autofocusAtPreview && this.previewing) {
            this.handler.sendEmptyMessage(2);
        }

        this.autoFocusAtPreview = autofocusAtPreview;
    }

    public void setAutoFocusAtPreviewInterval(long interval) {
        this.autoFocusInterval = interval;
    }

    public long getAutoFocusAtPreviewInterval() {
        return this.autoFocusInterval;
    }

    /**
     * A single focus request made on the caller's thread; exceptions are logged and swallowed.
     */
    public void triggerAutoFocus() {
        try {
            if (this.camera != null) {
                this.camera.autoFocus(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    /**
     * The side comes from frontCameraActive, so open reopens the side that was last active. The id
     * is -1 when that side has no camera, and the open message reports the outcome to callback.
     */
    public void open(OpenCallback callback) {
        this.openCallback = callback;
        if (this.frontCameraActive) {
            this.frontCameraRequested = true;
            this.cameraId = CameraSizes.getFrontCameraId();
        } else {
            this.frontCameraRequested = false;
            this.cameraId = CameraSizes.getBackCameraId();
        }

        this.handler.sendEmptyMessage(0);
    }

    /**
     * Pending open, focus and torch messages are dropped first, so none of them runs after the
     * release message.
     */
    public void release() {
        this.handler.removeMessages(0);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        this.handler.removeMessages(4);
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Targets the side opposite the active one, and when it exists queues release then open on the
     * handler thread. When it does not, callback gets false at once on the caller's thread, while
     * frontCameraRequested still names the other side.
     */
    public void switchCamera(OpenCallback callback) {
        this.openCallback = callback;
        if (this.frontCameraActive) {
            this.cameraId = CameraSizes.getBackCameraId();
            this.frontCameraRequested = false;
        } else {
            this.cameraId = CameraSizes.getFrontCameraId();
            this.frontCameraRequested = true;
        }

        if (this.cameraId > -1) {
            this.release();
            this.handler.sendEmptyMessage(0);
        } else if (this.openCallback != null) {
            this.openCallback.onOpened(false);
        }

    }

    /**
     * Registers this manager for surface lifecycle callbacks; it must run before startPreview,
     * whose setPreviewDisplay uses this holder.
     */
    public void setPreviewSurface(SurfaceView surface) {
        this.previewSurface = surface;
        this.surfaceHolder = this.previewSurface.getHolder();
        this.surfaceHolder.addCallback(this);
    }

    public void clearPreviewSurface() {
        this.previewSurface = null;
        if (this.surfaceHolder != null) {
            this.surfaceHolder.removeCallback(this);
        }

        this.surfaceHolder = null;
    }

    /**
     * Does nothing without an open camera or while already previewing. Display orientation, the
     * frame callback and the sensor listener at rate constant 1 are set before startPreview, and
     * the focus loop starts only when enabled.
     */
    public void startPreview(PreviewFrameListener l) {
        if (this.camera != null) {
            if (this.previewing) {
                return;
            }

            this.previewFrameListener = l;

            try {
                this.camera.setPreviewDisplay(this.surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
                this.previewing = false;
            }

            this.camera.setDisplayOrientation(this.cameraDegrees);
            this.camera.setPreviewCallback(this);
            this.sensorManager.registerListener(this, this.accelerometer, 1);
            this.camera.startPreview();
            if (this.autoFocusAtPreview) {
                this.handler.sendEmptyMessage(2);
            }

            this.previewing = true;
        }

    }

    /**
     * Platform calls and sensor unregistering happen only while previewing, but the frame listener
     * is cleared every time.
     */
    public void stopPreview() {
        if (this.previewing) {
            this.camera.setPreviewCallback((Camera.PreviewCallback) null);

            try {
                this.camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.previewing = false;
            this.sensorManager.unregisterListener(this);
            this.handler.removeMessages(2);
        }

        this.previewFrameListener = null;
    }

    /**
     * Restores the constructor's defaults for side, format, focus interval and JPEG quality; the
     * camera, preview size type and preview state are left as they are.
     */
    public void reset() {
        this.cameraId = -1;
        this.frontCameraRequested = true;
        this.frontCameraActive = true;
        this.previewFormat = -1;
        this.autoFocusInterval = 5000L;
        this.jpegQuality = 100;
    }

    public void turnOnTorch() {
        this.handler.sendEmptyMessage(3);
    }

    public void turnOffTorch() {
        this.handler.sendEmptyMessage(4);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
    }

    /**
     * Camera.open ran on the handler thread, which has a Looper, so frames arrive on that thread.
     * The latest frame replaces previewBuffer before the listener sees it.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        this.previewBuffer = data;
        if (this.previewFrameListener != null) {
            this.previewFrameListener.onFrame(data);
        }

    }

    /**
     * Null or empty data is ignored, and so is a missing JPEG callback; release clears the
     * callback.
     */
    public void onPictureTaken(byte[] data, Camera camera) {
        if (data != null && data.length > 0 && this.jpegCallback != null) {
            this.jpegCallback.onJpegCaptured(data);
        }

    }

    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * 0 and 180 come from the first two branches of onSensorChanged, while -90 and 90 count as not
     * portrait.
     */
    public boolean isPortrait() {
        return this.sensorDegrees == 0 || this.sensorDegrees == 180;
    }

    /**
     * z within 45 of 0 or of ±180, bounds inclusive, gives 0 or 180 by the sign of y and the
     * active side: y = -80, z = 10 on the back camera gives 180. z in (45, 135) gives -90 and z in
     * (-135, -45) gives 90. Other sensor types and readings outside every branch leave
     * sensorDegrees unchanged.
     */
    public void onSensorChanged(SensorEvent event) {
        // orientation sensor: values[1] is pitch, values[2] is roll
        if (event.sensor.getType() == 3) {
            float y = event.values[1];
            float z = event.values[2];
            if ((-45.0F <= z && z <= 45.0F || 135.0F <= z && z <= 180.0F || -180.0F <= z && z <= -135.0F) && (-180.0F <= y && y <= 0.0F)) {
                if (this.frontCameraActive) {
                    this.sensorDegrees = 0;
                } else {
                    this.sensorDegrees = 180;
                }
            } else if ((-45.0F <= z && z <= 45.0F || 135.0F <= z && z <= 180.0F || -180.0F <= z && z <= -135.0F) && 0.0F < y && y < 180.0F) {
                if (this.frontCameraActive) {
                    this.sensorDegrees = 180;
                } else {
                    this.sensorDegrees = 0;
                }
            } else if (45.0F < z && z < 135.0F) {
                this.sensorDegrees = -90;
            } else if (-135.0F < z && z < -45.0F) {
                this.sensorDegrees = 90;
            }
        }

    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Receives non-empty picture data from onPictureTaken.
     */
    public interface JpegCallback {
        void onJpegCaptured(byte[] data);
    }

    /**
     * Receives each preview frame from onPreviewFrame while previewing.
     */
    public interface PreviewFrameListener {
        void onFrame(byte[] data);
    }

    /**
     * Called once per open attempt with whether a camera is open and configured; it runs on the
     * handler thread, except for switchCamera's immediate failure.
     */
    public interface OpenCallback {
        void onOpened(boolean success);
    }
}
