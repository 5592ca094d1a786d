// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) because the library is not served
// by any Maven registry here. Only the members this project calls; no ad is ever loaded.
package com.google.android.gms.ads;

/** Video state of a native ad. Ads are never loaded here, so no instance is ever handed out. */
public abstract class VideoController {

    public abstract boolean hasVideoContent();

    /** Width divided by height of the video, 0 when unknown. */
    public abstract float getAspectRatio();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }
    }
}
