/*
 * Starts ad setup in one of three modes chosen by the constructor argument; any other value does
 * nothing. Mode 1 fetches settings asynchronously with Retrofit, copies them into CONSTANTS and
 * SharedPref, then calls installAds. installAds runs the consent check only while DIYALOGSHOW is
 * false, then always creates an AO banner.
 */
package com.cysabex.helixstack.utils.gdpr;

import com.cysabex.helixstack.api.ApiService;
import com.cysabex.helixstack.api.RetroClient;
import com.cysabex.helixstack.utils.CONSTANTS;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ads_options {

    public ads_options(int type) {

        // 0: install ads directly
        // 1: fetch new ad settings, then install ads
        // 2: reset AIC, then install ads
        if (type==0){
            installAds();
        }else if (type==1){
            newAdsInfos();
        }else if (type==2){
            CONSTANTS.pref.writeAIC(false);
            installAds();
        }

    }

    private void newAdsInfos() {

        ApiService services = RetroClient.getApiService();

        Map<String, String> map = new HashMap<>();
        map.put("t", "t");
        Call<adsOptions> call = services.requestA(CONSTANTS.AAIL,map);

        // The request runs asynchronously. An unsuccessful response or a network failure calls
        // nothing, so mode 1 then installs no ads.
        call.enqueue(new Callback<adsOptions>() {
            @Override
            public void onResponse(Call<adsOptions> call, Response<adsOptions> response) {
                if (response.isSuccessful()){
                    // The CONSTANTS fields are assigned before the writes to SharedPref, so both
                    // hold the same fetched values.
                    CONSTANTS.GPDR = response.body().getGpdr();
                    CONSTANTS.AA = response.body().getAA();
                    CONSTANTS.AB = response.body().getAdmob_banner();
                    CONSTANTS.AI = response.body().getAI();
                    CONSTANTS.pref.writeAIC(true);
                    CONSTANTS.pref.writeGPDR(CONSTANTS.GPDR);
                    CONSTANTS.pref.writeAA(CONSTANTS.AA);
                    CONSTANTS.pref.writeAB(CONSTANTS.AB);
                    CONSTANTS.pref.writeAI(CONSTANTS.AI);
                    installAds();
                }
            }
            @Override
            public void onFailure(Call<adsOptions> call, Throwable t) {
            }
        });
    }

    private void installAds() {
        // This method sets DIYALOGSHOW and never clears it, so the consent check and interstitial
        // setup run at most once while the flag stays true. A new banner is still created on every
        // call.
        if (!CONSTANTS.DIYALOGSHOW) {
            CONSTANTS.DIYALOGSHOW = true;
            Utils.checkConsentInformation(CONSTANTS.currentActivity,CONSTANTS.GPDR);
        }

        new AO();
    }


}
