/*
 * Sends the start-up request and loads its reply into static app state. The constructor encrypts
 * the group, device id, key and user id into an "info" parameter and enqueues the call to
 * CONSTANTS.AMPL. On a successful reply the body is decrypted and passed to ParserLogin, which
 * fills the CONSTANTS fields and lists, and then CONSTANTS.STARTRESULT is set. A failure is only
 * logged, and an unsuccessful status neither parses nor sets the flag.
 */
package com.cysabex.helixstack.api.requests.login;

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

public class Login {
    public Login() {
        ApiService apiService = RetroClient.getApiService();
        Map<String, String> parameters = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CONSTANTS.SKGR, "3");
            jsonObject.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            jsonObject.put(CONSTANTS.SK1, CONSTANTS.AKK);
            jsonObject.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());

        } catch (JSONException e) {
            e.printStackTrace();

        }
        CryptoHandler cryptoHandler = new CryptoHandler();
        String val = cryptoHandler.getEncrypted(jsonObject.toString());
        parameters.put("info", val);
        // getEncrypted is called a second time here only to log its output; the logged text is not
        // the string held in val.
        CONSTANTS.logCat("Login info = " + new CryptoHandler().getEncrypted(jsonObject.toString()));
        CONSTANTS.logCat("Login header = " + CONSTANTS.pref.getUserID());
        CONSTANTS.logCat("Login link = " + CONSTANTS.AMPL);
        apiService.request(CONSTANTS.pref.getUserID(),CONSTANTS.AMPL, parameters).enqueue(new Callback<ApiModel>() {

            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                if (response.isSuccessful()) {
                    CryptoHandler cryptoHandler = new CryptoHandler();
                    String result = cryptoHandler.getDecrypted(response.body().getValue());
                    new ParserLogin(result);
                    // Set after ParserLogin returns, even when it caught a parse error, since that
                    // parser never throws to its caller.
                    CONSTANTS.STARTRESULT=true;

                }
            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {
                CONSTANTS.logCat("login = " + t.getMessage());
            }
        });


    }
}
