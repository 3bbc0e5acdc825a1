/*
 * Shows in a grid the games that the local database returns for getGames(2, 1, 2), and opens a
 * game's details when a cell is tapped. onCreateView finds the grid and then calls init and
 * listener, in that order. setUserVisibleHint calls init again whenever the fragment becomes
 * visible after its view exists. Each call reloads the rows, shows or hides the empty-state
 * layout, and sets a fresh Adapter on the grid.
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
import java.util.List;

public class GameLikedFragment extends Fragment {
    private View rootView;
    private GridView grid;
    /**
     * init reassigns this field, and the click handler reads it when the click happens, so grid
     * positions always map onto the list the current adapter holds.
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

    /**
     * The new ArrayList keeps repeated visibility changes from stacking copies of the same rows.
     * The visibility check depends on loadFromDB having already run.
     */
    public void init() {
        infos = new ArrayList<>();
        LinearLayout emptyLayout = rootView.findViewById(R.id.empty_state_view);
        loadFromDB();
        if (infos.size()>0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        grid.setAdapter(new Adapter(getContext(), infos));
    }

    private void listener() {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the stored row rather than from the grid position, so it still
                // names the right game.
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
     * Converts each stored row into a model through the no-argument constructor and setters. The
     * rank is stored as text, so Double.parseDouble throws NumberFormatException for a non-numeric
     * rank.
     */
    private void loadFromDB() {
        GamesDao gamesDao = new GamesDao(getContext());
        List<ModelDao> temp = gamesDao.getGames(2, 1, 2);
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
