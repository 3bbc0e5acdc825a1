/*
 * Stand-in for Google's consent SDK (com.google.android.ads.consent), which no reachable registry
 * serves: the user's consent choice.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
