/*
 * Covers smaller pieces one test at a time. CONSTANTS.startService delays the start of
 * NotificationService, which then shows a foreground notification. ModelTransporter writes a
 * main-page game to SQLite, read back through GamesDao. The GameFragment_yedek grid shows every
 * game and a tap opens PlayGameFragment, and spaceFragment's layout holds a WebView. Each test
 * first reaches the main screen so the static CONSTANTS data and the frameLayout container exist.
 */
package com.cysabex.helixstack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cysabex.helixstack.api.requests.login.ModelMainPageGames;
import com.cysabex.helixstack.database.GamesDao;
import com.cysabex.helixstack.database.ModelDao;
import com.cysabex.helixstack.database.ModelTransporter;
import com.cysabex.helixstack.firebase.NotificationService;
import com.cysabex.helixstack.game_categories.spaceFragment;
import com.cysabex.helixstack.game_list.GameFragment_yedek;
import com.cysabex.helixstack.play_game.PlayGameFragment;
import com.cysabex.helixstack.utils.CONSTANTS;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

import stubserver.Game;
import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void startServiceRunsTheNotificationServiceInTheForeground() {
        MainActivity main = AppHarness.startToMainScreen();
        // The empty loop drains every start already queued, so the next lookup shows only the
        // start requested below.
        while (shadowOf(main.getApplication()).getNextStartedService() != null) {
            // drop the start MainActivity asked for
        }

        CONSTANTS.startService(main, new Intent(main, NotificationService.class));
        // Nothing is started at once; after 600 ms of looper time the start has been issued, so it
        // is posted with a delay no longer than that.
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        // Creates the service from the intent that was actually started and runs one start command
        // (flags 0, start id 1).
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        // The service must still be in the foreground after the command.
        assertFalse(shadow.isForegroundStopped());
        assertEquals(main.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void modelTransporterStoresAMainPageGameInSqlite() {
        MainActivity main = AppHarness.startToMainScreen();
        // Index 4 requires the main-page list to hold at least five games.
        ModelMainPageGames game = CONSTANTS.modelMainPageGames.get(4);

        ModelTransporter transporter = new ModelTransporter(main);
        transporter.MainPagesGamesTransporter(game);
        // The row is read back only after daoTransaction, the call this test relies on to do the
        // write.
        transporter.daoTransaction();

        ModelDao row = new GamesDao(main).getGamesFromID(game.getId());
        assertEquals(game.getId(), row.getGame_id());
        assertEquals(game.getGameName(), row.getName());
        assertEquals(game.getGameImage(), row.getImage());
        assertEquals(game.getPlays(), row.getPlays());
        // The rank column holds the star value as text, so 4.5 is stored as "4.5".
        assertEquals(game.getStar() + "", row.getRank());

        // Saved again with new figures, the same row is updated.
        transporter.MainPagesGamesTransporter(new ModelMainPageGames(game.getId(), game.getPlays() + 5, game.getStar(),
                game.getLike(), game.getGameName(), game.getGameImage(), game.getGameeLink()));
        // Saving the same id again with 5 more plays must change the existing row, which the next
        // lookup by id shows.
        transporter.daoTransaction();
        assertEquals(game.getPlays() + 5, new GamesDao(main).getGamesFromID(game.getId()).getPlays());
    }

    @Test
    public void allGamesListShowsEveryGameAndATapPlaysItsLink() {
        MainActivity main = AppHarness.startToMainScreen();
        FragmentManager fm = main.getSupportFragmentManager();
        GameFragment_yedek fragment = new GameFragment_yedek();
        fm.beginTransaction().add(R.id.frameLayout, fragment).commitNow();
        GridView grid = fragment.getView().findViewById(R.id.test_all_games_gridview);
        // The adapter is set only once the games arrive, so the test polls for it.
        assertTrue(AppHarness.waitUntil(() -> grid.getAdapter() != null));

        ListAdapter adapter = grid.getAdapter();
        List<Game> games = GameServer.start().games();
        // Cells follow the server's order; this grid does not sort.
        assertEquals(games.size(), adapter.getCount());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.empty_state_view).getVisibility());
        for (int i = 0; i < games.size(); i++) {
            Game game = games.get(i);
            View cell = adapter.getView(i, null, grid);
            assertEquals(game.name, text(cell, R.id.grid_text));
            // Stars are shown with String.valueOf, so a value of 4.0 reads "4.0".
            assertEquals(String.valueOf(game.stars), text(cell, R.id.grid_star_textview));
            // Plays above 999 are shown in whole thousands with a K: 1500 gives "1K" and 999 stays
            // "999".
            assertEquals(game.plays > 999 ? game.plays / 1000 + "K" : "" + game.plays, text(cell, R.id.grid_plays_textview));
        }

        // Clicks position 5 with a cell built by the adapter; the looper idle then runs the
        // fragment transaction the click posts.
        grid.performItemClick(adapter.getView(5, null, grid), 5, adapter.getItemId(5));
        shadowOf(getMainLooper()).idle();
        Fragment play = fm.findFragmentByTag("oyunlar");
        assertTrue(play instanceof PlayGameFragment);
        // The play link is CONSTANTS.AGL followed by "?game=" and the game's id, so id 7 gives AGL
        // + "?game=7".
        assertEquals(CONSTANTS.AGL + "?game=" + games.get(5).id, play.getArguments().getString("game_link"));
    }

    @Test
    public void spaceFragmentShowsThePlayLayout() {
        MainActivity main = AppHarness.startToMainScreen();
        spaceFragment space = new spaceFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, space).commitNow();
        assertTrue(space.getView().findViewById(R.id.gameWebView) instanceof WebView);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
