package com.cysabex.helixstack.utils.gdpr;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.USAGE.Constants;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Creating an instance marks ads as enabled and, when allowed, loads a banner into the adView
 * container.
 */
public class AO {

    AdView mAdView;

    public AO() {
        CONSTANTS.AD=true;
        CONSTANTS.logCat(getClass().getName()+"  Constants.collectPoint = "+ Constants.collectPoint+"   CONSTANTS.BANNERAKTIF = "+CONSTANTS.BANNERAKTIF);

        // Banner loads unless the stored user ID is the no-user marker "1", but BANNERAKTIF forces
        // it anyway.
        if (!Constants.pref.getUserID().equals("1")||CONSTANTS.BANNERAKTIF)
            starthere();
    }

    private void starthere() {

        CONSTANTS.adContainer = CONSTANTS.currentActivity.findViewById(R.id.adView);
        // Posting defers loading until the container has been laid out and is attached.
        CONSTANTS.adContainer.post(new Runnable() {
            @Override
            public void run() {
                CONSTANTS.logCat(getClass().getName()+"  banner reklamini yuklemeye basladi");
               loadBanner();
            }
        });
    }

    private void loadBanner() {

        CONSTANTS.logCat("banner kodu = "+CONSTANTS.AB);
        mAdView = new AdView(CONSTANTS.currentActivity);
        mAdView.setAdUnitId(CONSTANTS.AB);
        // Clears any earlier banner so that retries never stack several ad views in the container.
        CONSTANTS.adContainer.removeAllViews();
        CONSTANTS.adContainer.addView(mAdView);
        // The adaptive size computed here is discarded; the fixed BANNER size on the next line is
        // what gets used.
        getAdSize();
        mAdView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        bannerListener();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = CONSTANTS.currentActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp, e.g. 1080 px at density 3.0 gives a width of 360.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CONSTANTS.currentActivity, adWidth);
    }

    public void bannerListener(){

        mAdView.setAdListener(new AdListener() {

            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                CONSTANTS.logCat("banner reklami yuklendi");
            }

            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                CONSTANTS.logCat("banner reklami yuklenmediiii "+errorCode);
                // Retries once a minute after each failure by rebuilding the banner from scratch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CONSTANTS.adContainer.removeAllViews();
                        CONSTANTS.adContainer.removeAllViewsInLayout();
                        starthere();
                        CONSTANTS.logCat("banner reklamini tekrar yuklicek");
                    }
                },60000);
            }

            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            public void onAdLeftApplication() {
                // Counts banner clicks that took the user out of the app.
                CONSTANTS.BAC++;
            }

            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }
}
