/*
 * Sends a report about one game to the server while a non-cancellable progress dialog blocks the
 * screen. The constructor does all the work: it builds JSON from shared values in CONSTANTS plus
 * the game id and the text, encrypts it with CryptoHandler into one "info" form field, and queues
 * the call through Retrofit. The callback closes the dialog and shows either the server's reply or
 * a fixed error message as a toast.
 */
package com.cysabex.helixstack.api.requests.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.cysabex.helixstack.MainActivity;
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

public class SendGameReport {

    private Activity activity;
    /**
     * The dialog is built from CONSTANTS.currentActivity when the field initializes, before the
     * constructor body runs, so that activity must already be set; the activity passed in is used
     * only for toasts.
     */
    private ProgressDialog dialog = new ProgressDialog(CONSTANTS.currentActivity);

    public SendGameReport(Activity activity, int gid, String aciklama) {

        dialog.setTitle("GONDERILIYOR");
        dialog.setCancelable(false);
        // Because the dialog cannot be cancelled, only the callbacks below close it.
        dialog.show();

        this.activity = activity;

        ApiService service = RetroClient.getApiService();

        Map<String, String> postData = new HashMap<>();
        JSONObject postData_json = new JSONObject();

        // A JSONException is only printed, so the request still goes out with whatever keys were
        // added before it.
        try {
            postData_json.put(CONSTANTS.SKGR, "3");
            postData_json.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            postData_json.put(CONSTANTS.SK1, CONSTANTS.AKK);
            postData_json.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
            postData_json.put(CONSTANTS.JGID, gid);
            postData_json.put("aciklama", aciklama);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        CryptoHandler ch = new CryptoHandler();
        // Only the encrypted JSON string travels in the form body; the user id is also passed
        // separately as the first argument to request.
        postData.put("info", ch.getEncrypted(postData_json.toString()));

        // enqueue returns at once, so the constructor finishes before any reply; Retrofit runs the
        // callbacks later on the Android main thread.
        service.request(CONSTANTS.pref.getUserID(), CONSTANTS.AGRL, postData).enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {

                // An unsuccessful HTTP status is handled as a failure, so the dialog is dismissed.
                if (response.isSuccessful()) {

                    dialog.dismiss();

                    // The reply value is shown as received, without decryption.
                    Toast.makeText(activity, response.body().getValue(), Toast.LENGTH_LONG).show();

                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {
                // Transport errors and non-2xx statuses both end here, switching the shared
                // MainActivity.emptyView to its error state.
                MainActivity.emptyView.error().show();
                dialog.dismiss();
                Toast.makeText(activity, "sunucu hata verdi", Toast.LENGTH_LONG).show();

                CONSTANTS.logCat("GetGamesDetails = " + t.getMessage());
            }
        });

    }
}
