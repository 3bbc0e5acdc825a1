/*
 * Builds the main screen and drives startup. onCreate looks up the views and records this activity
 * in CONSTANTS.currentActivity. It then wires the search, random-game and retry listeners, starts
 * NotificationService and creates a Login request. Finally it polls on the main thread until
 * CONSTANTS.STARTRESULT is true, then adds TabLayoutFragment to frameLayout. The listeners only
 * create request objects, which reach the screen through the static emptyView and searchBar and
 * through CONSTANTS; each pause also creates a UserActivities request.
 */
package com.cysabex.helixstack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cysabex.helixstack.api.requests.connection_test.ServerConnectionTest;
import com.cysabex.helixstack.api.requests.login.Login;
import com.cysabex.helixstack.api.requests.random_game.GetRandomGame;
import com.cysabex.helixstack.api.requests.search.SearchGames;
import com.cysabex.helixstack.api.requests.user_activities.UserActivities;
import com.cysabex.helixstack.firebase.NotificationService;
import com.cysabex.helixstack.tablayout.TabLayoutFragment;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.gdpr.ads_options;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.santalu.emptyview.EmptyView;

/**
 * The main screen: top bar (search, random game, full screen), the content inside the empty view,
 * and the ad container; it logs in and shows the tabs once the login reply is parsed.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so code outside the activity (the tests read MainActivity.emptyView) can reach these
     * views; each onCreate overwrites them with the newest instance's views.
     */
    public static EmptyView emptyView;
    public static MaterialSearchBar searchBar;

    private RelativeLayout topBar;
    /**
     * Bound to the main looper, so the polling runnable runs on the UI thread, where the fragment
     * transaction may be committed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CONSTANTS.currentActivity = this;
        emptyView = findViewById(R.id.emptyView);
        searchBar = findViewById(R.id.searchBar);
        topBar = findViewById(R.id.topBar);
        searchBar.setPlaceHolder(getString(R.string.search_hint));

        listeners();
        CONSTANTS.startService(this, new Intent(this, NotificationService.class));
        new Login();
        // Polling starts only after Login is created; STARTRESULT is only read in this class, so
        // the tabs appear once other code sets it.
        waitForLogin();
    }

    private void listeners() {
        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchConfirmed(CharSequence text) {
                new SearchGames(text.toString(), getSupportFragmentManager());
            }
        });

        findViewById(R.id.random_game_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is set before the request goes out, so a second tap while it is set
                // sends nothing; the tests see it false again after a reply or an error status.
                if (!CONSTANTS.randomButtonLock) {
                    CONSTANTS.randomButtonLock = true;
                    new GetRandomGame(MainActivity.this, getSupportFragmentManager());
                }
            }
        });

        emptyView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ServerConnectionTest();
            }
        });
    }

    /**
     * Checks every 100 ms until Login has parsed the reply, then shows the tabs.
     */
    private void waitForLogin() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the chain once the activity is finishing, so nothing is reposted and no
                // transaction is committed on a closing activity.
                if (isFinishing()) {
                    return;
                }
                if (CONSTANTS.STARTRESULT) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.frameLayout, new TabLayoutFragment())
                            .commit();
                } else {
                    // Reposts itself, so while STARTRESULT stays false the check repeats every 100
                    // ms until the activity finishes.
                    waitForLogin();
                }
            }
        }, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CONSTANTS.onPause = true;
        new UserActivities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CONSTANTS.onPause = false;
    }

    @Override
    public void onBackPressed() {
        // A game in full screen hid the top bar: back brings it back first.
        if (topBar.getVisibility() != View.VISIBLE) {
            topBar.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Points CONSTANTS.currentActivity at the given activity before ads_options runs with the
     * current AD_RESULT; the tests set AD_RESULT to 2 first, which clears the stored AIC flag and
     * rebuilds the banner.
     */
    public static void adsControl(Activity activity) {
        CONSTANTS.currentActivity = activity;
        new ads_options(CONSTANTS.AD_RESULT);
    }
}
