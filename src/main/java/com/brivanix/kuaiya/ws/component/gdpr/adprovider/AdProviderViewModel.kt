/*
 * Loads the ad provider list held by the consent SDK for the application. Construction starts
 * refresh, and loadData returns the SDK's provider list cast to ArrayList.
 */
package com.brivanix.kuaiya.ws.component.gdpr.adprovider

import com.brivanix.kuaiya.ws.component.arfc.BaseViewModel
import com.brivanix.kuaiya.ws.component.arfc.ViewModelInfo
import com.google.ads.consent.AdProvider
import com.google.ads.consent.ConsentInformation

class AdProviderViewModel(vmInfo: ViewModelInfo) : BaseViewModel<ViewModelInfo, ArrayList<AdProvider>>(vmInfo) {
    init {
        refresh()
    }

    override fun loadData(): ArrayList<AdProvider> {
        val consentInformation = ConsentInformation.getInstance(mVMInfo.application)
        return consentInformation.adProviders as ArrayList<AdProvider>
    }

}
