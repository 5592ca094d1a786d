/*
 * Shows a two-choice ad consent screen (personalized or not) and stores the choice through the
 * Google consent SDK's ConsentInformation. initData selects the personalized option first, then
 * reads the stored status on a background pool and shows it in the two items. If the stored status
 * is known, each tap saves at once. If it is unknown, taps only move the selection, back is
 * blocked, and the title bar's left button saves the choice as the screen closes.
 */
package com.brivanix.kuaiya.ws.component.gdpr

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brivanix.kuaiya.ws.base.view.TextViewUtils
import com.brivanix.kuaiya.ws.component.R
import com.brivanix.kuaiya.ws.component.activity.BaseActivity
import com.brivanix.kuaiya.ws.component.gdpr.adprovider.AdProviderActivity
import com.brivanix.kuaiya.ws.component.view.itemview.SelectItemView
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

/**
 * Gdpr 欧洲数据保护 条约
 */
class GdprActivity : BaseActivity() {
    /**
     * Stays UNKNOWN until the read in initData completes, and decides both whether taps save at
     * once and whether back is allowed.
     */
    private var consentStatus = ConsentStatus.UNKNOWN

    companion object {
        fun start(activity: BaseActivity) {
            activity.startActivityWithAnim(Intent(activity, GdprActivity::class.java), 12)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_gdpr
    }

    override fun initView() {
        initTitleBar()
        setupSelectItems()
        setupHowUseLink()
    }

    override fun initTitleBar() {
        val titleView = findViewById<TitleView>(R.id.titleview)!!
        titleView.setOnTitleViewListener(object : TitleViewAdapter() {
            override fun onLeftButtonClick() {
                // This coroutine is not awaited, so finish() on the next line runs without waiting
                // for the save.
                launch {
                    if (isConsentUnknownState()) {
                        updateConsent(if (findViewById<SelectItemView>(R.id.selectitemview_yes)!!.isSelected) ConsentStatus.PERSONALIZED else ConsentStatus.NON_PERSONALIZED)
                    }
                }
                finish()
            }
        })
    }

    /**
     * Identity comparison is enough here because enum constants are singletons.
     */
    private fun isConsentUnknownState() = consentStatus === ConsentStatus.UNKNOWN

    private fun setupSelectItems() {
        findViewById<SelectItemView>(R.id.selectitemview_yes)!!.setOnSelectItemViewListener(object : SelectItemView.SelectItemListener {
            override fun onSelectChanged(isSelected: Boolean) {
                // The isSelected argument is ignored, so tapping the yes item always makes yes the
                // selected one.
                setSelection(ConsentStatus.PERSONALIZED)
                if (!isConsentUnknownState()) {
                    updateConsent(ConsentStatus.PERSONALIZED)
                }
            }
        })

        findViewById<SelectItemView>(R.id.selectitemview_no)!!.setOnSelectItemViewListener(object : SelectItemView.SelectItemListener {
            override fun onSelectChanged(isSelected: Boolean) {
                setSelection(ConsentStatus.NON_PERSONALIZED)
                if (!isConsentUnknownState()) {
                    updateConsent(ConsentStatus.NON_PERSONALIZED)
                }
            }
        })
    }

    private fun setSelection(consentStatus: ConsentStatus) {
        // Any status other than NON_PERSONALIZED, UNKNOWN included, selects the yes item, so
        // exactly one of the two items is selected.
        findViewById<SelectItemView>(R.id.selectitemview_yes)!!.isSelected = consentStatus !== ConsentStatus.NON_PERSONALIZED
        findViewById<SelectItemView>(R.id.selectitemview_no)!!.isSelected = consentStatus === ConsentStatus.NON_PERSONALIZED
    }

    private fun updateConsent(consentStatus: ConsentStatus) {
        launch {
            ConsentInformation.getInstance(this@GdprActivity).setConsentStatus(consentStatus)
        }

    }

    private fun setupHowUseLink() {
        TextViewUtils.setUnderline(findViewById<TextView>(R.id.textview_how_use))
        findViewById<TextView>(R.id.textview_how_use)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@GdprActivity, AdProviderActivity::class.java)
                startActivityWithAnim(intent, 12)
            }
        })
    }

    override fun initData() {
        setSelection(ConsentStatus.PERSONALIZED)
        launch(UI) {
            // The stored status is fetched off the UI thread on CommonPool, and the field and
            // views are then updated back on UI.
            consentStatus = withContext(CommonPool) {
                ConsentInformation.getInstance(this@GdprActivity).consentStatus
            }
            setSelection(consentStatus)
        }

    }

    override fun onBackPressed() {
        // While the status is unknown, back does nothing, so a first-time choice can only be left
        // through the title bar button, which saves it.
        if (consentStatus === ConsentStatus.UNKNOWN) {
            return
        }
        super.onBackPressed()
    }

}
