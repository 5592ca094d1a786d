/*
 * Serves the remote-camera HTTP requests by driving the shared WsCameraManager singleton. It can
 * open or switch the camera, stream preview frames as base64 JPEG, save full-quality rotated
 * photos, toggle the torch and release everything. Opening blocks the request thread twice: first
 * until the static permissionState holds the overlay-permission answer, then until the open
 * callback, which writes the response, clears a per-request AtomicBoolean. Frames and photos both
 * read the manager's latest preview buffer, so they return no image until a preview is running.
 * Camera state changes are reported through DeviceNotifier.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.camera;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.util.Base64;

import com.brivanix.kuaiya.ws.base.device.DateFormatUtil;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.activity.permission.PermissionCallback;
import com.brivanix.kuaiya.ws.component.camera.CameraSizes;
import com.brivanix.kuaiya.ws.component.camera.WsCameraManager;
import com.brivanix.kuaiya.ws.component.storage.StoragePaths;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.cameraview.CameraViewManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.DeviceNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.FileHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.BinaryResponseUtil;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static request handlers for the remote camera; the permission state is shared by every request,
 * and each open request waits on a capturing flag of its own.
 */
public class CameraPreviewHandler {
    private static final String TAG = "a";
    /**
     * The value -1 means no answer yet, 0 means denied or no activity, and 1 means granted; it is
     * volatile because the UI thread writes it while the request thread polls it.
     */
    private static volatile int permissionState = -1;
    /**
     * Names each photo by the time it is taken, as a new file in the app's photo folder.
     */
    private static PathProvider pathProvider = new PathProvider() {
        @Override
        public String getPath(int type) {
            // The type argument is ignored, so every capture type lands in the same folder; the
            // millisecond stamp keeps names apart unless two captures fall in the same
            // millisecond.
            return StoragePaths.getInstance().getPhotoDir() + File.separator
                    + DateFormatUtil.format(System.currentTimeMillis(), "yyyyMMdd_HHmmss_SSS") + ".jpg";
        }
    };

    /**
     * Compresses the latest preview buffer to a quality-40 JPEG, base64-encodes it and appends an
     * orientation trailer in one binary body; an empty or missing buffer answers 500 with no body.
     */
    public static void sendPreviewFrame(HttpRequest request, HttpResponse response, HttpContext httpContext, String param) {
        WsCameraManager cameraManager = WsCameraManager.getInstance();
        byte[] picture = cameraManager.getPreviewBuffer();
        if (picture == null || picture.length == 0) {
            response.setStatusCode(500);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(picture.length);
        int width = cameraManager.getPreviewWidth();
        int height = cameraManager.getPreviewHeight();
        // YuvImage accepts only NV21 or YUY2 buffers, and the width and height must match the
        // buffer the manager holds.
        YuvImage yuvImage = new YuvImage(picture, cameraManager.getPreviewFormat(), width, height, null);
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 40, out);

        try {
            try {
                byte[] bytes = Base64.encode(out.toByteArray(), Base64.DEFAULT);

                // Rotation 90 in portrait gives "rotate90direction1", and rotation 0 in landscape
                // gives "rotate0direction0"; the client must split this trailer off the
                // line-wrapped base64 text that precedes it.
                String tmp = "rotate" + cameraManager.getRotateDegrees() + "direction" + ((cameraManager.isPortrait()) ? 1 : 0);
                byte[] tmpraw = tmp.getBytes();

                // copyOf grows the array by the trailer length and zero-fills it, and arraycopy
                // then overwrites that tail with the trailer bytes.
                byte[] dst = Arrays.copyOf(bytes, bytes.length + tmpraw.length);
                System.arraycopy(tmpraw, 0, dst, bytes.length, tmpraw.length);

                BinaryResponseUtil.writeBinary(response, dst, "png");
            } catch (Exception e) {
                e.printStackTrace();
                response.setStatusCode(500);
            }

        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * When autofocus is not running during preview, it triggers one focus and sleeps 800 ms so the
     * saved frame is taken after focusing. With no preview buffer it answers 200 with no body.
     * Type 0 streams the saved file back and type 1 answers 200 only; any other type saves and
     * notifies but sets no status. Exceptions are only printed.
     */
    public static void capturePicture(int type, HttpRequest request, HttpResponse response) {
        File file = null;
        try {
            WsCameraManager cameraManager = WsCameraManager.getInstance();
            if (!cameraManager.isAutoFocusAtPreview()) {
                cameraManager.triggerAutoFocus();
                Thread.sleep(800);
            }
            if (cameraManager.getPreviewBuffer() == null) {
                response.setStatusCode(200);
                return;
            }
            String path = savePreviewToFile(type);
            if (type == 0) {
                FileHandler.sendFile(path, false, false, false, request, response);
            } else if (type == 1) {
                response.setStatusCode(200);
            }
            DeviceNotifier.getInstance().notifyDevice(type, path);
        } catch (Exception | Error e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
        }

    }

    /**
     * Gives an empty string when no provider is set, which savePreviewToFile treats as "write
     * nothing".
     */
    private static String getFilePath(int type) {
        return pathProvider != null ? pathProvider.getPath(type) : "";
    }

    /**
     * Returns null when there is no frame, otherwise the path, even when writing failed part way.
     */
    public static String savePreviewToFile(int type) {
        WsCameraManager cameraManager = WsCameraManager.getInstance();

        byte[] picture = cameraManager.getPreviewBuffer();
        if (picture == null) {
            return null;
        }
        String filePath = getFilePath(type);
        // An empty path is returned as-is, with no file created.
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        FileOutputStream fos;
        try {
            File saveJpgFile = new File(filePath);
            fos = new FileOutputStream(saveJpgFile);

            ByteArrayOutputStream out = new ByteArrayOutputStream(picture.length);
            YuvImage yuvImage = new YuvImage(picture, cameraManager.getPreviewFormat(), cameraManager.getPreviewWidth(), cameraManager.getPreviewHeight(), null);
            // Uses quality 100, unlike the quality-40 stream frames, because this JPEG is decoded
            // again and re-encoded below.
            yuvImage.compressToJpeg(new Rect(0, 0, cameraManager.getPreviewWidth(), cameraManager.getPreviewHeight()), 100, out);
            int degree = cameraManager.getRotateDegrees();
            Matrix matrix = new Matrix();
            // Decodes the JPEG back into a bitmap because only a Bitmap can be rotated with a
            // Matrix; the rotation is around the image centre.
            Bitmap bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.toByteArray().length);
            matrix.setRotate(degree, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            // With a matrix, createBitmap sizes the output to the rotated bounds, so a 640x480
            // frame at 90 degrees becomes 480x640.
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            out.flush();
            out.close();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Maps a capture type to the output file path; the only implementation here ignores the type.
     */
    public interface PathProvider {
        String getPath(int type);
    }

    /**
     * Mode 0 turns the torch off and mode 1 turns it on, and notifyDisabled receives false and
     * true respectively. Any other mode changes nothing, yet the request still answers 200.
     */
    public static void setTorch(int mode, HttpResponse response) {
        WsCameraManager cameraManager = WsCameraManager.getInstance();
        if (mode == 0) {
            cameraManager.turnOffTorch();
            DeviceNotifier.getInstance().notifyDisabled(false);
        } else if (mode == 1) {
            cameraManager.turnOnTorch();
            DeviceNotifier.getInstance().notifyDisabled(true);
        }
        response.setStatusCode(200);
    }

    /**
     * Stops the preview before releasing the camera, then closes socket 0 and releases the
     * floating camera view.
     */
    public static void releaseCamera() {
        WsCameraManager.getInstance().stopPreview();
        WsCameraManager.getInstance().release();
        WebSocketManager.getInstance().closeSocket(0);
        CameraViewManager.getInstance().release();
    }

    // 0：关闭摄像头；1、2：打开摄像头预览
    public static void handleCommand(int command, String ratio, HttpResponse response) {
        // Status 200 is set before the release runs; commands other than 0, 1 and 2 leave the
        // response untouched.
        if (command == 0) {
            response.setStatusCode(200);
            releaseCamera();
        } else if (command == 1 || command == 2) {
            openCameraStream(command, ratio, response);
        }
    }

    /**
     * Resets the state to -1 before posting, so the caller waits for this dialog's answer rather
     * than an earlier one; with no current activity nothing is posted and the state is set to 0.
     */
    private static void requestCameraPermission() {
        permissionState = -1;
        final BaseActivity activity = ActivityTracker.getCurrentBaseActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On a grant the camera view is shown before the state becomes 1, so the
                    // waiting request thread only continues after show() has been called.
                    activity.requestPermissionIfNeeded(Manifest.permission.SYSTEM_ALERT_WINDOW, ResourceUtils.getString(AppResources.string.permission_explain_window_remote_camera), new PermissionCallback() {
                        @Override
                        public void onGranted(String... permissions) {
                            CameraViewManager.getInstance().show();
                            permissionState = 1;
                        }

                        @Override
                        public void onDenied(String... permissions) {
                            permissionState = 0;
                        }
                    });
                }
            });
        } else {
            permissionState = 0;
        }
    }

    /**
     * With an empty ratio the size type keeps its default of 7; otherwise CameraSizes maps the
     * ratio label to a size type.
     */
    private static void openCameraStream(final int command, String ratio, final HttpResponse response) {
        final WsCameraManager camera = WsCameraManager.getInstance();
        int prevType = 7;
        if (!TextUtils.isEmpty(ratio)) {
            prevType = CameraSizes.ratioTypeFromLabel(ratio);
        }
        requestCameraPermission();
        // 界面处理要在主线程中，所以做阻塞式等待，保持http请求线程与之同步
        while (true) {
            if (permissionState != -1) {
                break;
            } else {
                try {
                    Thread.sleep(500);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }
        // A denial answers 500, since the camera view is only shown once granted.
        if (permissionState == 0) {
            response.setStatusCode(500);
            return;
        }
        // Set true before the open is started and cleared by this open's callback; a callback that
        // never fires leaves the request thread looping.
        final AtomicBoolean capturing = new AtomicBoolean(true);
        // Ensures the open is started on the first pass only; later passes just sleep until the
        // callback clears capturing.
        boolean camera_opening_flag = false;
        while (capturing.get()) {
            if (!camera_opening_flag) {
                WsCameraManager.OpenCallback openCallback = new WsCameraManager.OpenCallback() {
                    @Override
                    public void onOpened(boolean success) {
                        if (success) {
                            // The JSON is written before the preview starts, and it carries the
                            // preview width and height chosen during the open.
                            ResponseWriter.writeJson(response, getCameraInfo());
                            camera.startPreview(null);
                            CameraViewManager.getInstance().setSurfaceViewSize(camera.getPreviewSize());
                            DeviceNotifier.getInstance().notifyEnabled(command == 2);
                        } else {
                            DeviceNotifier.getInstance().notifyReady();
                            response.setStatusCode(500);
                            CameraViewManager.getInstance().release();
                        }
                        // The flag is cleared on both success and failure, so the request thread
                        // always leaves its loop once the callback runs.
                        capturing.set(false);
                    }
                };
                camera.setPreviewSizeType(prevType);
                camera.setUseDefaultPreviewFps(false);
                camera.setIsAutoFocusAtPreview(false);
                // show() was posted to the UI thread, so the surface view may not exist yet; this
                // polls every 100 ms with no limit until it does.
                while (CameraViewManager.getInstance().getSurfaceView() == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                camera.setPreviewSurface(CameraViewManager.getInstance().getSurfaceView());
                // Command 1 opens the camera and command 2 goes through switchCamera; the later
                // notifyEnabled call reports true only for command 2.
                if (command == 1) {
                    camera.open(openCallback);
                } else if (command == 2) {
                    camera.switchCamera(openCallback);
                }
                camera_opening_flag = true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The catch clears the interrupt, so the loop keeps sleeping until the callback
                // runs, and the callback may then overwrite this 500.
                response.setStatusCode(500);
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-opens the camera without asking for permission. It first stops and releases the current
     * camera and closes socket 0, and the ratio label is passed straight to CameraSizes with no
     * default. Unlike openCameraStream, it starts the preview before writing the JSON, sizes the
     * view from the size type, and keeps the view on failure.
     */
    public static void openCamera(String ratio, final HttpResponse response) {
        final WsCameraManager camera = WsCameraManager.getInstance();
        int prevType = CameraSizes.ratioTypeFromLabel(ratio);
        camera.stopPreview();
        camera.release();
        WebSocketManager.getInstance().closeSocket(0);
        final AtomicBoolean capturing = new AtomicBoolean(true);
        boolean camera_opening_flag = false;
        while (capturing.get()) {
            if (!camera_opening_flag) {
                WsCameraManager.OpenCallback openCallback = new WsCameraManager.OpenCallback() {
                    @Override
                    public void onOpened(boolean success) {
                        if (success) {
                            camera.startPreview(null);
                            ResponseWriter.writeJson(response, getCameraInfo());
                            CameraViewManager.getInstance().setSurfaceViewSize(camera.getPreviewSizeType());
                        } else {
                            DeviceNotifier.getInstance().notifyReady();
                            response.setStatusCode(500);
                        }
                        capturing.set(false);
                    }
                };
                camera.setPreviewSizeType(prevType);
                camera.setUseDefaultPreviewFps(false);
                camera.setIsAutoFocusAtPreview(false);
                camera.setPreviewSurface(CameraViewManager.getInstance().getSurfaceView());

                camera.open(openCallback);
                camera_opening_flag = true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                response.setStatusCode(500);
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds JSON such as {"width":1280,"height":720,"cameraid":0,"ratios":[...]}, where cameraid
     * is 0 for the front camera and 1 otherwise. Each supported ratio is turned into its
     * CameraSizes label, and a JSONException returns whatever fields were added so far.
     */
    private static JSONObject getCameraInfo() {
        WsCameraManager camera = WsCameraManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("width", camera.getPreviewWidth());
            data.put("height", camera.getPreviewHeight());
            data.put("cameraid", camera.isFrontCamera() ? 0 : 1);
            JSONArray array = new JSONArray();
            for (float ratio : WsCameraManager.getInstance().getSupportPreviewRatioSet()) {
                String strid = CameraSizes.ratioLabelFromValue(ratio);
                array.put(strid);
            }
            data.put("ratios", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


}
