/*
 * Shows the shared category list from CONSTANTS.modelCategories in a ListView, and a tap on a row
 * starts a GetGamesFromCategories request for that category. onCreateView inflates the layout,
 * then init binds the adapter and listener attaches the click handler. That order matters because
 * the handler is set on the ListView that init looks up. The adapter and the click handler read
 * the same shared list, so a row position matches a list index only while that list is left
 * unchanged.
 */
package com.cysabex.helixstack.game_categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.requests.categories.GetGamesFromCategories;
import com.cysabex.helixstack.utils.CONSTANTS;

public class CategoriesFragment extends Fragment {


    private View rootView;
    private ListView categoriesList;

    /* Constructor */
    public CategoriesFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.categories_fragment, container, false);
        /* load list and its adapter */
        init();
        /* listener */
        listener();
        return rootView;
    }


    /**
     * ****************************************************************************************************************
     *  Initialize variable
     * ****************************************************************************************************************
     */
    private void init() {
        categoriesList =rootView.findViewById(R.id.categories_listview);
        adapter myAdapter=new adapter(getContext(), CONSTANTS.modelCategories);
        categoriesList.setAdapter(myAdapter);



    }


    /**
     * ****************************************************************************************************************
     * Listener
     * ****************************************************************************************************************
     */

    private void listener() {
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The category at the tapped position supplies both the id and the name; the name
                // goes into the request and is also set as its search bar placeholder.
                new GetGamesFromCategories(CONSTANTS.modelCategories.get(position).getId(),getFragmentManager(),CONSTANTS.modelCategories.get(position).getName() ).setSearchBarPlaceHolder(CONSTANTS.modelCategories.get(position).getName());
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
