/*
 * Shows the game list held in CONSTANTS.infos in a grid and opens a game's details when a cell is
 * tapped. Unlike the database-backed fragments, it copies the shared list into its own field only
 * once. onCreateView runs init and then listener each time the view is created.
 */
package com.cysabex.helixstack.game_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.requests.game_details.GetGamesDetails;
import com.cysabex.helixstack.utils.CONSTANTS;

import java.util.ArrayList;

public class GameFragment extends Fragment {
    private View rootView;
    private GridView grid;
    /**
     * The first init that finds this list empty fills it from CONSTANTS.infos. After that, later
     * changes to CONSTANTS.infos no longer reach it.
     */
    private ArrayList<model> temp = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test_all_games, container, false);
        init();
        listener();
        return rootView;
    }

    private void init() {
        LinearLayout emptyLayout = rootView.findViewById(R.id.empty_state_view);
        grid = rootView.findViewById(R.id.test_all_games_gridview);
        // temp is a field: it is filled once, so a recreated view shows the same list again.
        if (temp.isEmpty()) temp.addAll(CONSTANTS.infos);
        // If the shared list was empty when the copy ran, temp stays empty, the empty-state view
        // is shown, and the copy runs again on the next view creation.
        grid.setAdapter(new Adapter(getContext(), temp));
        if (temp.size()>0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void listener() {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match temp because the adapter was given this same list.
                new GetGamesDetails(getActivity(), temp.get(position).getId(), getFragmentManager());
            }
        });
    }
}
