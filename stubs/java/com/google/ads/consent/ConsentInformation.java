/*
 * Stand-in for Google's consent SDK (com.google.android.ads.consent), which no reachable registry
 * serves. There is no consent server here: the status is kept on the device, the request's location
 * is reported unknown, and the providers are the ad network behind each AdMob publisher id asked for.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static final String PREFERENCES = "consent_stand_in";
    private static final String STATUS = "consent_status";

    private final SharedPreferences preferences;
    private final List<AdProvider> adProviders = new ArrayList<>();

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        adProviders.clear();
        for (String publisherId : publisherIds) {
            if (publisherId != null && publisherId.startsWith("pub-")) {
                adProviders.add(new AdProvider("Google AdMob (" + publisherId + ")", "https://policies.google.com/privacy"));
            }
        }
        // Either listener call happens before this method returns, while the SDK answers later,
        // once its server replies.
        if (adProviders.isEmpty()) {
            listener.onFailedToUpdateConsentInfo("No AdMob publisher id given");
        } else {
            listener.onConsentInfoUpdated(getConsentStatus());
        }
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public List<AdProvider> getAdProviders() {
        return adProviders;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(STATUS, consentStatus.name()).commit();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(STATUS, ConsentStatus.UNKNOWN.name()));
    }
}
