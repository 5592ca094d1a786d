/*
 * Hosts AdProviderFragment as a single screen, tagged "AdProviderFragment" for the fragment
 * wrapper base class.
 */
package com.brivanix.kuaiya.ws.component.gdpr.adprovider

import com.brivanix.kuaiya.ws.component.activity.wrapper.FragmentWrapperActivity
import com.brivanix.kuaiya.ws.component.fragment.BaseFragment

class AdProviderActivity : FragmentWrapperActivity() {

    override fun createFragment(): BaseFragment {
        return AdProviderFragment()
    }

    override fun getFragmentTag(): String = "AdProviderFragment"
}
