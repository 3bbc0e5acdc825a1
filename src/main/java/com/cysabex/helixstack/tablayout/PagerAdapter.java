/*
 * Supplies the fragment for each page of the tab pager, with one fixed fragment class per position
 * 0 to 4, in the same order as the tabs that TabLayoutFragment adds.
 */
package com.cysabex.helixstack.tablayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cysabex.helixstack.game_categories.CategoriesFragment;
import com.cysabex.helixstack.game_list.GameFavoritedFragment;
import com.cysabex.helixstack.game_list.GameLikedFragment;
import com.cysabex.helixstack.game_list.GamePlayedFragment;
import com.cysabex.helixstack.game_main.MainFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks, since the state adapter may destroy a
        // page and request it again later. The count given to the constructor should stay within
        // the five positions handled here.
        switch (position) {
            case 0:
                return new MainFragment();
            case 1:
                return new CategoriesFragment();
            case 2:
                return new GamePlayedFragment();
            case 3:
                return new GameFavoritedFragment();
            case 4:
                return new GameLikedFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
