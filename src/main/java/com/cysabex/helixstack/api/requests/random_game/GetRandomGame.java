/*
 * Fetches one random game from the server and opens it in a PlayGameFragment. The constructor
 * builds the JSON packet and passes it through CryptoHandler.getEncrypted. It queues the call and,
 * on a successful reply, stores the decrypted game in temp before calling playGame, which depends
 * on it. CONSTANTS.randomButtonLock is cleared in both callbacks. CONSTANTS.onPause decides
 * whether the game is opened at all. playGame records the first play in the local database through
 * GamesDao and swaps any "oyunlar" fragment on top for the new one.
 */
package com.cysabex.helixstack.api.requests.random_game;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysabex.helixstack.MainActivity;
import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.ApiModel;
import com.cysabex.helixstack.api.ApiService;
import com.cysabex.helixstack.api.RetroClient;
import com.cysabex.helixstack.api.requests.login.ModelMainPageGames;
import com.cysabex.helixstack.api.requests.transaction.TransactionRequest;
import com.cysabex.helixstack.database.GamesDao;
import com.cysabex.helixstack.database.ModelDao;
import com.cysabex.helixstack.play_game.PlayGameFragment;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.CryptoHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetRandomGame {

    /**
     * Kept so playGame can start transactions after the asynchronous reply arrives.
     */
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Game from the latest reply; set in onResponse and read by playGame and getModelDao, so
     * neither may run before it is assigned.
     */
    private ModelMainPageGames temp;

    public GetRandomGame(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;

        //Play Random Game
        MainActivity.emptyView.loading().setLoadingTitle(R.string.loading_random_game).show();
        ApiService apiService = RetroClient.getApiService();
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put(CONSTANTS.SKGR, "3");
            obj.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
            obj.put(CONSTANTS.SK1, CONSTANTS.AKK);
            obj.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String packet = obj.toString();
        params.put("info", new CryptoHandler().getEncrypted(packet));

        Call<ApiModel> call = apiService.request(CONSTANTS.pref.getUserID(), CONSTANTS.ARGL, params);
        call.enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                if (response.isSuccessful()) {
                    // The lock is released on both success and failure; an unsuccessful HTTP
                    // response is handled as a failure.
                    CONSTANTS.randomButtonLock = false;
                    // When CONSTANTS.onPause is set, the reply is dropped and only the content
                    // view comes back, so no fragment transaction is made.
                    if (!CONSTANTS.onPause) {
                        try {
                            String packet = response.body().getValue();
                            // Here the reply is a single JSON object, not the array
                            // ParserMainButtons reads.
                            JSONObject obj = new JSONObject(new CryptoHandler().getDecrypted(packet));
                            temp = new ModelMainPageGames(
                                    obj.getInt(CONSTANTS.JGID),
                                    obj.getInt(CONSTANTS.JGP),
                                    obj.getDouble(CONSTANTS.JGR),
                                    obj.getInt(CONSTANTS.JGLK),
                                    obj.getString(CONSTANTS.JGN),
                                    CONSTANTS.AIL + obj.getString(CONSTANTS.JGI),
                                    obj.getString(CONSTANTS.JGL)
                            );
                            playGame();
                        } catch (Exception ex) {
                            CONSTANTS.logCat("GetRandomGame1 = " + ex.getMessage());
                            MainActivity.emptyView.showContent();
                        }
                    } else {
                        MainActivity.emptyView.showContent();
                    }
                } else {
                    onFailure(call, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {
                MainActivity.emptyView.error().show();
                CONSTANTS.logCat("GetRandomGame2 = " + t.getMessage());
                // Cleared here too, so a failed request does not leave the lock set.
                CONSTANTS.randomButtonLock = false;
            }
        });

    }

    /**
     * Marks the first play, then replaces any "oyunlar" screen on top with a new PlayGameFragment.
     */
    private void playGame() {
        ModelDao dao = getModelDao();
        final PlayGameFragment fragment = new PlayGameFragment();
        // getPlayed() of 0 means not yet played: the flag is set to 1, the record is saved through
        // dbTransaction and TransactionRequest is sent. Later plays skip this block.
        if (dao.getPlayed() == 0) {
            dao.setPlayed(1);
            GamesDao gamesDao = new GamesDao(context);
            gamesDao.dbTransaction(dao);
            new TransactionRequest(temp.getId(), 1, 0);
        }
        Bundle bundle = new Bundle();
        // The id is sent as text, e.g. id 42 becomes "42".
        bundle.putString("game_link", "" + temp.getId());
        bundle.putString("game_title", "" + temp.getGameName());
        fragment.setArguments(bundle);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Takes the fragment added last; getFragments() must not be empty here, or get(size - 1)
        // throws.
        Fragment f = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
        // If the top fragment is already an "oyunlar" screen, it is popped first, so repeated
        // random plays keep one such entry on the stack.
        if (f.getTag().equals("oyunlar")) {
            fragmentManager.popBackStack();
        }

        ft.add(R.id.frameLayout, fragment, "oyunlar");
        ft.addToBackStack("oyunlar");
        // A plain commit is used, unlike the list requests; the onPause check in onResponse comes
        // before it.
        ft.commit();
    }

    /**
     * Reads the stored record for temp's id; a game_id of 0 is treated as no stored row, and the
     * fields are filled from temp. The rank is set to the text of getStar().
     */
    private ModelDao getModelDao() {
        GamesDao gamesDao = new GamesDao(context);
        ModelDao dao = gamesDao.getGamesFromID(temp.getId());
        if (dao.getGame_id() == 0) {
            dao.setGame_id(temp.getId());
            dao.setName(temp.getGameName());
            dao.setImage(temp.getGameImage());
            dao.setPlays(temp.getPlays());
            dao.setRank("" + temp.getStar());
        }
        return dao;
    }

}
