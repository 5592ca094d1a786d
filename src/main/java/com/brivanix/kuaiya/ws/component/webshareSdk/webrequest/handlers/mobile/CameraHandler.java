/*
 * Exposes the phone camera to remote HTTP clients under /v1/mobiles/camera, but only while a
 * privacy setting allows remote camera access. GET serves preview frames and captured photos
 * through CameraPreviewHandler. POST opens or closes the camera and changes torch, autofocus, send
 * rate and preview ratio. Before any known POST command runs, the request thread asks the current
 * activity for the camera permission on the UI thread, then blocks until a callback writes the
 * shared permissionResult field. PUT and DELETE do nothing.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.mobile;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.R;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.activity.permission.PermissionCallback;
import com.brivanix.kuaiya.ws.component.camera.WsCameraManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.DeviceNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.camera.CameraPreviewHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.RequestParams;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.UriQueryParser;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;

/**
 * 程序消息处理器：
 * 处理手机camera 相关事件
 */
public class CameraHandler extends BaseHandler {
    private static final String TAG = "a";

    /**
     * Tri-state permission answer: -1 pending, 0 denied, 1 granted. It is volatile because the
     * UI-thread callbacks write it while the HTTP request thread polls it.
     */
    private volatile int permissionResult = -1;

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        super.handle(request, response, context);
    }

    /**
     * Returns true after setting 403 when remote camera access is switched off, and callers must
     * stop at once. Both GET and POST check it first, so no camera work starts while access is
     * disabled.
     */
    private boolean rejectIfUnavailable(HttpResponse response)
    {
        if (!SettingPreferences.getInstance().isPrivacyAccessRemoteCamera()) {
            response.setStatusCode(403);
            return true;
        }
        return false;
    }

    @Override
    protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, final String path) {
        if (rejectIfUnavailable(response)) {
            return;
        }
        // The preview path must carry the "?_" suffix; a bare "/v1/mobiles/camera/preview" falls
        // through to the 400 branch.
        if (path.startsWith("/v1/mobiles/camera/preview?_")) {
            //加时间戳防止缓存
            CameraPreviewHandler.sendPreviewFrame(request, response, context, path);
        } else if (path.startsWith("/v1/mobiles/camera/photo")) {
            UriQueryParser queryParser = new UriQueryParser(request);
            String location = queryParser.getParam("location");
            // An absent or empty location defaults to 1; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            int nlocation = TextUtils.isEmpty(location) ? 1 : Integer.parseInt(location);
            CameraPreviewHandler.capturePicture(nlocation, request, response);
        } else {
            response.setStatusCode(400);
        }

    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/camera";
    }

    @Override
    protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, final String path) {
        if (rejectIfUnavailable(response)) {
            return;
        }
        final RequestParams params = new RequestParams(request);
        // Every path the switch handles needs permission first; an unknown path skips the prompt
        // and ends in the 404 default.
        if (isCameraPath(path)) { // Prompt user for authorization in the current activity.
            requestCameraPermission();
            // Polls every 500 ms with no timeout. If no activity is current, no prompt is shown
            // and the permission counts as denied.
            while (permissionResult == -1) {
                // Wait for user's call back.
                try {
                    Thread.sleep(500);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
            // Only an explicit denial stops the command; a value of 1 falls through to the switch
            // below.
            if (permissionResult == 0) {
                response.setStatusCode(500); // HTTP error 500 for internal error.
                return;
            }
        }

        // Matching is on the exact path, so a trailing slash or a query string sends the request
        // to 404.
        switch (path) {
            case "/v1/mobiles/camera":
                String open = params.getParam("open");
                String ratio = params.getParam("ratio");
                // The "open" value must be an integer; a missing or non-numeric value throws
                // before the command reaches CameraPreviewHandler.
                int nopen = Integer.parseInt(open);
                CameraPreviewHandler.handleCommand(nopen, ratio, response);
                break;
            case "/v1/mobiles/camera/flashlight":
                CameraPreviewHandler.setTorch(Integer.valueOf(params.getParam("open")), response);
                break;
            case "/v1/mobiles/camera/settings/autofocus":
                //1:自动,0:手动
                String autoFocus = params.getParam("autofocus", false);
                // Only the exact string "1" turns autofocus on; "0", an empty value or anything
                // else selects manual focus.
                boolean bautoFocus = false;
                if (!TextUtils.isEmpty(autoFocus) && autoFocus.equals("1")) {
                    bautoFocus = true;
                }
                WsCameraManager.getInstance().setIsAutoFocusAtPreview(bautoFocus);
                DeviceNotifier.getInstance().notifyConnected();
                break;
            case "/v1/mobiles/camera/settings/speed":
                String speed = params.getParam("speed", false);
                // A missing or non-numeric speed throws from Integer.valueOf before any status is
                // set. This branch sets 200 itself, unlike the other commands, which leave the
                // status to the methods they call.
                WebSocketManager.getInstance().setSendRate(Integer.valueOf(speed));
                response.setStatusCode(200);
                DeviceNotifier.getInstance().notifyDisconnected();
                break;
            case "/v1/mobiles/camera/settings/ratio":
                String res = params.getParam("ratio", true);
                CameraPreviewHandler.openCamera(res, response);
                break;
            default:
                response.setStatusCode(404);
                break;
        }
    }

    private boolean isCameraPath(String path) {
        return "/v1/mobiles/camera".equals(path)
                || "/v1/mobiles/camera/flashlight".equals(path)
                || "/v1/mobiles/camera/settings/autofocus".equals(path)
                || "/v1/mobiles/camera/settings/speed".equals(path)
                || "/v1/mobiles/camera/settings/ratio".equals(path);
    }

    private void requestCameraPermission() {
        // Reset first so the caller's loop waits for this prompt's answer and not for a value left
        // from an earlier request.
        permissionResult = -1;
        // 在当前activity中弹出授权框。
        final BaseActivity activity = ActivityTracker.getCurrentBaseActivity();
        if (activity != null) {
            // The prompt must run on the UI thread. Its callbacks only write the shared field, and
            // that write is what ends the caller's polling loop.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String CAMERA = "android.permission.CAMERA";
                    activity.requestPermission(CAMERA,
                            ResourceUtils.getString(R.string.permission_explain_camera_remote),
                            new PermissionCallback() {
                                @Override
                                public void onGranted(String... perms) {
                                    permissionResult = 1; // user granted.
                                }

                                @Override
                                public void onDenied(String... perms) {
                                    permissionResult = 0;
                                }
                            });
                }
            });
        } else {
            // With no current activity no prompt can be shown, so the request is treated as denied
            // and the caller's loop exits at once.
            permissionResult = 0;
        }
    }

    @Override
    protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, final String path) {

    }

    @Override
    protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String path) {
    }

}
