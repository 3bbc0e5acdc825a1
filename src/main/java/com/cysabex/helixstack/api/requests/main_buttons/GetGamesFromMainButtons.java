/*
 * Requests the games for one genre and, when the reply arrives, fills the shared game list and
 * pushes a GameFragment on top of the current screen. The constructor does all the work. It builds
 * a JSON object from stored preferences, constants and the genre. It passes that text through
 * CryptoHandler.getEncrypted into the single "info" field and queues the call with Retrofit, so
 * the reply arrives later in a callback. On success the body goes through
 * CryptoHandler.getDecrypted into ParserMainButtons before the fragment is created.
 * MainActivity.emptyView moves from loading to content or error.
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

public class GetGamesFromMainButtons {

    /**
     * genre is sent under CONSTANTS.JVSGK. title serves as both the fragment tag and the
     * back-stack name.
     */
    public GetGamesFromMainButtons(String genre, FragmentManager fragmentManager, String title) {
        // The loading view stays up until a callback swaps it; an unsuccessful HTTP response is
        // handled as a failure.
        MainActivity.emptyView.loading().setLoadingTitle(R.string.loading).show();
        ApiService apiservice = RetroClient.getApiService();
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        // A JSONException is only printed, so the request still goes out with the keys added
        // before the failing put.
        try {
            obj.put(CONSTANTS.SKGR, "3");
            obj.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            obj.put(CONSTANTS.SK1, CONSTANTS.AKK);
            obj.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
            obj.put(CONSTANTS.JVSGK, genre);
        } catch (JSONException e) {
            e.printStackTrace();
            // printing the exception
        }
        String packet = obj.toString();
        params.put("info", new CryptoHandler().getEncrypted(packet));
        // The same user ID goes both as a call argument and inside the packet; the debug button
        // passes CONSTANTS.ADGL where this passes CONSTANTS.AMBL.
        Call<ApiModel> call = apiservice.request(CONSTANTS.pref.getUserID(), CONSTANTS.AMBL, params);
        call.enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                if (response.isSuccessful()) {
                    String packet = response.body().getValue();
                    // Only the constructor's side effect on CONSTANTS.infos is used; the parser
                    // object is discarded.
                    new ParserMainButtons(new CryptoHandler().getDecrypted(packet));
                    MainActivity.emptyView.content().show();
                    GameFragment gameFragment = new GameFragment();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // add rather than replace keeps the previous fragment in the container, so
                    // popping this entry by Back returns to it.
                    ft.add(R.id.frameLayout, gameFragment, title);
                    ft.addToBackStack(title);
                    // The reply may come after the activity saved its state; the list is still shown.
                    ft.commitAllowingStateLoss();
                } else {
                    // The status code becomes the logged message, e.g. a 404 reply logs
                    // "GetGamesFromMainButtons = HTTP 404".
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {
                MainActivity.emptyView.error().show();
                CONSTANTS.logCat("GetGamesFromMainButtons = " + t.getMessage());
            }
        });
    }

    /**
     * Sets the placeholder on the shared search bar; the constructor does not call it, so callers
     * must do so themselves.
     */
    public void setSearchBarPlaceHolder(String title) {
        MainActivity.searchBar.setPlaceHolder(title);
    }
}
