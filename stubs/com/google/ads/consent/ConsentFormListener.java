// Stand-in for the Google EU Consent SDK (com.google.android.ads.consent:consent-library) because the library
// is not served by any Maven registry here. Only the members this project calls; answers plainly.
package com.google.ads.consent;

/** Callbacks of a consent form; every method does nothing unless overridden. */
public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
