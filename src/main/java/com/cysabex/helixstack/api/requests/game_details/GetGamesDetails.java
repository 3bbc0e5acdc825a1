/*
 * Loads the details of one game and shows them in a DialogGameDetails. The constructor opens a
 * modal progress dialog, builds the same user and device fields as the other requests plus the
 * game id, encrypts them into an "info" parameter and enqueues the call to CONSTANTS.AGDL. On
 * success the decrypted body goes through ParserGameDetails and its model is handed to the details
 * dialog with the activity and fragment manager given to the constructor. On failure, including a
 * reply with an unsuccessful status, the progress dialog is closed and the main empty view
 * switches to its error state.
 */
package com.cysabex.helixstack.api.requests.game_details;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.FragmentManager;

import com.cysabex.helixstack.MainActivity;
import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.ApiModel;
import com.cysabex.helixstack.api.ApiService;
import com.cysabex.helixstack.api.RetroClient;
import com.cysabex.helixstack.game_details.DialogGameDetails;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.CryptoHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetGamesDetails {
    /**
     * The dialog is built from CONSTANTS.currentActivity, not from the activity passed to the
     * constructor, so CONSTANTS.currentActivity has to be set before this class is used.
     */
    private ProgressDialog dialog = new ProgressDialog(CONSTANTS.currentActivity);
/**
 * Kept so the anonymous callback can build the details dialog with the caller's activity.
 */
private Activity activity;
    public GetGamesDetails(Activity activity,int JGID, FragmentManager fragmentManager) {
        dialog.setTitle( CONSTANTS.currentActivity.getString(R.string.loading));
        // The dialog cannot be cancelled by the user; only the callback's dismiss calls close it.
        dialog.setCancelable(false);
        dialog.show();
        this.activity=activity;
        ApiService apiService = RetroClient.getApiService();
        Map<String, String> parameters = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CONSTANTS.SKGR, "3");
            jsonObject.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            jsonObject.put(CONSTANTS.SK1, CONSTANTS.AKK);
            jsonObject.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
            // The game id is sent under the same JGID key that ParserGameDetails reads back from
            // the reply.
            jsonObject.put(CONSTANTS.JGID,JGID);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        CryptoHandler cryptoHandler = new CryptoHandler();
        String val = cryptoHandler.getEncrypted(jsonObject.toString());
        parameters.put("info", val);

        apiService.request(CONSTANTS.pref.getUserID(),CONSTANTS.AGDL, parameters).enqueue(new Callback<ApiModel>() {

            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                // A response that is not successful is handled as a failure, so the dialog closes.
                if (response.isSuccessful()) {
                    // The progress dialog is closed before the reply is decrypted and parsed, so
                    // it is gone before the details dialog opens.
                    dialog.dismiss();

                    CryptoHandler cryptoHandler = new CryptoHandler();
                    String result = cryptoHandler.getDecrypted(response.body().getValue());
                    // getTemp returns null when the reply array is empty or its first element
                    // fails to parse, and that value is passed on to DialogGameDetails as it is.
                    ParserGameDetails parserGameDetails = new ParserGameDetails(result);
                    // temp is read directly because it is package-private and both classes share a
                    // package.
                    CONSTANTS.logCat("GetGamesDetails  = " + parserGameDetails.temp);

                    new DialogGameDetails(GetGamesDetails.this.activity,parserGameDetails.getTemp(),fragmentManager).show();

                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {
                MainActivity.emptyView.error().show();
                dialog.dismiss();
                CONSTANTS.logCat("GetGamesDetails = " + t.getMessage());
            }
        });


    }
}
