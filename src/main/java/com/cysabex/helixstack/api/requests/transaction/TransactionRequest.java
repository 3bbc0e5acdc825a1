/*
 * Sends three integers for one game, together with the shared user fields, to the server with no
 * UI. The constructor encrypts the JSON into the "info" field and queues the call. Nothing in a
 * successful reply is read, and a transport failure is only logged.
 */
package com.cysabex.helixstack.api.requests.transaction;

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

public class TransactionRequest {

    public TransactionRequest(int gid, int tv, int rv) {

        ApiService service = RetroClient.getApiService();

        Map<String, String> postData = new HashMap<>();
        JSONObject postData_json = new JSONObject();

        try {
            postData_json.put(CONSTANTS.SKGR, "3");
            postData_json.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            postData_json.put(CONSTANTS.SK1, CONSTANTS.AKK);
            postData_json.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
            postData_json.put(CONSTANTS.JGID, gid);
            postData_json.put(CONSTANTS.JGTV, tv);
            // gid, tv and rv go in as JSON numbers, while the fixed "3" above is a string.
            postData_json.put(CONSTANTS.JGRV, rv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CryptoHandler ch = new CryptoHandler();
        postData.put("info", ch.getEncrypted(postData_json.toString()));

        // The constructor returns at once, and the caller gets no result or error signal.
        service.request(CONSTANTS.pref.getUserID(), CONSTANTS.AGTL, postData).enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {

                if (response.isSuccessful()) {

                }

            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {

                // A non-2xx status reaches onResponse rather than this method, so only transport
                // failures are logged.
                CONSTANTS.logCat("TransactionRequest = " + t.getMessage());

            }
        });


    }

}
