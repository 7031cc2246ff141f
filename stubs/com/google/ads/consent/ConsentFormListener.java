// Stand-in for the ad-consent library (com.google.ads.consent), which no registry here serves.
package com.google.ads.consent;

/** c() is told when the form has loaded, d() when it has opened. */
public interface ConsentFormListener {
    void onConsentFormError(String errorDescription);

    void c();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void d();
}
