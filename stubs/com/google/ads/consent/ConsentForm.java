// Stand-in for the ad-consent library (com.google.ads.consent), which no registry here serves.
// The form is a plain dialog: its choice sets the consent status and closes the form.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /** Loads the form; it has nothing to fetch, so it tells its listener at once. */
    public void load() {
        // In this stub the form reports itself loaded at once and synchronously; the library's
        // form first loads its consent page into a web view and calls onConsentFormLoaded only
        // when that page has finished.
        loaded = true;
        if (builder.listener != null) {
            builder.listener.onConsentFormLoaded();
        }
    }

    /** Shows the loaded form. */
    public void show() {
        if (!loaded) {
            if (builder.listener != null) {
                builder.listener.onConsentFormError("Consent form is not ready to be displayed.");
            }
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ad consent")
                .setMessage("Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        if (builder.listener != null) {
            builder.listener.onConsentFormOpened();
        }
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                if (builder.listener != null) {
                    // Always passes false for userPrefersAdFree, whereas the library passes true
                    // when the user picks its ad-free option.
                    builder.listener.onConsentFormClosed(status, false);
                }
            }
        };
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads. */
        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
