/*
 * Holds one MutableLiveData per model and fills it by running the subclass's loadData off the main
 * thread. The result is then assigned on the UI thread. refresh goes through a RefreshController
 * built with mVMInfo.refreshInterval, and that controller decides when onRefresh runs. onRefresh
 * calls back into doRefresh. onCleared releases the registry, cancels the task handle, unregisters
 * the content observer and clears the controller's pending callbacks.
 */
package com.brivanix.kuaiya.ws.component.arfc

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.database.ContentObserver
import android.net.Uri
import android.provider.MediaStore
import com.brivanix.kuaiya.ws.base.files.task.TaskHandle
import com.brivanix.kuaiya.ws.base.handler.throttle.RefreshController
import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry
import com.brivanix.kuaiya.ws.base.share.ShareHelper
import com.brivanix.kuaiya.ws.component.zip.ZipUtils
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.withContext
import java.io.IOException

abstract class BaseViewModel<I : ViewModelInfo, T>(protected val mVMInfo: I) : ViewModel() {

    private val className: String = javaClass.simpleName
    /**
     * 生命周期和ViewModel一致
     */
    private var liveData: MutableLiveData<T>? = null

    /**
     * This is lazy, but onCleared reads it, so it is created there even if refresh was never
     * called.
     */
    protected val mRefreshHandler: RefreshController<BaseViewModel<I, T>> by lazy {
        RefreshTask(this, mVMInfo.refreshInterval)
    }

    private val mImageUri: Uri by lazy {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    private val mAudioUri: Uri by lazy {
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    }

    private val mVideoUri: Uri by lazy {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }


    /**
     * Created on the first read, then the same instance is returned, so observers and mutableData
     * share it.
     */
    val data: LiveData<T>
        get() {
            if (liveData == null) {
                liveData = createLiveData()
            }
            return liveData!!
        }

    private val mShareFileManager: ShareHelper by lazy {
        ShareHelper()
    }

    private val mZipFileManager by lazy {
        ZipUtils()
    }


    private var cleanable: ObservableRegistry? = null
    private var contentObserver: ContentObserver? = null
    private var taskHandle: TaskHandle? = null

    /**
     * The cast holds because createLiveData is the only thing that assigns liveData.
     */
    protected val mutableData: MutableLiveData<T>
        get() = data as MutableLiveData<T>


    private fun createLiveData(): MutableLiveData<T> {
        val liveData = MutableLiveData<T>()
        return liveData
    }

    /**
     * 耗时操作，不要在主线程中执行
     */
    @Throws(IOException::class)
    protected abstract fun loadData(): T


    /**
     * 在后台线程加载数据，在主线程更新LiveData
     */
    private fun doRefresh() {
        launch(UI) {
            try {
                // loadData runs on DefaultDispatcher. The assignment resumes in the UI coroutine,
                // so value is set on the main thread.
                mutableData.value = withContext(DefaultDispatcher) {
                    loadData()
                }
            } catch (e: IOException) {
                // Load failed; the previous value is kept.
            }
        }
    }

    /**
     * This does not load directly. The controller schedules onRefresh, which then calls doRefresh.
     */
    fun refresh() {
        mRefreshHandler.refresh()
    }


    private fun cancelRefreshTask() {
        if (taskHandle != null) {
            taskHandle!!.cancel()
        }
    }

    private fun unregisterObserver() {
        val app = mVMInfo.application
        val observer = contentObserver
        // Unregistering needs both an application and an observer. If either is null, nothing is
        // done.
        if (app != null && observer != null) {
            app.contentResolver.unregisterContentObserver(observer)
        }
    }

    override fun onCleared() {
        if (cleanable != null) {
            cleanable!!.release()
        }
        cancelRefreshTask()//ViewModel销毁，要cancel掉定时任务
        unregisterObserver()
        // This runs last, after the task is cancelled and the observer removed.
        mRefreshHandler.removeCallbacksAndMessages(null)
    }


    /**
     * A nested class with no reference to an outer instance. It reaches the model only through
     * getTarget.
     */
    class RefreshTask<I : ViewModelInfo, T>(
            model: BaseViewModel<I, T>,
            interval: Int) : RefreshController<BaseViewModel<I, T>>(
            model,
            interval
    ) {

        override fun onRefresh() {
            val model = getTarget()
            // getTarget can return null once the model is gone, in which case the refresh is
            // skipped.
            if (model != null) {
                model.doRefresh()
            }
        }
    }


}
