package com.brivanix.kuaiya.ws.component.webshareSdk;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera sends no preview frames: this one sends a camera's first frame (a blank
 * NV21 frame of the preview size) when the preview starts.
 */
@Implements(Camera.class)
public class ShadowPreviewCamera extends ShadowCamera {

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        Camera.Size size = getParameters().getPreviewSize();
        invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }
}
