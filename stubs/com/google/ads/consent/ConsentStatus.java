// Stand-in for the Google EU Consent SDK (com.google.android.ads.consent:consent-library) because the library
// is not served by any Maven registry here. Only the members this project calls; answers plainly.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
