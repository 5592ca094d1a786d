/*
 * Streams projected frames over a WebSocket. Each Image becomes a bitmap, is compressed to JPEG
 * and is sent as base64-encoded bytes. The socket comes from SocketProvider through a lazy field,
 * so it is fetched once and then reused. If that socket is null or closed when a frame arrives,
 * the projection stops. Projection errors send "error0" on a freshly looked-up socket. onCreate
 * tags the projection as type 0.
 */
package com.brivanix.kuaiya.ws.component.screen_projection.strategy;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;
import android.util.Base64;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 网络传输，传输图片base64编码
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class WebStrategy extends ImageStrategy {
    private final Lazy socketLazy;
    /**
     * The first call resolves the lazy through WebSocketManager, and later calls return that
     * cached socket.
     */
    private final org.java_websocket.WebSocket getSocket() {
        return (org.java_websocket.WebSocket)this.socketLazy.getValue();
    }

    @Override
    public void onProjectionError() {
        // Looks the socket up again instead of using the cached one.
        org.java_websocket.WebSocket webSocketClient = WebSocketManager.getInstance().getSocket(5);
        if (webSocketClient != null && webSocketClient.isOpen()) {
            webSocketClient.send("error0");
        }
    }

    @Override
    public void onImageAvailable(Image image) {
        // A null or closed socket skips to stopProjection.
        if (this.getSocket() != null) {
            org.java_websocket.WebSocket webSocketClient = this.getSocket();
            if (webSocketClient.isOpen()) {
                if (image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    if (planes[0].getBuffer() != null) {
                        try {
                            int width = image.getWidth();
                            int height = image.getHeight();
                            ByteBuffer buffer = planes[0].getBuffer();
                            int pixelStride = planes[0].getPixelStride();
                            // The bitmap is widened to cover row padding: at width 720 and pixel
                            // stride 4, a row stride of 2944 leaves 64 bytes, so 736 pixels. This
                            // keeps copyPixelsFromBuffer in step with each row.
                            Bitmap bitmap = Bitmap.createBitmap((planes[0].getRowStride() - pixelStride * width) / pixelStride + width, height, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(buffer);
                            // Crops the padding columns off again.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);
                            // Quality 30 trades image detail for a smaller message.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                            org.java_websocket.WebSocket currentSocket = this.getSocket();
                            // Checks again because the socket may close during compression.
                            if (currentSocket.isOpen()) {
                                org.java_websocket.WebSocket targetSocket = this.getSocket();
                                byte[] bytes = byteArrayOutputStream.toByteArray();
                                // Flag 0 is Base64.DEFAULT, which wraps lines.
                                targetSocket.send(Base64.encode(bytes, 0));
                            }
                            // Each frame returns here, and a failure drops only that frame.
                            return;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            return;
                        } catch (Error error) {
                            error.printStackTrace();
                            return;
                        }
                    }
                }
                // A null image or buffer skips the frame without stopping.
                return;
            }
        }
        this.stopProjection();
    }

    @Override
    public void onCreate() {
        // web projection type
        type = 0;
        // type is set first so the superclass onCreate sees 0.
        super.onCreate();
    }

    public WebStrategy() {
        this.socketLazy = LazyKt.lazy(SocketProvider.INSTANCE);
    }
}
