/*
 * Gathers the usage counters held in CONSTANTS into a JSON object, encrypts it and posts it to the
 * server as the "info" parameter as soon as an instance is constructed. The class has no other
 * members. The counters are zeroed and runTime restarted right after the JSON is built, before any
 * reply arrives. The asynchronous reply can end the process after launching StarterActivity.
 */
package com.cysabex.helixstack.api.requests.user_activities;

import android.content.Intent;

import com.cysabex.helixstack.StarterActivity;
import com.cysabex.helixstack.api.ApiModel;
import com.cysabex.helixstack.api.ApiService;
import com.cysabex.helixstack.api.RetroClient;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.CryptoHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActivities {

    public UserActivities() {
        ApiService request = RetroClient.getApiService();
        Map<String, String> parameters = new HashMap<>();
        JSONObject main_obj = new JSONObject();
        // If a put throws, the keys after it are left out, but the code still goes on to reset the
        // counters and send.
        try {
            main_obj.put(CONSTANTS.SKGR, "3");
            main_obj.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            main_obj.put(CONSTANTS.SK1, CONSTANTS.AKK);
            main_obj.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
            main_obj.put("DAUT", CONSTANTS.DAUT);
            main_obj.put("IA", CONSTANTS.IA);
            main_obj.put("RA", CONSTANTS.RA);
            main_obj.put("IAC", CONSTANTS.IAC);
            main_obj.put("RAC", CONSTANTS.RAC);
            main_obj.put("BAC", CONSTANTS.BAC);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Counters are reported once, then reset for the next period
        CONSTANTS.DAUT = 0;
        CONSTANTS.IA = 0;
        CONSTANTS.RA = 0;
        CONSTANTS.IAC = 0;
        CONSTANTS.RAC = 0;
        CONSTANTS.BAC = 0;
        CONSTANTS.runTime = System.currentTimeMillis();

        // The whole JSON text is encrypted into one string, so the server receives a single opaque
        // "info" field.
        parameters.put("info", new CryptoHandler().getEncrypted(main_obj.toString()));

        Call<ApiModel> call = request.request(CONSTANTS.pref.getUserID(), CONSTANTS.AUAL, parameters);
        // enqueue returns at once, and on Android Retrofit runs these callbacks on the main thread
        // after this constructor has finished.
        call.enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                CONSTANTS.logCat("UserActivities = basarili " + response.body());
                if (response.isSuccessful()) {
                    // Value 5 asks the client to restart
                    if (Integer.parseInt(response.body().getValue()) == 5) {

                        // Any exception while starting StarterActivity is swallowed, so the exit
                        // below runs either way.
                        try {
                            Intent restart = new Intent(CONSTANTS.currentActivity, StarterActivity.class);
                            CONSTANTS.currentActivity.startActivity(restart);
                        } catch (Exception e) {

                        }
                        // Ends the whole process right after asking for the restart activity.
                        System.exit(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {
                // A failure is only logged, and the counters were already zeroed above, so the
                // counts in this request are not sent again.
                CONSTANTS.logCat("UserActivities = " + t.getMessage());
            }
        });
    }
}
