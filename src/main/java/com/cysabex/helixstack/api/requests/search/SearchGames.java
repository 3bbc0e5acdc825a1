/*
 * Runs a game search and shows the results as a new game list fragment. The constructor switches
 * the shared MainActivity.emptyView to loading, encrypts the query with the shared user fields
 * into one "info" field, and queues the request. On success the reply is decrypted and passed to
 * ParserCategories, then the view switches to content and a GameFragment is added with the query
 * as its tag and back-stack name. Any failure, including a non-2xx status, switches the view to
 * its error state.
 */
package com.cysabex.helixstack.api.requests.search;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysabex.helixstack.MainActivity;
import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.ApiModel;
import com.cysabex.helixstack.api.ApiService;
import com.cysabex.helixstack.api.RetroClient;
import com.cysabex.helixstack.api.requests.categories.ParserCategories;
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

public class SearchGames {

    public SearchGames(String search, FragmentManager fragmentManager) {

        // The loading state stays until one of the callbacks replaces it with content or error.
        MainActivity.emptyView.loading().setLoadingTitle(R.string.loading).show();

        ApiService service = RetroClient.getApiService();

        Map<String, String> postData = new HashMap<>();
        JSONObject postData_json = new JSONObject();

        try {
            postData_json.put(CONSTANTS.SKGR, "3");
            postData_json.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            postData_json.put(CONSTANTS.SK1, CONSTANTS.AKK);
            postData_json.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
            postData_json.put(CONSTANTS.JVSGK, search);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        CryptoHandler ch = new CryptoHandler();
        postData.put("info", ch.getEncrypted(postData_json.toString()));

        service.request(CONSTANTS.pref.getUserID(), CONSTANTS.ASGL, postData).enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {

                if (response.isSuccessful()) {

                    String result = response.body().getValue();

                    CryptoHandler ch = new CryptoHandler();
                    // The reply arrives encrypted in the same scheme used for the request, so it
                    // is decrypted before parsing.
                    String dec_data = ch.getDecrypted(result);

                    // The ParserCategories instance is not kept; it is built only for what its
                    // constructor does with the decrypted text, and it runs before the fragment is
                    // created.
                    new ParserCategories(dec_data);

                    MainActivity.emptyView.content().show();

                    GameFragment gameFragment = new GameFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    // drop a previous game list before showing the new results
                    if (fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1).getTag().equals("oyunlar")) {
                        // The check above needs at least one fragment and a non-null tag on the
                        // topmost one, or get and equals throw. popBackStack is queued and runs
                        // asynchronously, ahead of the transaction committed below.
                        fragmentManager.popBackStack();
                    }

                    // add keeps the fragments underneath; the query string serves as both tag and
                    // back-stack name, so pressing back removes this list.
                    transaction.add(R.id.frameLayout, gameFragment, search);
                    transaction.addToBackStack(search);
                    // The reply may come after the activity saved its state; the results still show.
                    transaction.commitAllowingStateLoss();


                } else {
                    // A non-2xx status takes the same path as a network failure.
                    onFailure(call, new Exception("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {

                CONSTANTS.logCat("SearchGames = " + t.getMessage());
                MainActivity.emptyView.error().show();

            }
        });


    }

}
