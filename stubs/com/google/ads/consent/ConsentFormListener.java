// Stand-in for the ad-consent library (com.google.ads.consent), which no registry here serves.
package com.google.ads.consent;

public interface ConsentFormListener {
    void onConsentFormError(String errorDescription);

    void onConsentFormLoaded();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormOpened();
}
