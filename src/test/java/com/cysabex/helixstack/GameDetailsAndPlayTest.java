/*
 * Checks the game details dialog, playing a game and the list tabs against GameServer and the
 * local database. Each tile in a main screen row carries a ModelMainPageGames tag. Its id links
 * the tile to the server's Game and to the local row read through GamesDao. The tab helper
 * reselects a tab and reads its list through GameListsTest.shown, while GameListsTest.settle and
 * top wait for pending requests and find the fragment on top.
 */
package com.cysabex.helixstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cysabex.helixstack.api.requests.login.ModelMainPageGames;
import com.cysabex.helixstack.database.GamesDao;
import com.cysabex.helixstack.database.ModelDao;
import com.cysabex.helixstack.game_details.DialogGameDetails;
import com.cysabex.helixstack.game_list.GameFavoritedFragment;
import com.cysabex.helixstack.game_list.GameLikedFragment;
import com.cysabex.helixstack.game_list.GamePlayedFragment;
import com.cysabex.helixstack.play_game.PlayGameFragment;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Game;
import stubserver.GameServer;
import stubserver.Transaction;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsAndPlayTest {

    @Test
    public void detailsShowTheServersFiguresAndEachChoiceIsSentOnce() throws Exception {
        MainActivity main = AppHarness.startToMainScreen();
        GameServer server = GameServer.start();
        // The favourite and liked tabs start empty, so any name they show later comes from this
        // test.
        assertEquals(Collections.emptyList(), tab(main, 3, GameFavoritedFragment.class));
        assertEquals(Collections.emptyList(), tab(main, 4, GameLikedFragment.class));
        // The third tile of the ranked row; its tag holds the game model whose id finds the
        // server's record.
        View tile = ((ViewGroup) main.findViewById(R.id.linerLayout_ranki_yuksek_olanlar)).getChildAt(2);
        int id = ((ModelMainPageGames) tile.getTag()).getId();
        Game g = server.game(id);
        // Copied now because g is the server's live record and changes as the clicks reach it.
        int likes = g.likes, favorites = g.favorites, ranked = g.rankedUsers;
        double stars = g.stars;

        // The dialog must show the server's name, description and counts as text.
        Dialog d = details(tile);
        assertEquals(g.name, text(d, R.id.game_details_title));
        assertEquals(g.description, text(d, R.id.game_details_desrecption_text));
        assertEquals(ranked + "", text(d, R.id.game_details_rating_user_count));
        assertEquals(likes + "", text(d, R.id.game_details_like_text));
        assertEquals(favorites + "", text(d, R.id.game_details_favorite_text));
        assertEquals(g.plays + "", text(d, R.id.game_details_plays_text));

        // Like then dislike: only the like is sent; the local flag follows the last choice.
        d.findViewById(R.id.game_details_like_up_button).performClick();
        // The like is sent once; the wait ends when the server's count is one higher.
        assertTrue(AppHarness.waitUntil(() -> server.game(id).likes == likes + 1));
        assertEquals(Arrays.asList(g.name), tab(main, 4, GameLikedFragment.class));
        // Dislike clears the local liked flag and empties the liked tab, while the server keeps
        // its count, as checked after settle.
        d.findViewById(R.id.game_details_like_down_button).performClick();
        assertEquals(0, local(main, id).getLiked());
        assertEquals(Collections.emptyList(), tab(main, 4, GameLikedFragment.class));

        // Favourite, unfavourite, favourite: the flag follows, the server counts it once.
        d.findViewById(R.id.game_details_favorite_up_button).performClick();
        d.findViewById(R.id.game_details_favorite_down_button).performClick();
        assertEquals(0, local(main, id).getFavorited());
        d.findViewById(R.id.game_details_favorite_up_button).performClick();
        assertEquals(Arrays.asList(g.name), tab(main, 3, GameFavoritedFragment.class));

        // The rate button opens a rating dialog; rating 4 hides the rate button and adds one rated
        // user on the server.
        d.findViewById(R.id.ame_details_linearlayout_rate_button).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.dialog_rating_ratingbar)).setRating(4f);
        rating.findViewById(R.id.dialog_rating_rate_game).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.ame_details_linearlayout_rate_button).getVisibility());
        assertTrue(AppHarness.waitUntil(() -> server.game(id).rankedUsers == ranked + 1));
        // The new average is rounded to one decimal: with 3.5 stars over 10 users, (35 + 4) / 11
        // is 3.545..., times 10 rounds to 35, which gives 3.5.
        assertEquals(Math.round((stars * ranked + 4) / (ranked + 1) * 10) / 10.0, g.stars, 0);
        // Once pending requests settle, exactly three transactions were recorded (the like, one
        // favourite and the rating), and likes and favorites each rose by one.
        GameListsTest.settle();
        assertEquals(3, server.transactions().size());
        assertEquals(likes + 1, g.likes);
        assertEquals(favorites + 1, g.favorites);

        // Reopened, the dialog remembers the rating and the favourite.
        d.dismiss();
        Dialog again = details(tile);
        // After the looper runs 600 ms, the reopened dialog shows the stored state: no rate
        // button, favourite up not clickable, favourite down visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, again.findViewById(R.id.ame_details_linearlayout_rate_button).getVisibility());
        assertFalse(again.findViewById(R.id.game_details_favorite_up_button).isClickable());
        assertEquals(View.VISIBLE, again.findViewById(R.id.game_details_favorite_down_button).getVisibility());
    }

    @Test
    public void playFromTheDetailsOpensTheGameAndThePlayedTabListsIt() {
        MainActivity main = AppHarness.startToMainScreen();
        GameServer server = GameServer.start();
        // The played tab starts empty.
        assertEquals(Collections.emptyList(), tab(main, 2, GamePlayedFragment.class));
        View tile = ((ViewGroup) main.findViewById(R.id.linerLayout_en_son_oynanlar)).getChildAt(0);
        int id = ((ModelMainPageGames) tile.getTag()).getId();
        int plays = server.game(id).plays;

        Dialog d = details(tile);
        // Play closes the dialog and puts PlayGameFragment on top with the id as game_link. It
        // also counts one play on the server, sets the local played flag and lists the game in the
        // played tab.
        d.findViewById(R.id.ame_details_linearlayout_play_button).performClick();
        assertFalse(d.isShowing());
        assertTrue(AppHarness.waitUntil(() -> GameListsTest.top(main) instanceof PlayGameFragment));
        assertTrue(AppHarness.waitUntil(() -> server.game(id).plays == plays + 1));
        assertEquals(id + "", GameListsTest.top(main).getArguments().getString("game_link"));
        assertEquals(1, local(main, id).getPlayed());
        assertEquals(Arrays.asList(server.game(id).name), tab(main, 2, GamePlayedFragment.class));

        // Leaving the game while an interstitial shows keeps its WebView and must not crash.
        CONSTANTS.ADSHOW = true;
        // Pops at once while ADSHOW is set, and no PlayGameFragment may remain afterwards.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlayGameFragment));
    }

    @Test
    public void listTabsMarkedVisibleBeforeTheirViewExistsStillFillIt() {
        MainActivity main = AppHarness.startToMainScreen();
        for (Fragment tab : Arrays.asList(new GamePlayedFragment(), new GameFavoritedFragment(), new GameLikedFragment())) {
            // The visible hint is set before the fragment has a view; once commitNow creates the
            // view, the empty state view must still be shown.
            tab.setUserVisibleHint(true);
            main.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, tab).commitNow();
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_state_view).getVisibility());
        }
    }

    @Test
    public void randomButtonPlaysThePickedGameOnceAndGoesFullScreen() throws Exception {
        MainActivity main = AppHarness.startToMainScreen();
        GameServer server = GameServer.start();
        View random = main.findViewById(R.id.random_game_button);
        random.performClick();
        random.performClick(); // still locked: no second request
        // Waits for both the fragment on top and the server's transaction, since they arrive
        // separately.
        assertTrue(AppHarness.waitUntil(() -> GameListsTest.top(main) instanceof PlayGameFragment && !server.transactions().isEmpty()));
        GameListsTest.settle();
        // One transaction of type 1 for the picked game; the lock is free again and the local
        // played flag is set.
        assertEquals(1, server.transactions().size());
        Transaction play = server.transactions().get(0);
        int id = play.gameId;
        assertEquals(1, play.type);
        assertFalse(CONSTANTS.randomButtonLock);
        assertEquals(1, local(main, id).getPlayed());
        assertEquals(id + "", GameListsTest.top(main).getArguments().getString("game_link"));

        // The page loaded is the config's game link with the encrypted info naming this game.
        WebView web = main.findViewById(R.id.gameWebView);
        // The last URL the WebView loaded is AGL followed by an info query parameter.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(CONSTANTS.AGL + "?info="));
        // The server's crypto decrypts the info parameter into JSON whose JGID entry is the game
        // id as text.
        JSONObject info = new JSONObject(server.crypto().decrypt(Uri.parse(url).getQueryParameter("info")));
        assertEquals(id + "", info.getString(CONSTANTS.JGID));
        // Fetching the URL returns the server's page, which contains the game's name.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains(server.game(id).name));
        }

        View topBar = main.findViewById(R.id.topBar);
        // Full screen hides the top bar; Back then shows it again and leaves the game on top,
        // because MainActivity.onBackPressed handles a hidden bar first.
        main.findViewById(R.id.game_play_full_screen_button).performClick();
        assertEquals(View.GONE, topBar.getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertTrue(GameListsTest.top(main) instanceof PlayGameFragment);

        // The ad-and-usage path: no interstitial loads here, and it must not throw.
        assertTrue(shadowOf(web).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("reklam_goster", "src", 1, ConsoleMessage.MessageLevel.LOG)));

        // Another random game replaces the one on top rather than stacking on it.
        Fragment first = GameListsTest.top(main);
        // A second random pick must replace the fragment on top, leaving exactly one
        // PlayGameFragment.
        random.performClick();
        assertTrue(AppHarness.waitUntil(() -> GameListsTest.top(main) != first && GameListsTest.top(main) instanceof PlayGameFragment));
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PlayGameFragment).count());
    }

    private static Dialog details(View tile) {
        // The details request is asynchronous, so the test waits for the dialog to appear.
        tile.performClick();
        assertTrue(AppHarness.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogGameDetails));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static ModelDao local(MainActivity main, int id) {
        // Reads the game's local row by id through GamesDao.
        return new GamesDao(main).getGamesFromID(id);
    }

    /** Selects a tab (from another one, so it reloads) and returns the names its list shows. */
    private static List<String> tab(MainActivity main, int position, Class<? extends Fragment> type) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(0).select();
        tabs.getTabAt(position).select();
        // Idles the looper so the selection and the reload finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        List<String> shown = GameListsTest.shown(f);
        // The empty state view is visible exactly when the list shows no names.
        assertEquals(shown.isEmpty() ? View.VISIBLE : View.GONE, f.getView().findViewById(R.id.empty_state_view).getVisibility());
        return shown;
    }
}
