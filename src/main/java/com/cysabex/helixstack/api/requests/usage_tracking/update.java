/*
 * Reports elapsed usage time and earned points to the usage-tracking server and keeps the ULOT
 * value it returns. Constructing it first resets the shared timer state, then builds JSON from the
 * user id, both ints, the GAID, the app id and the decrypted current ULOT, encrypts it into "info"
 * and posts it to CONSTANTS.AUL plus CONSTANTS.AUAAL. A successful reply overwrites
 * CONSTANTS.ULOT, so the next update sends the newer value.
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

public class update {

    public update(int time, int points) {

        // runTime and SEC are reset before anything is sent, so the interval restarts even if this
        // request later fails.
        CONSTANTS.runTime = System.currentTimeMillis();
        CONSTANTS.SEC = 0;

        ApiService service = RetroClient.getApiService();

        Map<String, String> postData = new HashMap<>();
        JSONObject postData_json = new JSONObject();

        try {

            postData_json.put("user_id", Constants.pref.getUserID());
            // Both ints are sent as strings through "" + concatenation; for example, a time of 90
            // becomes "90".
            postData_json.put("usage_time", "" + time);
            postData_json.put("gamerelease", "3");
            postData_json.put("GAID", CONSTANTS.pref.getGAID());
            postData_json.put("appid", Constants.activity.getString(R.string.app_id_kullankaan));
            postData_json.put("ekpuan", "" + points);
            // ULOT holds the encrypted form from the last reply, set first by reg; it is decrypted
            // here and then encrypted again as part of the whole object.
            postData_json.put("ulot", "" + new CryptoHandler().getDecrypted(CONSTANTS.ULOT));


        } catch (JSONException e) {

            e.printStackTrace();

        }

        CryptoHandler ch = new CryptoHandler();
        postData.put("info", ch.getEncrypted(postData_json.toString()));

        CONSTANTS.logCat(this.getClass().getName() + " gidicek sure = " + time);
        CONSTANTS.logCat(this.getClass().getName() + " gidicek veri = " + postData.toString());

        // Only the encrypted form body is sent, along with the user id from CONSTANTS.pref as the
        // first argument.
        service.request(CONSTANTS.pref.getUserID(), CONSTANTS.AUL + CONSTANTS.AUAAL, postData).enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {

                if (response.isSuccessful()) {

                    CONSTANTS.logCat(this.getClass().getName() + " donen sonuc = " + response.body().getValue() + "   " + response.body().getUlot());
                    // Each successful reply replaces ULOT, even if its value is unchanged.
                    CONSTANTS.ULOT = response.body().getUlot();

                }

            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {

                CONSTANTS.logCat(this.getClass().getName() + " = " + t.getMessage());
                // Transport failures switch the shared MainActivity.emptyView to error, although
                // the usage data of this call is not kept for a retry.
                MainActivity.emptyView.error().show();
            }
        });

    }
}
