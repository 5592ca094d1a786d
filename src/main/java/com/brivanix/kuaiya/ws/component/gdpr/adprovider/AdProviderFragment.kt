/*
 * Lists the ad providers known to the consent SDK on a recycler screen with a back button. An
 * AdProviderViewModel, built through a private factory with the activity's application, loads the
 * list. Each change to its LiveData is passed to the base fragment's onDataReceived, and tapping a
 * provider opens its privacy policy URL.
 */
package com.brivanix.kuaiya.ws.component.gdpr.adprovider

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.view.View
import com.brivanix.kuaiya.ws.component.AppResources
import com.brivanix.kuaiya.ws.component.UrlOpener
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener.OnItemClickListener
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.select.SelectableAdapter
import com.brivanix.kuaiya.ws.component.arfc.ViewModelInfo
import com.brivanix.kuaiya.ws.component.fragment.recycler.BaseRecyclerFragment
import com.google.ads.consent.AdProvider

class AdProviderFragment : BaseRecyclerFragment<AdProvider>() {

    private lateinit var viewModel: AdProviderViewModel

    override fun initTitleView() {
        super.initTitleView()

        titleView!!.run {
            setTitle(AppResources.StringRes.adprovider_title)
            setLeftButtonText(AppResources.StringRes.comm_back)
            setLeftArrowVisible(false)
        }
    }

    override fun createDataAdapter(): SelectableAdapter<AdProvider> {
        // context!! requires the fragment to be attached when the base class asks for the adapter.
        val adapter = AdProviderAdapter(context!!)
        adapter.setOnItemClickListener(AdProviderItemClickListener())
        return adapter
    }

    override fun initViewModel() {
        val viewModelInfo = ViewModelInfo()
        viewModelInfo.application = activity?.application
        // A factory is needed because the view model takes a ViewModelInfo in its constructor.
        // ViewModelProviders keeps one instance for this fragment across configuration changes, so
        // the load started in its init is not repeated on each recreation.
        viewModel = ViewModelProviders.of(this, AdProviderViewModelFactory(viewModelInfo)).get(AdProviderViewModel::class.java)

        viewModel.data.run {
            // With the fragment as lifecycle owner, updates arrive only while the fragment is
            // started, and observation stops when it is destroyed.
            this.observe(this@AdProviderFragment, object : Observer<ArrayList<AdProvider>> {
                override fun onChanged(data: ArrayList<AdProvider>?) {
                    onDataReceived(data)
                }
            })
        }
    }

    private class AdProviderViewModelFactory(private val viewModelInfo: ViewModelInfo) : ViewModelProvider.Factory {

        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Returns an AdProviderViewModel whatever class is requested, with an unchecked cast
            // to T.
            return AdProviderViewModel(viewModelInfo) as T
        }
    }

    private class AdProviderItemClickListener : OnItemClickListener<AdProvider> {
        override fun onItemClick(itemView: View, position: Int, data: AdProvider) {
            // Only the provider's privacy policy URL is used; the view and position are ignored.
            UrlOpener.openUrl(data.privacyPolicyUrlString)
        }
    }
}
