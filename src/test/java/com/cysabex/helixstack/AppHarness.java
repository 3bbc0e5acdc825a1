package com.cysabex.helixstack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.cysabex.helixstack.utils.CONSTANTS;
import com.santalu.emptyview.EmptyView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.GameServer;

/**
 * Runs the app as its host does: StarterActivity, then MainActivity from the intent it started.
 * Statics are put back to a new process's values first, since one sandbox serves every test.
 */
public final class AppHarness {

    /** The last MainActivity started, for tests that move it through its lifecycle. */
    static ActivityController<MainActivity> controller;

    private AppHarness() {
    }

    public static MainActivity start() {
        CONSTANTS.STARTRESULT = false;
        CONSTANTS.modelMainPageGames.clear();
        CONSTANTS.modelCategories.clear();
        CONSTANTS.infos.clear();
        CONSTANTS.infos2.clear();
        CONSTANTS.randomButtonLock = false;
        CONSTANTS.DIYALOGSHOW = false;
        // Every flag that gates dialogs, ads or buttons is lowered, so a lock left by an earlier
        // test cannot block this one.
        CONSTANTS.usagePointLock = false;
        CONSTANTS.dialogOpen = false;
        CONSTANTS.ADSHOW = false;
        CONSTANTS.AD_RESULT = 0;
        CONSTANTS.ULOT = "";
        // setup() runs StarterActivity's onCreate. Robolectric records the startActivity instead
        // of launching it, so MainActivity is built from the recorded intent.
        Robolectric.buildActivity(StarterActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        return controller.get();
    }

    /** Starts the stand-in server (once for all tests) with a fresh catalogue. */
    public static GameServer server() {
        GameServer server = GameServer.start();
        // The server is shared by all tests, so its catalogue is reset on every call.
        server.reset();
        return server;
    }

    /** Starts the app against the stand-in server and waits until the main screen shows its rows. */
    public static MainActivity startToMainScreen() {
        server();
        MainActivity main = start();
        if (!waitUntil(() -> rowFilled(main))) {
            throw new AssertionError("the main screen never showed its rows");
        }
        return main;
    }

    private static boolean rowFilled(MainActivity main) {
        ViewGroup row = main.findViewById(R.id.linerLayout_en_cok_oynananlar);
        // Both are needed: the row has tiles, and the empty view has left its loading or error
        // state.
        return row != null && row.getChildCount() > 0 && MainActivity.emptyView.getState() == EmptyView.CONTENT;
    }

    /** Lets the main looper run (10 s at most) until the condition holds; false if it never did. */
    public static boolean waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time: 10000 ms of real time, however far the looper clock
        // moves.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // idleFor advances the paused looper clock by 100 ms, which runs due tasks such as the
            // 100 ms login poll. The 20 ms real sleep lets network threads deliver replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }
}
