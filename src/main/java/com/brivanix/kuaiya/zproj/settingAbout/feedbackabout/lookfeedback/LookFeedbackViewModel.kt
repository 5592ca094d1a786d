/*
 * Fetches pages of feedback from the remote feedback service and deletes entries there, using the
 * offset and page size kept in LookFeedbackVMInfo. Construction calls refresh at once, and
 * loadData returns a blocking fetch of the current page.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.lookfeedback

import com.brivanix.kuaiya.ws.component.arfc.BaseViewModel
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.Feedback
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.retrofit.FeedbackServiceFactory
import kotlinx.coroutines.experimental.launch
import java.io.IOException

class LookFeedbackViewModel(lookFeedbackVMInfo: LookFeedbackVMInfo)
    : BaseViewModel<LookFeedbackVMInfo, ArrayList<Feedback>>(lookFeedbackVMInfo) {

    init {
        refresh()
    }

    override fun loadData(): ArrayList<Feedback> {
        return cancelRefreshTask()
    }

    fun createLiveData() {
        // Steps back one page without going below zero, so offset 200 becomes 100 and offset 0
        // stays 0.
        if (mVMInfo.offset > 0) {
            mVMInfo.offset -= mVMInfo.pageSize
        }
        refresh()
    }

    fun doRefresh() {
        // Advances one page, for example from 0 to 100, before reloading.
        mVMInfo.offset += mVMInfo.pageSize
        refresh()
    }

    fun deleteFeedbacks(fbList: ArrayList<Feedback>) {
        launch {
            // comma-separated ids, trailing comma removed
            var ids = ""
            fbList.forEach {
                ids += it.mId + ","
            }
            // Drops the final comma, so ids a and b give "a,b," and then "a,b".
            ids = ids.substring(0, ids.length -1)
            val response = try {
                FeedbackServiceFactory.createService().delete(ids).execute()
            } catch (e: IOException) {
                // A network failure ends the coroutine without reloading.
                return@launch
            }
            if (response.isSuccessful) {
                refresh()
            }
        }
    }

    protected fun cancelRefreshTask(): ArrayList<Feedback> {
        val response = FeedbackServiceFactory.createService().get(mVMInfo.offset, mVMInfo.pageSize).execute()
        // A missing body yields an empty list.
        return response.body() ?: ArrayList()
    }
}
