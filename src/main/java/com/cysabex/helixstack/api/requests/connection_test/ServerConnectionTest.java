/*
 * Sends a request to CONSTANTS.AAIL and, only if the server answers with a successful status,
 * switches MainActivity.emptyView to its content view. The adsOptions body is never read, and a
 * failed or unsuccessful reply changes nothing on screen.
 */
package com.cysabex.helixstack.api.requests.connection_test;

import com.cysabex.helixstack.MainActivity;
import com.cysabex.helixstack.api.ApiService;
import com.cysabex.helixstack.api.RetroClient;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.gdpr.adsOptions;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerConnectionTest {
    public ServerConnectionTest() {
        ApiService apiService = RetroClient.getApiService();
        Map<String, String> parameters = new HashMap<>();
        // A single "t" entry is the only form data sent.
        parameters.put("t", "t");

        apiService.requestA(CONSTANTS.AAIL, parameters).enqueue(new Callback<adsOptions>() {

            @Override
            public void onResponse(Call<adsOptions> call, Response<adsOptions> response) {
                if (response.isSuccessful()) {


                    MainActivity.emptyView.showContent();

                }
            }

            @Override
            public void onFailure(Call<adsOptions> call, Throwable t) {
            }
        });



    }
}
