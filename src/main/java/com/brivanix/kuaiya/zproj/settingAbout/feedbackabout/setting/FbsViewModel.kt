/*
 * Holds the user's name and email for the feedback settings screen. When it is created, it loads
 * the stored UserInfo on the background executor and posts it to LiveData on the main thread.
 * Saves go straight to FeedbackManager.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.setting

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.FeedbackManager
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.UserInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FbsViewModel : ViewModel() {
    private val mUserInfo: MutableLiveData<UserInfo> by lazy { MutableLiveData<UserInfo>() }

    val userInfo: LiveData<UserInfo>
        get() = mUserInfo

    init {
        val observable = Observable.create<UserInfo> {
            it.onNext(FeedbackManager.loadUserInfo())
            it.onComplete()
        }
        observable.subscribeOn(Schedulers.from(BackgroundExecutor.getInstance().executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mUserInfo.value = it }

    }

    fun saveUserInfo(name: String, email: String) {
        // Saving does not update userInfo, so the LiveData keeps the value loaded at creation.
        FeedbackManager.saveUserInfo(UserInfo(name, email))
    }
}
