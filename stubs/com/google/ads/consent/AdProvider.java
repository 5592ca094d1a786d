// Stand-in for the Google EU Consent SDK (com.google.android.ads.consent:consent-library) because the library
// is not served by any Maven registry here. Only the members this project calls; answers plainly.
package com.google.ads.consent;

/** An ad technology provider. The stand-in lists none, so there are no instances. */
public class AdProvider {

    private final String name;
    private final String privacyPolicyUrlString;

    private AdProvider(String name, String privacyPolicyUrlString) {
        this.name = name;
        this.privacyPolicyUrlString = privacyPolicyUrlString;
    }

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrlString() {
        return privacyPolicyUrlString;
    }
}
