/*
 * Shows the game_play layout as a fragment; onCreateView only inflates it and does no further
 * setup.
 */
package com.cysabex.helixstack.game_categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cysabex.helixstack.R;

public class spaceFragment extends Fragment {

    private View rootView;
    private WebView myWebView;
    /* Constructor */
    public spaceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached, since the fragment manager places it in the container.
        rootView = inflater.inflate(R.layout.game_play, container, false);


        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
