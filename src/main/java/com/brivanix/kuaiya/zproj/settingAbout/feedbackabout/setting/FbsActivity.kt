/*
 * Screen for editing the name and email that go with feedback. When its data is first set up it
 * gets an FbsViewModel and fills both input fields each time the user info arrives. Leaving the
 * screen by the back press or the title's left button saves the current inputs through the view
 * model and then closes.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.setting

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.text.InputType
import com.brivanix.kuaiya.ws.component.activity.BaseActivity
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils
import com.brivanix.kuaiya.ws.component.view.itemview.InputItemView
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter
import com.brivanix.kuaiya.zproj.screenlockz.R

class FbsActivity : BaseActivity() {
    private lateinit var mFbsViewModel: FbsViewModel

    override fun initView() {
        initTitleBar()
        // The email field gets an email-style keyboard.
        findViewById<InputItemView>(R.id.inputitemview_email)!!.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    }

    override fun getLayoutId(): Int = R.layout.activity_feedback_setting

    override fun initTitleBar() {
        findViewById<TitleView>(R.id.titleview)!!.setOnTitleViewListener(object : TitleViewAdapter() {
            override fun onLeftButtonClick() {
                onBackPressed()
                // The event is tracked after onBackPressed has already saved the inputs.
                AnalyticsUtils.trackEvent("feedback_save_email")
            }
        })
    }

    override fun initData() {
        onRestartHook()
    }

    override fun onRestartHook() {
        // Returns early once the view model is set, so repeated calls do not add a second
        // observer.
        if (this::mFbsViewModel.isInitialized) return
        mFbsViewModel = ViewModelProviders.of(this).get(FbsViewModel::class.java)
        mFbsViewModel.userInfo.observe(this, Observer {
            // A null UserInfo passes null to both fields.
            findViewById<InputItemView>(R.id.inputitemview_name)!!.setInput(it?.mName)
            findViewById<InputItemView>(R.id.inputitemview_email)!!.setInput(it?.mEmail)
        })
    }

    override fun onBackPressed() {
        val name = findViewById<InputItemView>(R.id.inputitemview_name)!!.input
        val email = findViewById<InputItemView>(R.id.inputitemview_email)!!.input
        // Saves first, then hands off to the default back handling.
        mFbsViewModel.saveUserInfo(name, email)
        super.onBackPressed()
    }
}
