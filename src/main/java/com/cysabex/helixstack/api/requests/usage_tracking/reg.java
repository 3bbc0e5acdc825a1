/*
 * Registers this install with the usage-tracking server and stores the user id it returns. The
 * constructor reads the app name and app id from resources through Constants.activity, adds
 * Constants.GAID, encrypts the JSON into "info" and posts it to the address built from
 * CONSTANTS.AUL and CONSTANTS.AURL. When the reply holds an id, it is written to both preference
 * stores, CARKSTATUS is set, ULOT is taken from the reply and MainActivity.adsControl runs.
 * Constants.activity must be set before construction, since getString is called on it.
 */
package com.cysabex.helixstack.api.requests.usage_tracking;

import com.cysabex.helixstack.MainActivity;
import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.ApiModel;
import com.cysabex.helixstack.api.ApiService;
import com.cysabex.helixstack.api.RetroClient;
import com.cysabex.helixstack.api.USAGE.Constants;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.CryptoHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class reg {
    public reg() {

        ApiService service = RetroClient.getApiService();

        Map<String, String> postData = new HashMap<>();
        JSONObject postData_json = new JSONObject();

        try {

            // These keys are plain strings and differ from the CONSTANTS keys used by the other
            // requests.
            postData_json.put("appname", Constants.activity.getString(R.string.app_name));
            postData_json.put("gaid", Constants.GAID);
            postData_json.put("gamerelease", "3");
            postData_json.put("appid", Constants.activity.getString(R.string.app_id_kullankaan));


        } catch (JSONException e) {

            e.printStackTrace();
            e.getMessage();

        }

        CryptoHandler ch = new CryptoHandler();
        postData.put("info", ch.getEncrypted(postData_json.toString()));

        // This logs the form map holding the encrypted text, not the plain JSON.
        CONSTANTS.logCat(this.getClass().getName() + " gidicek veri = " + postData.toString());
        CONSTANTS.logCat(this.getClass().getName() + " gonderilicek link = " + CONSTANTS.AUL + CONSTANTS.AURL);

        // CONSTANTS.pref.getUserID() is read before this reply stores the id, so on a first run it
        // holds whatever the preference store returns by default.
        service.request(CONSTANTS.pref.getUserID(), CONSTANTS.AUL + CONSTANTS.AURL, postData).enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {

                // A non-2xx reply is ignored without logging; only transport failures reach
                // onFailure.
                if (response.isSuccessful()) {

                    CONSTANTS.logCat(this.getClass().getName() + " donen sonuc = " + response.body().getValue());

                    // "bos" means the server returned no user id
                    if (!response.body().getValue().equals("bos")) {

                        CONSTANTS.logCat(this.getClass().getName() + "donen sonuc =  id aldi kaydedicek");

                        // The id goes into both stores because update reads it from Constants.pref
                        // for its body, while every request passes CONSTANTS.pref.getUserID() as
                        // its first argument.
                        Constants.pref.writeUserID(response.body().getValue());
                        CONSTANTS.pref.writeUserID(response.body().getValue());

                        CONSTANTS.CARKSTATUS = true;
                        // ULOT is kept as received; update decrypts it before sending and replaces
                        // it with each new reply.
                        CONSTANTS.ULOT = response.body().getUlot();

                        // Ads are set up only after a new id has been stored, using the activity
                        // held in CONSTANTS.currentActivity.
                        MainActivity.adsControl(CONSTANTS.currentActivity);

                        CONSTANTS.logCat(this.getClass().getName() + " donen sonuc =    ulot   " + response.body().getUlot());

                    }

                }

            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {

                CONSTANTS.logCat(this.getClass().getName() + " = " + t.getMessage());
                // The error state is shown on a failed registration even though no screen asked
                // for this request.
                MainActivity.emptyView.error().show();
            }
        });

    }
}
