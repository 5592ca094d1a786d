// Stand-in for the Google EU Consent SDK (com.google.android.ads.consent:consent-library) because the library
// is not served by any Maven registry here. Only the members this project calls; answers plainly.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * The consent form. The real one is a web page served by Google; the stand-in has none, so
 * load() reports an error to the listener and show() does nothing.
 */
public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        listener = builder.listener;
    }

    /**
     * This stub always reports an error and never calls onConsentFormLoaded, whereas the Consent
     * SDK fetches the form and reports success once it has loaded.
     */
    public void load() {
        if (listener != null) {
            listener.onConsentFormError("Consent form is not available");
        }
    }

    public void show() {
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;
        private boolean adFreeOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFreeOption = true;
            return this;
        }

        /**
         * The URL and the three ad options are kept in the builder but never reach the form here;
         * in the Consent SDK they decide which choices the form offers.
         */
        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
