/*
 * Maps a preview size type to its short-to-long side ratio for the fixed types 1 to 5, and to
 * screen width over height for type 6; any other type gives 0.75.
 */
package com.brivanix.kuaiya.ws.component.camera;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;

public class PreviewRatios {
    public PreviewRatios() {
    }

    public static float getRatioByType(int type) {
        float ratio = 0.75F;
        switch (type) {
            case 1:
                ratio = 0.5625F;
                break;
            case 2:
                ratio = 0.6F;
                break;
            case 3:
                ratio = 0.625F;
                break;
            case 4:
                ratio = 0.75F;
                break;
            case 5:
                ratio = 1.0F;
                break;
            case 6:
                ratio = (float) ScreenInfo.getInstance().width / (float) ScreenInfo.getInstance().height;
        }

        return ratio;
    }
}
