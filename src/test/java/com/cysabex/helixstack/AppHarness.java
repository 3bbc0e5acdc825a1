package com.cysabex.helixstack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cysabex.helixstack.utils.CONSTANTS;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as its host does: StarterActivity, then MainActivity from the intent it started.
 * Statics are put back to a new process's values first, since one sandbox serves every test.
 */
public final class AppHarness {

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
        CONSTANTS.usagePointLock = false;
        CONSTANTS.dialogOpen = false;
        CONSTANTS.ADSHOW = false;
        CONSTANTS.AD_RESULT = 0;
        CONSTANTS.ULOT = "";
        Robolectric.buildActivity(StarterActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Lets the main looper run (10 s at most) until the condition holds; false if it never did. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }
}
