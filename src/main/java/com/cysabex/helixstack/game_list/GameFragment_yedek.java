/*
 * Fetches the full game list from the server, fills a grid with it, and opens a PlayGameFragment
 * with the game's link when a cell is tapped. onCreateView shows a progress dialog, then init
 * starts the asynchronous request and listener attaches the click handler. The adapter is set only
 * when a successful response arrives. Both the response callback and the failure callback dismiss
 * the dialog, so it closes on every outcome of the call. This fragment has no empty-state view and
 * does not read the local database.
 */
package com.cysabex.helixstack.game_list;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.ApiModel;
import com.cysabex.helixstack.api.ApiService;
import com.cysabex.helixstack.api.RetroClient;
import com.cysabex.helixstack.play_game.PlayGameFragment;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.CryptoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameFragment_yedek extends Fragment {
    private View rootView;
    private GridView grid;
    private ProgressDialog dialog;
    /**
     * Filled only inside onResponse. Until then the grid has no adapter and therefore no cells to
     * click.
     */
    private ArrayList<model> infos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test_all_games, container, false);
        dialog = new ProgressDialog(getContext());
        dialog.setTitle("Oyunlarin listesi Sunucudan Aliniyor");
        dialog.show();
        init();
        listener();
        return rootView;
    }

    private void init() {
        grid = rootView.findViewById(R.id.test_all_games_gridview);
        infos = new ArrayList<>();
        getAllGames();

    }

    private void listener() {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(), "You Clicked at "+infos.get(position).getGameName(), Toast.LENGTH_SHORT).show();
                PlayGameFragment playGameFragment = new PlayGameFragment();
                Bundle args = new Bundle();
                args.putString("game_link", infos.get(position).getGameeLink());
                playGameFragment.setArguments(args);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // add places the play fragment over the current content of frameLayout, and
                // addToBackStack lets the back button remove it again.
                ft.add(R.id.frameLayout, playGameFragment, "oyunlar");
                ft.addToBackStack("acilanoyun");
                ft.commit();

            }
        });
    }

    /**
     * Encrypts the data string with CryptoHandler and posts it with a form map to the
     * getallgames.php endpoint through ApiService; Retrofit handles the reply in the callback
     * below.
     */
    private void getAllGames() {
        ApiService apiService = RetroClient.getApiService();
        String data = "cok gizli bilgiyi buraya koydum";
        data = new CryptoHandler().getEncrypted(data);
        Map <String,String> post = new HashMap<>();
        post.put("user_id", "");

        Call<ApiModel[]> call = apiService.requestArray(data, "getallgames.php", post );
        call.enqueue(new Callback<ApiModel[]>() {
            @Override
            public void onResponse(Call<ApiModel[]> call, Response<ApiModel[]> response) {
                // The dialog is dismissed before the success check, so an unsuccessful HTTP status
                // also closes it while the grid stays without an adapter.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    for (int i = 0 ; i< response.body().length; i++) {
                        // Plays and rank come from the server as strings and are parsed here, so a
                        // non-numeric value throws inside the callback. The image file name is
                        // appended to a fixed base path to form the full image address.
                        infos.add(new model(Integer.parseInt(response.body()[i].getGame_plays()),
                                Double.parseDouble(response.body()[i].getGame_rank()),
                                response.body()[i].getGame_name(),
                                "https://www.game-server.example/leadsoldier/images/" + response.body()[i].getGame_image(),
                                response.body()[i].getGame_link()));

                    }
                    // The adapter is set after the loop, so the grid receives the complete list in
                    // one step.
                    grid.setAdapter(new Adapter(getContext(), infos));
                }
            }

            @Override
            public void onFailure(Call<ApiModel[]> call, Throwable t) {
                dialog.dismiss();
                // Only the failure message is logged; the grid stays empty and the user sees
                // nothing more than the dialog closing.
                CONSTANTS.logCat(t.getMessage());
            }
        });
    }
}
