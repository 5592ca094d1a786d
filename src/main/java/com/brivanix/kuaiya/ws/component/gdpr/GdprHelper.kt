/*
 * Drives the ad consent flow through the Google consent SDK. requestConsentInfo asks the SDK for
 * the current consent status, and when the update succeeds or fails the listener sets the shared
 * consentChecked flag and reports a status to the caller. checkConsent waits for that flag by
 * re-posting itself every second, then launchAdProviderCheck decides on a background thread
 * whether consent must be asked. If so, it either loads the SDK consent form or opens
 * GdprActivity, depending on how many ad providers there are.
 */
package com.brivanix.kuaiya.ws.component.gdpr

import android.content.Context
import android.os.Handler
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils
import com.brivanix.kuaiya.ws.base.logger.Logger
import com.brivanix.kuaiya.ws.component.AppResources
import com.brivanix.kuaiya.ws.component.activity.BaseActivity
import com.brivanix.kuaiya.ws.component.admob.AdViewFactory
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.consent.DebugGeography
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import java.lang.ref.WeakReference
import java.net.URL

object GdprHelper {
    private val TAG = "GdprHelper"

    /**
     * Set only by ConsentUpdateListener once an update has finished, whether it succeeded or
     * failed; until then checkConsent keeps polling. It is never reset, so later calls go straight
     * to the provider check.
     */
    private var consentChecked = false
    /**
     * Holds the waiting activity across the one-second retries without keeping it alive. It is
     * assigned before the first retry is posted, which ConsentDelayedRunnable relies on, since
     * reading an unset lateinit throws.
     */
    private lateinit var collectConsentActivityRef: WeakReference<BaseActivity>

    fun requestConsentInfo(context: Context, isTestMode: Boolean, publisherIds: Array<String>, callback: ConsentCallback?) {
        val consentInformation = ConsentInformation.getInstance(context)
        // Every test device id from AdViewFactory is registered with the SDK before the request is
        // sent.
        for (deviceId in AdViewFactory.testDeviceIds) {
            consentInformation.addTestDevice(deviceId)
        }
        // In test mode the SDK is told to act as if the device were in the EEA, so the consent
        // path can be exercised from anywhere.
        if (isTestMode) {
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA)
        }

        // The listener is given consentInformation so that on failure it can still report the
        // status the SDK already holds.
        consentInformation.requestConsentInfoUpdate(publisherIds, ConsentUpdateListener(consentInformation, callback))
    }

    /**
     * A null activity is ignored, which also ends the retry chain once the weakly held activity
     * has been collected. Handler() binds to the calling thread's Looper, so this must be called
     * on a thread that has one, such as the main thread.
     */
    fun checkConsent(activity: BaseActivity?) {
        if (activity != null) {
            if (consentChecked) {
                launchAdProviderCheck(activity)
            } else {
                collectConsentActivityRef = WeakReference(activity)

                // Consent info is not updated yet, check again later
                Handler().postDelayed(ConsentDelayedRunnable(), 1000)
            }
        }
    }

    private fun launchAdProviderCheck(activity: BaseActivity) {
        launch(UI) {
            // Consent state is read off the UI thread. The result is non-null only when the
            // request location is in the EEA or unknown and the status is still UNKNOWN, so a user
            // who has already chosen is not asked again.
            val providers = withContext(DefaultDispatcher) {
                val consentInformation = ConsentInformation.getInstance(activity)
                if (consentInformation.isRequestLocationInEeaOrUnknown && consentInformation.consentStatus == ConsentStatus.UNKNOWN)
                    consentInformation.adProviders
                else
                    null
            }

            if (providers != null) {
                // A short provider list goes into the consent form, a long one gets its own screen
                if (providers.size <= 12) {
                    showConsentForm(activity)
                } else {
                    openGdprActivity(activity)
                }
            }
        }
    }

    private fun showConsentForm(context: Context) {
        // If reading or parsing the URL throws, privacyUrl stays null and the form is built with
        // null.
        var privacyUrl: URL? = null
        try {
            // The web app and the fallback both use the webshare URL; only the Airpush build gets
            // its own.
            val urlId = when {
                PackageUtils.isKuaiyaWebApp() -> AppResources.StringRes.statement_privacy_url_webshare
                PackageUtils.isAirpushApp() -> AppResources.StringRes.statement_privacy_url_airpush
                else -> AppResources.StringRes.statement_privacy_url_webshare
            }
            privacyUrl = URL(context.getString(urlId))
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: java.lang.Error) {
            e.printStackTrace()
        }

        // Declared before it is assigned so that the listener lambda can capture it. The lambda
        // runs only after loading finishes, and by then form holds the built form.
        var form: ConsentForm? = null

        form = ConsentForm.Builder(context, privacyUrl)
                .withListener(ConsentFormCallback { form })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build()
        // Loading is asynchronous; the form is shown from ConsentFormCallback.onConsentFormLoaded,
        // not here.
        form?.load()
    }

    private fun openGdprActivity(activity: BaseActivity) {
        GdprActivity.start(activity)
    }

    /**
     * Receives the status once requestConsentInfo finishes. On failure this is the status the SDK
     * already holds, not a fresh one.
     */
    interface ConsentCallback {
        fun onConsentStatus(status: ConsentStatus?)
    }

    private class ConsentUpdateListener(private val consentInformation: ConsentInformation, private val callback: ConsentCallback?) : ConsentInfoUpdateListener {

        override fun onConsentInfoUpdated(status: ConsentStatus?) {
            Logger.debug(TAG, "onConsentInfoUpdated, status is ${status?.name}")

            if (consentInformation.isRequestLocationInEeaOrUnknown) {
                Logger.debug(TAG, "Location in EEA or Unknown")
            } else {
                Logger.debug(TAG, "Location not in EEA")
            }

            consentChecked = true

            callback?.onConsentStatus(status)
        }

        override fun onFailedToUpdateConsentInfo(reason: String?) {
            Logger.error(TAG, "onFailedToUpdateConsentInfo, reason is $reason")

            consentChecked = true

            callback?.onConsentStatus(consentInformation.consentStatus)
        }
    }

    /**
     * Takes a function rather than the form itself, because the form does not exist yet when this
     * listener is built.
     */
    private class ConsentFormCallback(private val form: () -> ConsentForm?) : ConsentFormListener() {

        override fun onConsentFormError(reason: String?) {
            Logger.error(TAG, "onConsentFormError, reason is $reason")
        }

        override fun onConsentFormLoaded() {
            Logger.error(TAG, "onConsentFormLoaded")
            form()?.show()
        }

        override fun onConsentFormOpened() {
            Logger.error(TAG, "onConsentFormOpened")
        }

        override fun onConsentFormClosed(status: ConsentStatus?, b: Boolean?) {
            Logger.error(TAG, "onConsentFormClosed, status is $status, userPrefersAdFree is $b")
        }
    }

    /**
     * Re-enters checkConsent with the stored activity, so polling repeats each second until
     * consentChecked is set or the activity is gone.
     */
    private class ConsentDelayedRunnable : Runnable {

        override fun run() {
            GdprHelper.checkConsent(collectConsentActivityRef.get())
        }
    }

}
