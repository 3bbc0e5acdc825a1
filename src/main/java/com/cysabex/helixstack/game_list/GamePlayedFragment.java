/*
 * Shows in a grid the games that the local database returns for getGames(1, 2, 2), in reverse
 * order of the rows returned, and opens a game's details when a cell is tapped. onCreateView finds
 * the grid before it calls init and then listener. setUserVisibleHint calls init again whenever
 * the fragment becomes visible, which rebuilds and reverses a fresh list each time. The
 * empty-state layout appears only when no rows come back.
 */
package com.cysabex.helixstack.game_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.requests.game_details.GetGamesDetails;
import com.cysabex.helixstack.database.GamesDao;
import com.cysabex.helixstack.database.ModelDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GamePlayedFragment extends Fragment {
    private View rootView;
    private GridView grid;
    /**
     * Replaced on every init and read by the click listener at click time, so the tapped position
     * indexes the reversed list the adapter shows.
     */
    private ArrayList<model> infos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test_all_games, container, false);
        grid = rootView.findViewById(R.id.test_all_games_gridview);
        init();
        listener();
        return rootView;
    }

    public void init() {
        infos = new ArrayList<>();
        LinearLayout emptyLayout = rootView.findViewById(R.id.empty_state_view);
        loadFromDB();
        if (infos.size()>0) {
            emptyLayout.setVisibility(View.GONE);
            // Reverses the list so that the last row returned is shown first: rows A, B, C appear
            // as C, B, A. Because the list was just rebuilt, a repeated init does not flip the
            // order back.
            Collections.reverse(infos);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        grid.setAdapter(new Adapter(getContext(), infos));
    }

    private void listener() {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to the reversed list, which is the order the adapter displays.
                new GetGamesDetails(getActivity(), infos.get(position).getId(), getFragmentManager());
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView there is no view to fill; onCreateView runs init itself.
        if (isVisibleToUser && rootView != null) {
            init();
        }
    }

    /**
     * Each row becomes a model. The rank string goes through Double.parseDouble, so a non-numeric
     * rank throws here and init does not finish.
     */
    private void loadFromDB() {
        GamesDao gamesDao = new GamesDao(getContext());
        List<ModelDao> temp = gamesDao.getGames(1, 2, 2);
        for (ModelDao item:temp) {
            model modelItem = new model();
            modelItem.setId(item.getGame_id());
            modelItem.setGameName(item.getName());
            modelItem.setGameImage(item.getImage());
            modelItem.setStar(Double.parseDouble(item.getRank()));
            modelItem.setPlays(item.getPlays());
            infos.add(modelItem);
        }
    }
}
