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
        switch (position) {
            case 0:
                MainFragment mainFragment = new MainFragment();
                return mainFragment;
            case 1:
                CategoriesFragment categoriesFragment = new CategoriesFragment();
                return categoriesFragment;
            case 2:
                GamePlayedFragment gamePlayedFragment = new GamePlayedFragment();
                return gamePlayedFragment;
            case 3:
                GameFavoritedFragment gameFavoritedFragment = new GameFavoritedFragment();
                return gameFavoritedFragment;
            case 4:
                GameLikedFragment gameLikedFragment = new GameLikedFragment();
                return gameLikedFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
