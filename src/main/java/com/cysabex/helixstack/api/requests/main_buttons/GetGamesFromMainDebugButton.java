/*
 * Requests a game list keyed by a type value and shows it in a new GameFragment, following the
 * same flow as GetGamesFromMainButtons. It differs only in passing CONSTANTS.ADGL as the request's
 * second argument and in the log prefix. The constructor builds a JSON packet from preferences,
 * constants and the type, and sends it through CryptoHandler.getEncrypted as the "info" field. On
 * a successful reply, ParserMainButtons refills CONSTANTS.infos from the decrypted body, the
 * content view is shown and the fragment is added on top of the back stack.
 */
package com.cysabex.helixstack.api.requests.main_buttons;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysabex.helixstack.MainActivity;
import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.ApiModel;
import com.cysabex.helixstack.api.ApiService;
import com.cysabex.helixstack.api.RetroClient;
import com.cysabex.helixstack.game_list.GameFragment;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.CryptoHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetGamesFromMainDebugButton {

    /**
     * type goes into the packet under CONSTANTS.JVSGK; title names both the fragment and its
     * back-stack entry.
     */
    public GetGamesFromMainDebugButton(String type, FragmentManager fragmentManager, String title) {
        // An unsuccessful response is handled as a failure, which shows the error view.
        MainActivity.emptyView.loading().setLoadingTitle(R.string.loading).show();
        ApiService apiService = RetroClient.getApiService();
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        // A failed put is only printed, so the request is sent with whatever keys were set before
        // it.
        try {
            obj.put(CONSTANTS.SKGR, "3");
            obj.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            obj.put(CONSTANTS.SK1, CONSTANTS.AKK);
            obj.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
            obj.put(CONSTANTS.JVSGK, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String packet = obj.toString();
        params.put("info", new CryptoHandler().getEncrypted(packet));

        // Retrofit enqueue runs the call off the calling thread; the callbacks below are where the
        // UI gets updated.
        Call<ApiModel> call = apiService.request(CONSTANTS.pref.getUserID(), CONSTANTS.ADGL, params);
        call.enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                if (response.isSuccessful()) {
                    String packet = response.body().getValue();
                    // The parse happens before GameFragment is created, so the shared list is
                    // refilled by the time the screen is added.
                    new ParserMainButtons(new CryptoHandler().getDecrypted(packet));
                    MainActivity.emptyView.content().show();

                    GameFragment gameFragment = new GameFragment();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(R.id.frameLayout, gameFragment, title);
                    ft.addToBackStack(title);
                    // Tag and back stack name are both title, so popping by that name removes this
                    // screen. The reply may come after the activity saved its state; it is still shown.
                    ft.commitAllowingStateLoss();
                } else {
                    // A 500 reply, for example, reaches onFailure with the message "HTTP 500".
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {
                MainActivity.emptyView.error().show();
                CONSTANTS.logCat("GetGamesFromMainDebugButton = " + t.getMessage());
            }
        });
    }

    /**
     * Updates the shared search bar placeholder; nothing in the constructor calls it.
     */
    public void setSearchBarPlaceHolder(String title) {
        MainActivity.searchBar.setPlaceHolder(title);
    }
}
