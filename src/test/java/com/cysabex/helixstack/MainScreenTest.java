/*
 * Checks what the main screen shows after start. It covers the tab titles and how MainFragment
 * splits the served games into four rows. It also covers how the rows fill when there are fewer
 * than thirty games, and the categories list. Expected rows are rebuilt from the GameServer's data
 * with the same cascade of sorts, and tiles reads each row's grid_text views in order.
 */
package com.cysabex.helixstack;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cysabex.helixstack.api.requests.login.ModelCategories;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Game;
import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsTheTabsAndFourRowsAsMainFragmentSortsThem() {
        MainActivity main = AppHarness.startToMainScreen();
        GameServer server = GameServer.start();

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Titles are compared as text, so this depends on the English string resources.
        assertEquals(Arrays.asList("For you", "Categories", "Played", "Favourites", "Your likes"), titles);

        // 10 most played; 10 best rated of the rest; 10 most liked of the rest; the rest.
        List<Game> rest = new ArrayList<>(server.games());
        // A cascade: with 40 games, the 10 most played fill row one, the 10 best rated of the
        // other 30 fill row two, the 10 most liked of the last 20 fill row three, and the final 10
        // stay in likes order.
        rest.sort(Comparator.comparingInt((Game g) -> g.plays).reversed());
        assertEquals(names(rest.subList(0, 10)), tiles(main, R.id.linerLayout_en_cok_oynananlar));
        // Copying the sublist gives an independent list; sorting a subList view would reorder the
        // list it came from.
        rest = new ArrayList<>(rest.subList(10, rest.size()));
        rest.sort(Comparator.comparingDouble((Game g) -> g.stars).reversed());
        assertEquals(names(rest.subList(0, 10)), tiles(main, R.id.linerLayout_ranki_yuksek_olanlar));
        rest = new ArrayList<>(rest.subList(10, rest.size()));
        rest.sort(Comparator.comparingInt((Game g) -> g.likes).reversed());
        assertEquals(names(rest.subList(0, 10)), tiles(main, R.id.linerLayout_sizin_icin));
        assertEquals(names(rest.subList(10, rest.size())), tiles(main, R.id.linerLayout_en_son_oynanlar));
    }

    @Test
    public void aMainPageWithFewerThanThirtyGamesFillsTheRowsInTurn() {
        MainActivity main = AppHarness.startToMainScreen();
        // Cuts the shared static list down to 12 games in place, then rebuilds the main page's
        // view so it redraws from the shorter list.
        CONSTANTS.modelMainPageGames.subList(12, CONSTANTS.modelMainPageGames.size()).clear();
        FragmentManager fm = main.getSupportFragmentManager();
        GameListsTest.recreateView(fm, GameListsTest.mainPage(fm));
        // With 12 games, the first 10 fill row one, the other 2 go to row two, and row three gets
        // none.
        assertEquals(10, tiles(main, R.id.linerLayout_en_cok_oynananlar).size());
        assertEquals(2, tiles(main, R.id.linerLayout_ranki_yuksek_olanlar).size());
        assertEquals(0, tiles(main, R.id.linerLayout_sizin_icin).size());
        // Redrawing must neither add to nor consume the shared list.
        assertEquals(12, CONSTANTS.modelMainPageGames.size());
    }

    @Test
    public void categoriesTabListsTheServersCategories() {
        MainActivity main = AppHarness.startToMainScreen();

        ListView list = main.findViewById(R.id.categories_listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((ModelCategories) list.getAdapter().getItem(i)).getName());
        }
        // Same names in the same order as the server's categories.
        assertEquals(GameServer.start().categoryNames(), shown);
    }

    private static List<String> names(List<Game> games) {
        List<String> names = new ArrayList<>();
        for (Game game : games) {
            names.add(game.name);
        }
        return names;
    }

    /**
     * Reads the title text of each child tile in a row, in child order.
     */
    private static List<String> tiles(MainActivity main, int rowId) {
        ViewGroup row = main.findViewById(rowId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.grid_text)).getText().toString());
        }
        return names;
    }
}
