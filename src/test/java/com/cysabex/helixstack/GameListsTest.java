/*
 * Drives the main screen under Robolectric and checks that each way of opening a game list
 * (main-screen buttons, a category tap, a search) shows the stub GameServer's games, filtered and
 * ordered as expected. Each test starts with AppHarness.startToMainScreen and triggers a list. It
 * then waits until a new fragment sits on top and reads that fragment's grid adapter through
 * shown. Expected lists come from names, which filters and sorts the server's own games, so the
 * assertions follow whatever data the server serves. mainPage and recreateView are also used by
 * MainScreenTest.
 */
package com.cysabex.helixstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cysabex.helixstack.game_list.model;
import com.cysabex.helixstack.game_main.MainFragment;
import com.google.android.material.tabs.TabLayout;
import com.santalu.emptyview.EmptyView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Game;
import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameListsTest {
    /**
     * Highest play count first; games with equal plays keep the server's order, because sorting an
     * ordered stream is stable.
     */
    private static final Comparator<Game> BY_PLAYS = Comparator.comparingInt((Game g) -> g.plays).reversed();

    @Test
    public void mainButtonsOpenTheServersListsAndRecommendTheLocalOne() {
        MainActivity main = AppHarness.startToMainScreen();
        // Each tap adds one more fragment and reads the newest one, so each list is checked on its
        // own even though earlier lists stay in the manager.
        assertEquals(names(g -> true, BY_PLAYS), tap(main, R.id.main_most_played_button));
        assertEquals(names(g -> true, Comparator.comparingDouble((Game g) -> g.stars).reversed()), tap(main, R.id.main_populer_games_button));
        assertEquals(names(g -> true, Comparator.comparingInt((Game g) -> g.likes).reversed()), tap(main, R.id.main_top_games_button));
        // Read after the top-games tap, so the placeholder reflects the list opened last.
        assertEquals(main.getString(R.string.top_games), MainActivity.searchBar.getPlaceHolderText().toString());
        // The debug list holds only games flagged underTest, in ascending id order rather than by
        // a count.
        assertEquals(names(g -> g.underTest, Comparator.comparingInt((Game g) -> g.id)), tap(main, R.id.main_debug_button));
        assertEquals("TEST EDILICEK OYUNLAR", MainActivity.searchBar.getPlaceHolderText().toString());

        // The recommend list comes from the login's games: shown at once, with no loading state.
        main.findViewById(R.id.main_recommed_button).performClick();
        // Running the posted main-looper work is enough here: nothing is fetched, so there is no
        // fragment count to wait on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EmptyView.CONTENT, MainActivity.emptyView.getState());
        // top still finds the recommend list because opening it put its fragment last in the
        // manager's list.
        assertEquals(names(g -> true, BY_PLAYS), shown(top(main)));
    }

    @Test
    public void aListReplyAfterTheActivityStoppedStillOpensTheList() {
        MainActivity main = AppHarness.startToMainScreen();
        FragmentManager fm = main.getSupportFragmentManager();
        int before = fm.getFragments().size();
        main.findViewById(R.id.main_most_played_button).performClick();
        // Pausing, saving state and stopping before the reply lands means the list fragment is
        // added while the activity is stopped; the wait fails the test if it is never added.
        AppHarness.controller.pause().saveInstanceState(new Bundle()).stop();
        assertTrue(AppHarness.waitUntil(() -> fm.getFragments().size() > before));
        // Starting and resuming again brings the list's view back so shown can read its grid.
        AppHarness.controller.start().resume();
        assertEquals(names(g -> true, BY_PLAYS), shown(top(main)));
    }

    @Test
    public void recreatedViewsListEachGameOnce() {
        MainActivity main = AppHarness.startToMainScreen();
        FragmentManager fm = main.getSupportFragmentManager();
        // Rebuilding the main page's view before opening the list, and the list's view after, must
        // leave each game listed once; a duplicated entry would make shown longer than names.
        recreateView(fm, mainPage(fm));
        main.findViewById(R.id.main_recommed_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = top(main);
        assertEquals(names(g -> true, BY_PLAYS), shown(list));
        recreateView(fm, list);
        assertEquals(names(g -> true, BY_PLAYS), shown(list));
    }

    @Test
    public void categoryTapOpensThatCategorysGamesByPlays() {
        MainActivity main = AppHarness.startToMainScreen();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView list = main.findViewById(R.id.categories_listview);
        int before = main.getSupportFragmentManager().getFragments().size();
        // Clicks position 1, the second category; the checks below expect its games to be those
        // with inCategory(2) and the bar to read "Puzzle".
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        assertTrue(AppHarness.waitUntil(() -> main.getSupportFragmentManager().getFragments().size() > before));
        assertEquals(names(g -> g.inCategory(2), BY_PLAYS), shown(top(main)));
        assertEquals("Puzzle", MainActivity.searchBar.getPlaceHolderText().toString());
    }

    @Test
    public void searchShowsTheMatchesOrTheEmptyState() {
        MainActivity main = AppHarness.startToMainScreen();
        // The query is mixed case, and the expectation lowercases the names before matching
        // "ball", so matching must ignore case.
        Fragment found = search(main, "BaLL");
        assertEquals(names(g -> g.name.toLowerCase().contains("ball"), BY_PLAYS), shown(found));
        assertEquals(View.GONE, found.getView().findViewById(R.id.empty_state_view).getVisibility());

        // A query with no matches gives an empty adapter, and the empty-state view turns visible.
        Fragment none = search(main, "zzqx");
        assertEquals(new ArrayList<String>(), shown(none));
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.empty_state_view).getVisibility());
    }

    /**
     * Types the text, fires the keyboard's search action and returns the fragment it opened, which
     * is tagged with the query text.
     */
    private static Fragment search(MainActivity main, String text) {
        MainActivity.searchBar.getSearchEditText().setText(text);
        MainActivity.searchBar.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting on the tag rather than on the fragment count tells a second search apart from
        // the first by its query.
        assertTrue(AppHarness.waitUntil(() -> text.equals(top(main).getTag())));
        return top(main);
    }

    /** Clicks a main-screen button and returns the names the list it opened shows. */
    private static List<String> tap(MainActivity main, int buttonId) {
        FragmentManager fm = main.getSupportFragmentManager();
        // The count before the click is the baseline; if no fragment is added, waitUntil returns
        // false and the assertion fails.
        int before = fm.getFragments().size();
        main.findViewById(buttonId).performClick();
        assertTrue(AppHarness.waitUntil(() -> fm.getFragments().size() > before));
        return shown(top(main));
    }

    /** Half a second of real time with the main looper running, so replies that should not come would be in. */
    static void settle() throws InterruptedException {
        // Five rounds of a 100 ms real sleep followed by running the main looper: the sleep lets
        // background replies land and the idle runs what they posted.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Fragment mainPage(FragmentManager fm) {
        // get throws NoSuchElementException if no MainFragment is in the manager.
        return fm.getFragments().stream().filter(f -> f instanceof MainFragment).findFirst().get();
    }

    /** Takes the fragment's view down and builds it again, as detaching and attaching it does. */
    static void recreateView(FragmentManager fm, Fragment f) {
        // Each step commits at once, so the view is destroyed before the attach builds it again.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
    }

    static Fragment top(MainActivity main) {
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one on top; an empty list would
        // throw.
        return all.get(all.size() - 1);
    }

    /** The game names a game grid's adapter shows, in order. */
    static List<String> shown(Fragment list) {
        // Every list fragment read here must use the layout holding test_all_games_gridview, and
        // its view must exist.
        GridView grid = list.getView().findViewById(R.id.test_all_games_gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((model) grid.getAdapter().getItem(i)).getGameName());
        }
        return names;
    }

    private static List<String> names(Predicate<Game> which, Comparator<Game> order) {
        List<String> names = new ArrayList<>();
        // Calling GameServer.start() here gives the same games the app was served, so expectations
        // are derived from the same data rather than fixed.
        GameServer.start().games().stream().filter(which).sorted(order).forEach(g -> names.add(g.name));
        return names;
    }
}
