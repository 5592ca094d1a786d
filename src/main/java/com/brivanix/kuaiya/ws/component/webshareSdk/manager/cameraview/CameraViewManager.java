/*
 * Keeps one camera preview view in a floating system window. show() attaches the view, creating it
 * only once, and the size setters and getSurfaceView() forward to that view. release() detaches
 * the camera's preview surface before removing the window on the main thread. The view object
 * survives removal, so a later show() adds the same instance again.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.cameraview;

import android.hardware.Camera;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.handler.MainThreadHandler;
import com.brivanix.kuaiya.ws.component.camera.WsCameraManager;

/**
 * 预览视图管理器，管理CameraView和Window视图
 */
public class CameraViewManager {

    private static CameraViewManager instance;
    /**
     * Null until the first show(). Volatile because callers read it and the removal task posted by
     * release() uses it.
     */
    private volatile CameraView previewView;

    public static CameraViewManager getInstance() {
        if (instance == null) {
            synchronized (CameraViewManager.class) {
                if (instance == null) {
                    instance = new CameraViewManager();
                }
            }
        }

        return instance;
    }

    private CameraViewManager() {
    }

    public void show() {
        // A view with no parent was never attached or was removed, so it is added again. An
        // attached view is left alone, which avoids a second addView of the same view.
        if (previewView == null || previewView.getParent() == null) {
            addPreviewView();
        }
    }

    private void addPreviewView() {
        try {
            if (previewView == null) {
                previewView = new CameraView(AppContext.getInstance().getContext());
            }
            // Any exception or error from addView is printed and swallowed. The view stays
            // unattached, so the next show() tries again.
            SystemServices.getWindowManager(AppContext.getInstance().getContext())
                    .addView(previewView, createLayoutParams());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void removePreviewView() {
        try {
            // The parent check makes repeated release() calls harmless.
            if (previewView != null && previewView.getParent() != null) {
                SystemServices.getWindowManager(AppContext.getInstance().getContext())
                        .removeView(previewView);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8 on; earlier versions get
        // the older system type.
        params.type = DeviceInfo.isAndroid8() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  // 不获得焦点
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;   // 窗口区域外点击事件下沉
        params.flags = flags;
        params.gravity = Gravity.START | Gravity.TOP;
        // With START|TOP gravity, an x equal to the screen width puts the window's left edge at
        // the screen's right edge.
        params.x = ScreenInfo.getInstance().width;
        params.y = 0;
        return params;
    }

    public SurfaceView getSurfaceView() {
        if (previewView != null) {
            return previewView.getSurfaceView();
        }

        // Null until show() has created the view.
        return null;
    }

    public void setSurfaceViewSize(int previewQuality) {
        // Before the first show() both setters do nothing.
        if (previewView != null) {
            previewView.updateSurfaceViewSize(previewQuality);
        }
    }

    public void setSurfaceViewSize(Camera.Size size) {
        if (previewView != null) {
            previewView.updateSurfaceViewSize(size);
        }
    }

    public void release(){
        // The camera's preview surface is cleared first, before the view that holds it leaves the
        // window.
        WsCameraManager.getInstance().clearPreviewSurface();
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    removePreviewView();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
