/*
 * Builds the home screen's four horizontal rows of game tiles from the shared modelMainPageGames
 * list and wires the buttons that open full game lists. onCreateView binds the rows and buttons,
 * and only then calls init, which re-sorts that list three times and moves the top entries of each
 * sort into a row. loadLayout turns each entry into a tile whose click requests that game's
 * details. init also rebuilds infos2 sorted by plays, which the recommended button copies into
 * infos before it opens a GameFragment. The shared list is changed during init but restored to its
 * earlier contents at the end.
 */
package com.cysabex.helixstack.game_main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysabex.helixstack.MainActivity;
import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.requests.game_details.GetGamesDetails;
import com.cysabex.helixstack.api.requests.login.ModelMainPageGames;
import com.cysabex.helixstack.api.requests.main_buttons.GetGamesFromMainButtons;
import com.cysabex.helixstack.api.requests.main_buttons.GetGamesFromMainDebugButton;
import com.cysabex.helixstack.game_list.GameFragment;
import com.cysabex.helixstack.game_list.model;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import static com.cysabex.helixstack.MainActivity.searchBar;
import static com.cysabex.helixstack.utils.CONSTANTS.AMBKL;
import static com.cysabex.helixstack.utils.CONSTANTS.AMBKMP;
import static com.cysabex.helixstack.utils.CONSTANTS.AMBKS;
import static com.cysabex.helixstack.utils.CONSTANTS.infos;
import static com.cysabex.helixstack.utils.CONSTANTS.infos2;
import static com.cysabex.helixstack.utils.CONSTANTS.modelMainPageGames;

public class MainFragment extends Fragment {

    private LinearLayout layoutForYou;
    private LinearLayout layoutTopRank;
    private LinearLayout layoutTopPlay;
    private LinearLayout layoutLastGames;
    private LayoutInflater inflater;

    private Button buttonReccommed;
    private Button buttonMostPlayed;
    private Button buttonPopulerGames;
    private Button buttonTopGames;
    private Button debugButton;


    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        // The loading state shown here is switched to content at the end of init, once all rows
        // are filled.
        MainActivity.emptyView.showLoading();

        layoutForYou = rootView.findViewById(R.id.linerLayout_sizin_icin);
        layoutTopPlay = rootView.findViewById(R.id.linerLayout_en_cok_oynananlar);
        layoutTopRank = rootView.findViewById(R.id.linerLayout_ranki_yuksek_olanlar);
        layoutLastGames = rootView.findViewById(R.id.linerLayout_en_son_oynanlar);

        // loadLayout inflates tiles with this field, so it must be set before init runs below.
        this.inflater = inflater;

        buttonReccommed = rootView.findViewById(R.id.main_recommed_button);
        buttonMostPlayed = rootView.findViewById(R.id.main_most_played_button);
        buttonPopulerGames = rootView.findViewById(R.id.main_populer_games_button);
        buttonTopGames = rootView.findViewById(R.id.main_top_games_button);
        debugButton = rootView.findViewById(R.id.main_debug_button);

        // init needs the row layouts and the inflater assigned above; calling it earlier would
        // leave them null.
        init();

        buttonListeners();

        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void buttonListeners() {


        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debug list uses the same key and title as the most-played button; only the
                // search bar text differs.
                GetGamesFromMainDebugButton gf = new GetGamesFromMainDebugButton(AMBKMP,getFragmentManager() ,buttonMostPlayed.getText().toString());
                gf.setSearchBarPlaceHolder("TEST EDILICEK OYUNLAR");
            }
        });

        buttonMostPlayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each list button passes its own key constant, the fragment manager and its
                // label; the label is also used as the search bar hint.
                GetGamesFromMainButtons gf = new GetGamesFromMainButtons(AMBKMP,getFragmentManager() ,buttonMostPlayed.getText().toString());
                gf.setSearchBarPlaceHolder(buttonMostPlayed.getText().toString());
            }
        });
        buttonPopulerGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetGamesFromMainButtons gf = new GetGamesFromMainButtons(AMBKS,getFragmentManager() ,buttonPopulerGames.getText().toString());
                gf.setSearchBarPlaceHolder(buttonPopulerGames.getText().toString());
            }
        });
        buttonTopGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetGamesFromMainButtons gf = new GetGamesFromMainButtons(AMBKL,getFragmentManager() ,buttonTopGames.getText().toString());
                gf.setSearchBarPlaceHolder(buttonTopGames.getText().toString());
            }
        });
        buttonReccommed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties infos and refills it with infos2, which init left sorted by plays in
                // descending order.
                infos.removeAll(infos);
                infos.addAll(infos2);
                FragmentManager fragmentManager;
                FragmentTransaction fragmentTransaction;
                GameFragment offlineFragment = new GameFragment();
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                // add rather than replace keeps this fragment under the new one, and the
                // back-stack entry lets Back return to the home rows.
                fragmentTransaction.add(R.id.frameLayout, offlineFragment, buttonReccommed.getText().toString());
                fragmentTransaction.addToBackStack(buttonReccommed.getText().toString());
                fragmentTransaction.commit();
                searchBar.setPlaceHolder(buttonReccommed.getText().toString());
            }
        });
    }

    /**
     * Fills four rows from the shared modelMainPageGames list. The first three rows each take the
     * top 10 after a re-sort and remove them, so a game appears in at most one of those rows. With
     * fewer than 30 entries the later rows get what is left; whatever is left after 30 becomes the
     * last row. The list is restored from tempGames at the end.
     */
    private void init() {
        ArrayList<ModelMainPageGames> tempGames = new ArrayList<>();

        // This snapshot holds the list's order and contents from before the removals below, so
        // they can be restored at the end.
        tempGames.addAll(modelMainPageGames);
        // infos2 is rebuilt for each new view of this fragment, so it holds every game once.
        infos2.removeAll(infos2);
        for (ModelMainPageGames mmpg : modelMainPageGames)
            infos2.add(new model(mmpg.getPlays(), mmpg.getStar(), mmpg.getGameName(), mmpg.getGameImage(), mmpg.getGameeLink()));

        // Descending by plays: for plays of 500 and 1200, x2.compareTo(x1) is positive, so 1200
        // sorts first.
        Collections.sort(infos2, new Comparator<model>() {
            @Override
            public int compare(model o1, model o2) {
                Long x1 = (long) o1.getPlays();
                Long x2 = (long) o2.getPlays();
                return x2.compareTo(x1);
            }
        });


        // Reused for the first three rows; loadLayout builds its views right away, so clearing it
        // afterwards does not affect tiles already added.
        ArrayList<ModelMainPageGames> sablon = new ArrayList<>();

        // EN COK OYNANANLAR
        Collections.sort(modelMainPageGames, new Comparator<ModelMainPageGames>() {
            @Override
            public int compare(ModelMainPageGames o1, ModelMainPageGames o2) {
                Long x1 = (long) o1.getPlays();
                Long x2 = (long) o2.getPlays();
                return x2.compareTo(x1);
            }
        });

        // The isEmpty check stops early on short lists, e.g. with 25 games the rows get 10, 10 and
        // 5, and the last row gets none.
        for (int i = 0; i < 10 && !modelMainPageGames.isEmpty(); i++) {
            sablon.add(modelMainPageGames.get(0));
            modelMainPageGames.remove(0);
        }
        loadLayout(sablon, layoutTopPlay);

        // ---------------------------------

        // EN ÇOK BEGENILENLER
        Collections.sort(modelMainPageGames, new Comparator<ModelMainPageGames>() {
            @Override
            public int compare(ModelMainPageGames o1, ModelMainPageGames o2) {
                Double x1 = o1.getStar();
                Double x2 = o2.getStar();
                return x2.compareTo(x1);
            }
        });


        // removeAll with the list itself empties it before the next ten are collected.
        sablon.removeAll(sablon);

        for (int i = 0; i < 10 && !modelMainPageGames.isEmpty(); i++) {
            sablon.add(modelMainPageGames.get(0));
            modelMainPageGames.remove(0);
        }
        loadLayout(sablon, layoutTopRank);

        // ---------------------------------

        // EN CJ BEGENILENLER
        Collections.sort(modelMainPageGames, new Comparator<ModelMainPageGames>() {
            @Override
            public int compare(ModelMainPageGames o1, ModelMainPageGames o2) {
                Long x1 = (long) o1.getLike();
                Long x2 = (long) o2.getLike();
                return x2.compareTo(x1);
            }
        });


        sablon.removeAll(sablon);

        for (int i = 0; i < 10 && !modelMainPageGames.isEmpty(); i++) {
            sablon.add(modelMainPageGames.get(0));
            modelMainPageGames.remove(0);
        }
        loadLayout(sablon, layoutForYou);

        // ---------------------------------

        // EN SON OYNANILANAR
        loadLayout(modelMainPageGames, layoutLastGames);

        // ---------------------------------


        MainActivity.emptyView.content().show();
        // Restores the full list so the next call of init, or any other reader, sees every game
        // again.
        modelMainPageGames.removeAll(modelMainPageGames);
        modelMainPageGames.addAll(tempGames);
        tempGames.removeAll(tempGames);
    }

    private void loadLayout(ArrayList<ModelMainPageGames> arr, LinearLayout layout) {
        // Each entry gets a freshly inflated tile appended to the given row; nothing removes
        // earlier children, so the row must start empty.
        for (int i = 0; i < arr.size(); i++) {
            View view = inflater.inflate(R.layout.games_gridview_items, null);

            final ModelMainPageGames info = arr.get(i);

            TextView text = view.findViewById(R.id.grid_text);

            TextView star = view.findViewById(R.id.grid_star_textview);
            TextView plays = view.findViewById(R.id.grid_plays_textview);
            star.setText(info.getStar() + "");
            // Plays above 999999 are shown in millions and plays above 999 in thousands, so 1,500
            // takes the K branch and 2,500,000 takes the M branch.
            if (info.getPlays() > 999999) plays.setText((info.getPlays() / 1000000) + "M");
            else if (info.getPlays() > 999) plays.setText((info.getPlays() / 1000) + "K");
            else plays.setText(info.getPlays() + "");

            ImageView image = view
                    .findViewById(R.id.grid_image);

            text.setText(info.getGameName());
            text.setSelected(true);
            // The launcher icon shows until the image loads, and the image is cropped to fill the
            // tile.
            Glide.with(this.getContext())
                    .load(info.getGameImage())
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .into(image);
            // The tag carries the model, so the click handler reads the game from the tapped view
            // rather than from the loop variable.
            view.setTag(info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ModelMainPageGames info2 = (ModelMainPageGames) v.getTag();
                    // Details are requested by the game's id, with the activity and fragment
                    // manager passed along to the request.
                    new GetGamesDetails(getActivity(), info2.getId(), getFragmentManager());
                }
            });

            layout.addView(view);
        }
    }
}
