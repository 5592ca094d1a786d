/*
 * Records the projected screen to a file. It overrides onCreate, onBind and onUnbind, and hands
 * out itself through RecordBinder. onCreate tags the projection as type 1, and onBind passes the
 * intent to prepareProjection before returning the binder. The client then calls setParameter and
 * setListener, then start, which builds a MediaRecorder and points a virtual display at its
 * surface. onUnbind stops and releases both, then scans the output file. The methods share state
 * through recorder, virtualDisplay and the inherited isRecording flag.
 */
package com.brivanix.kuaiya.ws.component.screen_projection.strategy;

import android.annotation.TargetApi;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.brivanix.kuaiya.ws.component.screen_projection.ProjectionStrategy;

import common.base.core.lib.util.media.scan.MediaScanUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class RecordStrategy extends ProjectionStrategy {
    /**
     * Only prepareRecorder and startRecording read it, so a replacement must be set before start.
     */
    private RecordParameter parameter = new RecordParameter();
    private MediaRecorder recorder;
    private VirtualDisplay virtualDisplay;
    private final RecordBinder binder = new RecordBinder();
    private RecordListener listener;

    public final class RecordBinder extends Binder {
        public final RecordStrategy getService() {
            return RecordStrategy.this;
        }
    }

    /**
     * Sources come before the output format, and encoders and size come after it, with prepare
     * last; MediaRecorder requires this order. Any failure is only printed, so startRecording
     * carries on with whatever recorder was built.
     */
    private final void prepareRecorder() {
        try {
            recorder = new MediaRecorder();
            if (isAudioEnabled()) {
                recorder.setAudioSource(parameter.getAudioSource());
            }
            recorder.setVideoSource(parameter.getVideoSource());
            recorder.setOutputFormat(parameter.getOutputFormat());
            recorder.setOutputFile(parameter.getPath());
            if (isAudioEnabled()) {
                recorder.setAudioEncoder(parameter.getAudioEncoder());
            }
            recorder.setVideoSize(parameter.getVideoWidth(), parameter.getVideoHeight());
            recorder.setVideoEncoder(parameter.getVideoEncoder());
            recorder.setVideoEncodingBitRate(parameter.getVideoEncodingBitRate());
            recorder.setVideoFrameRate(parameter.getVideoFrameRate());
            recorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    private final boolean isAudioEnabled() {
        // An audio source of -1 means audio is off, so neither the audio source nor the audio
        // encoder is set.
        return parameter.getAudioSource() != -1;
    }

    private final void startRecording() {
        // The flag is raised before anything can fail, so stopRecording still runs its release
        // path if start throws.
        isRecording = true;
        prepareRecorder();
        try {
            // create virtual display with the parameter's video width / height
            virtualDisplay = createVirtualDisplay(recorder.getSurface(), parameter.getVideoWidth(), parameter.getVideoHeight());
            // start recorder
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the listener is not told that recording started.
            return;
        }
        // A local copy keeps the null check and the call on the same listener.
        RecordListener listener = this.listener;
        if (listener != null) {
            listener.onRecordStarted();
        }
    }

    private final void stopRecording() {
        if (isRecording) {
            // release the virtual display and stop the recorder
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            try {
                // The surface is released before stop; if stop or reset throws, the catch still
                // releases the recorder.
                recorder.getSurface().release();
                recorder.stop();
                recorder.reset();
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
                recorder.release();
            } catch (Error error) {
                error.printStackTrace();
                recorder.release();
            }
            // Asks the media scanner to index the finished file at the configured path.
            MediaScanUtil.scanFile(parameter.getPath());
            recorder = null;
        }
        // The stop callback fires even when no recording was running.
        isRecording = false;
        RecordListener listener = this.listener;
        if (listener != null) {
            listener.onRecordStopped();
        }
    }

    public final void setParameter(RecordParameter parameter) {
        this.parameter = parameter;
    }

    public final void setListener(RecordListener setListener) {
        this.listener = setListener;
    }

    public final void start() {
        startRecording();
    }

    @Override
    public IBinder onBind(Intent intent) {
        prepareProjection(intent);
        return binder;
    }

    @Override
    public void onCreate() {
        // record projection type
        type = 1;
        // type is assigned before the superclass onCreate runs, so that call sees 1.
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding is the only stop path, so it finalises the recording file.
        stopRecording();
        return super.onUnbind(intent);
    }

    public interface RecordListener {
        void onRecordStarted();

        void onRecordStopped();
    }
}
