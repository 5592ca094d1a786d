/*
 * Turns the result of a screen-capture permission request into a running MediaProjection and hands
 * it to a recording strategy, or, on refusal, releases the strategy and offers to open the app
 * settings. handleProjectionResult is the entry point and stopProjection the exit, called directly
 * or from the projection's onStop callback. The projecting flag is the state shared by both paths.
 */
package com.brivanix.kuaiya.ws.component.screen_projection

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.view.View
import com.brivanix.kuaiya.ws.base.settings.AppSettingsOpener
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils
import com.brivanix.kuaiya.ws.component.AppResources.StringRes
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker
import com.brivanix.kuaiya.ws.component.dialog.base.DialogButtonStyle
import com.brivanix.kuaiya.ws.component.dialog.message.MessageDialog
import com.brivanix.kuaiya.ws.component.screen_projection.strategy.ProjectionStrategy
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
object ScreenProjector {
    private lateinit var mRecordProjectionStrategy: ProjectionStrategy
    private lateinit var mMediaProjection: MediaProjection
    /**
     * Resolved lazily from the current activity and then cached; if there is no activity or the
     * cast fails it stays null, getMediaProjection is skipped and the refusal branch runs.
     */
    private var mediaProjectionManager: MediaProjectionManager? = null
    /**
     * Set only after startRecording succeeds, so stopProjection releases and stops nothing unless
     * a projection was actually started.
     */
    private var projecting = false

    fun handleProjectionResult(resultCode: Int, data: Intent?) {
        if (mediaProjectionManager == null) {
            mediaProjectionManager = ActivityTracker.getCurrentBaseActivity()
                ?.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        }
        val mproj = mediaProjectionManager?.getMediaProjection(resultCode, data)
        if (mproj != null) {
            mMediaProjection = mproj
            // Covers a projection ended outside this object, so the strategy is released then too.
            mMediaProjection.registerCallback(object : MediaProjection.Callback() {
                override fun onStop() {
                    stopProjection()
                }
            }, null)
            mRecordProjectionStrategy.startRecording(mMediaProjection)
            projecting = true
        } else {
            mRecordProjectionStrategy.release()

            // Polls every 100 ms on the UI thread until the capture request activity is no longer
            // current, so the dialog attaches to the activity underneath rather than the closing
            // one.
            launch(UI) {
                //等待授权界面关闭
                while (ActivityTracker.getCurrentBaseActivity() is RequestScreenCaptureActivity) {
                    delay(100)
                }
                //显示对话框
                val builder = MessageDialog.MessageDialogBuilder(ActivityTracker.getCurrentBaseActivity())
                builder.setTitle(StringRes.comm_tip)
                builder.setMessage(ResourceUtils.getString(StringRes.permission_explain_screen_projection))
                builder.setLeftButton(StringRes.comm_cancel, null)
                builder.setRightButton(StringRes.comm_goto_setting, DialogButtonStyle.BLUE, GotoSettingClickListener)
                builder.show()
            }
            // Runs at once, before the dialog appears, because launch does not wait for the
            // coroutine.
            mRecordProjectionStrategy.stopRecording()
        }
    }

    fun stopProjection() {
        if (projecting) {
            mRecordProjectionStrategy.release()
            mMediaProjection.stop()
        }
        projecting = false
    }

    /**
     * Reads the current activity at click time, not when the dialog was built.
     */
    private object GotoSettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppSettingsOpener.openAppSettings(ActivityTracker.getCurrentBaseActivity())
        }

    }
}
