/*
 * Builds a five-tab header and a ViewPager backed by PagerAdapter, and keeps the two in step:
 * swiping to a page selects its tab, and tapping a tab moves the pager. The tab order here must
 * match the positions in PagerAdapter.getItem.
 */
package com.cysabex.helixstack.tablayout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.google.android.material.tabs.TabLayout;

public class TabLayoutFragment extends Fragment {
    private View rootView;
    private PagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tablayout, container, false);

        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        // TabLayout selects the first tab as it is added, before any listener is attached, so
        // setup triggers no page change.
        tabLayout.addTab(tabLayout.newTab().setText(getText(R.string.for_you)));
        tabLayout.addTab(tabLayout.newTab().setText(getText(R.string.categories)));
        tabLayout.addTab(tabLayout.newTab().setText(getText(R.string.previously_played)));
        tabLayout.addTab(tabLayout.newTab().setText(getText(R.string.favorites)));
        tabLayout.addTab(tabLayout.newTab().setText(getText(R.string.your_likes)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = rootView.findViewById(R.id.pager);
        // The page count comes from the tabs just added (five). The pages are held by the
        // activity's fragment manager, not by this fragment's child manager.
        adapter = new PagerAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);
        // Setting the limit to the page count keeps every page alive once it is created, instead
        // of destroying distant pages while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CONSTANTS.logCat("onTabSelected = ne oluyo");
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return rootView;

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
