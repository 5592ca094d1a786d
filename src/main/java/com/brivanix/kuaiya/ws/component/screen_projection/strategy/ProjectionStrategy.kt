/*
 * Recording backend that ScreenProjector drives with a granted MediaProjection.
 */
package com.brivanix.kuaiya.ws.component.screen_projection.strategy

import android.media.projection.MediaProjection

interface ProjectionStrategy {
    fun startRecording(mediaProjection: MediaProjection)
    fun stopRecording()
    fun release()
}
