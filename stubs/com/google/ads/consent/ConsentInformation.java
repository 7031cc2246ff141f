// Stand-in for the ad-consent library (com.google.ads.consent), which no registry here serves.
// No consent server: the status is kept on the device (UNKNOWN until set), and whether the user
// counts as in the EEA is a setting of this stand-in, off by default.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getApplicationContext().getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** Answers at once with the status kept on the device. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(store.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        store.edit().putString("status", status.name()).commit();
    }

    /** Whether the user counts as in the EEA (or the location is unknown). */
    public boolean isRequestLocationInEeaOrUnknown() {
        return store.getBoolean("inEea", false);
    }

    public void setInEea(boolean inEea) {
        store.edit().putBoolean("inEea", inEea).commit();
    }
}
