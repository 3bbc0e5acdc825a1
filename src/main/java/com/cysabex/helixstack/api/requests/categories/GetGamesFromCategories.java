/*
 * Fetches the games of one category from the server and opens a GameFragment on top of the current
 * screen. The constructor shows the loading view, puts the user and device fields and the category
 * id into a JSON object, encrypts it into a single "info" parameter, and sends the request without
 * waiting for it. On a successful reply the decrypted body goes to ParserCategories, which refills
 * the static CONSTANTS.infos list, and then the fragment is added. Any failure or unsuccessful
 * reply shows the error view of the static MainActivity.emptyView instead.
 */
package com.cysabex.helixstack.api.requests.categories;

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

public class GetGamesFromCategories {

    /**
     * Writes to the static MainActivity.searchBar; nothing in this class calls it.
     */
    public void setSearchBarPlaceHolder(String title) {
        MainActivity.searchBar.setPlaceHolder(title);
    }

    public GetGamesFromCategories(int ACID, FragmentManager fragmentManager, String searchBarText) {
        // The loading view stays up until the callback replaces it with the content or the error
        // view.
        MainActivity.emptyView.showLoading();
        ApiService apiService = RetroClient.getApiService();
        Map<String, String> parameters = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the trace is printed and the request is still sent with only the fields
        // added before it.
        try {
            jsonObject.put(CONSTANTS.SKGR, "3");
            jsonObject.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            jsonObject.put(CONSTANTS.SK1, CONSTANTS.AKK);
            jsonObject.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
            jsonObject.put(CONSTANTS.ACID, ACID);


        } catch (JSONException e) {
            e.printStackTrace();

        }
        CryptoHandler cryptoHandler = new CryptoHandler();
        String val = cryptoHandler.getEncrypted(jsonObject.toString());
        parameters.put("info", val);

        // The user id goes as a separate argument next to the CONSTANTS.ACL path; enqueue returns
        // at once, so the constructor finishes before any reply.
        apiService.request(CONSTANTS.pref.getUserID() ,CONSTANTS.ACL, parameters).enqueue(new Callback<ApiModel>() {


            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                // A response that is not successful is handled as a failure, showing the error view.
                if (response.isSuccessful()) {

                    CryptoHandler cryptoHandler = new CryptoHandler();
                    String result = cryptoHandler.getDecrypted(response.body().getValue());
                    // The parser is used only for its effect on CONSTANTS.infos; it catches its
                    // own errors, so the content view and fragment are shown even if parsing
                    // failed.
                    new ParserCategories(result);
                    MainActivity.emptyView.content().show();
                    GameFragment gameFragment = new GameFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // add keeps the previous fragment under the new one, and searchBarText is both
                    // the fragment tag and the back-stack name, so Back removes just this list.
                    fragmentTransaction.add(R.id.frameLayout, gameFragment, searchBarText);
                    fragmentTransaction.addToBackStack(searchBarText);
                    // The reply may come after the activity saved its state; the list is still shown.
                    fragmentTransaction.commitAllowingStateLoss();

                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {
                MainActivity.emptyView.error().show();
                CONSTANTS.logCat("GetGamesFromCategories = " + t.getMessage());
            }
        });


    }
}
