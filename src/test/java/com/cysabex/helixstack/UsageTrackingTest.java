/*
 * Checks the usage-tracking requests against GameServer. reg stores the issued user id and token,
 * and arkaPlanIsleri looks for an id. update and usagePoint send used time, and UserActivities
 * sends its counters and resets them. Requests run in the background; the tests poll with
 * AppHarness.waitUntil, and settle gives a reply that should change nothing time to land. The
 * static fields of CONSTANTS and Constants carry values from one call to the next, so each test
 * sets the fields its assertions depend on first.
 */
package com.cysabex.helixstack;

import static com.cysabex.helixstack.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cysabex.helixstack.api.USAGE.Constants;
import com.cysabex.helixstack.api.USAGE.arkaPlanIsleri;
import com.cysabex.helixstack.api.USAGE.usagePoint;
import com.cysabex.helixstack.api.requests.usage_tracking.reg;
import com.cysabex.helixstack.api.requests.usage_tracking.update;
import com.cysabex.helixstack.api.requests.user_activities.UserActivities;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {

    @Test
    public void regStoresTheIssuedIdWhereRequestsReadItKeepsUlotAndStartsTheAds() {
        GameServer server = AppHarness.server();
        // The banner is switched off on the server before start so that no banner is added during
        // startup.
        server.settings().bannerStatus = false;
        MainActivity main = AppHarness.start();
        assertTrue(waitUntil(() -> CONSTANTS.STARTRESULT));
        FrameLayout adView = main.findViewById(R.id.adView);
        assertEquals(0, adView.getChildCount()); // banner off and no user: no banner yet
        // Cleared so the later check shows that the registration below sets it again.
        CONSTANTS.CARKSTATUS = false;

        // With an empty GAID no id is registered; CONSTANTS.pref and Constants.pref are checked
        // separately because here they report different user ids.
        Constants.GAID = "";
        new reg(); // "bos"
        settle();
        assertNull(CONSTANTS.pref.getUserID());
        assertEquals("1", Constants.pref.getUserID());
        assertFalse(CONSTANTS.CARKSTATUS);

        String id = register("gaid-r");
        assertEquals(server.userIdForGaid("gaid-r"), id);
        assertEquals(id, Constants.pref.getUserID());
        assertTrue(CONSTANTS.CARKSTATUS);
        // ULOT holds the token encrypted; decrypting it with the server's crypto must give the
        // token issued for this id.
        assertEquals(server.tokenFor(id), server.crypto().decrypt(CONSTANTS.ULOT));
        // Once a user is registered the banner is added even though the server setting is off.
        assertTrue(waitUntil(() -> adView.getChildAt(0) instanceof AdView));

        // Pausing the activity sends one activities report carrying the user id under the key SK2.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertTrue(waitUntil(() -> server.activities().size() == 1));
        assertEquals(id, server.activities().get(0).get(CONSTANTS.SK2).getAsString());
    }

    @Test
    public void arkaPlanIsleriLooksForTheIdOnlyWithTheCompanionAppAndItStaysNullWithoutPlayServices() {
        MainActivity main = AppHarness.startToMainScreen();
        // Before any launcher activity of the other package is known, collectPoint comes back
        // false.
        assertFalse(runArkaPlanIsleri(main));

        ComponentName launcher = new ComponentName("com.ahbabb.games", "com.ahbabb.games.Launcher");
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        // Registers an activity with a MAIN/LAUNCHER filter so a package-manager query for
        // launchable activities finds it.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        assertTrue(runArkaPlanIsleri(main));
        settle();
        // Without Play Services the id stays null, so no registration is sent.
        assertNull(CONSTANTS.pref.getUserID()); // no id, no reg
    }

    @Test
    public void updateAndUsagePointReportTheRegisteredUsersTime() {
        AppHarness.startToMainScreen();
        GameServer server = GameServer.start();
        // With no registered user, usagePoint sends nothing, and the usage list below shows only
        // two entries.
        new usagePoint().updateUsage(30); // no user yet ("1"): nothing sent
        String id = register("gaid-u");
        new usagePoint().updateUsage(0); // no time: nothing sent

        // SEC and runTime get known values so the checks show update zeroing SEC and setting
        // runTime; the old ULOT is kept to detect its refresh.
        CONSTANTS.SEC = 9;
        CONSTANTS.runTime = 0L;
        String ulot = CONSTANTS.ULOT;
        new update(120, 3);
        assertEquals(0, CONSTANTS.SEC);
        assertNotEquals(0L, (long) CONSTANTS.runTime);
        assertTrue(waitUntil(() -> !ulot.equals(CONSTANTS.ULOT)));
        assertEquals(server.tokenFor(id), server.crypto().decrypt(CONSTANTS.ULOT));

        new usagePoint().updateUsage(45);
        assertTrue(waitUntil(() -> server.usages().size() >= 2));
        // Each entry is the id, the time, a second count and the sender, e.g. the update call
        // above gives "Usage[id, 120, 3, update]".
        assertEquals("[Usage[" + id + ", 120, 3, update], Usage[" + id + ", 45, 0, form]]", server.usages().toString());
    }

    @Test
    public void userActivitiesSendsAndResetsTheCountersAndAReplyOf5RestartsThroughStarter() {
        MainActivity main = AppHarness.startToMainScreen();
        GameServer server = GameServer.start();
        CONSTANTS.DAUT = 40;
        CONSTANTS.IA = 1;
        CONSTANTS.RA = 2;
        CONSTANTS.IAC = 3;
        CONSTANTS.RAC = 4;
        CONSTANTS.BAC = 5;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Pausing sends the six counters and then zeroes each one; the concatenation reads
        // "000000" only if all six are 0.
        assertEquals("000000", "" + CONSTANTS.DAUT + CONSTANTS.IA + CONSTANTS.RA + CONSTANTS.IAC + CONSTANTS.RAC + CONSTANTS.BAC);
        assertTrue(waitUntil(() -> server.activities().size() == 1));
        JsonObject sent = server.activities().get(0);
        assertEquals("40 1 2 3 4 5", sent.get("DAUT") + " " + sent.get("IA") + " " + sent.get("RA") + " "
                + sent.get("IAC") + " " + sent.get("RAC") + " " + sent.get("BAC"));
        // With the default reply no activity is started.
        settle(); // reply 1: nothing more
        assertNull(shadowOf(main).getNextStartedActivity());

        // Reply 5 starts StarterActivity, then System.exit(0), which is refused here so the JVM lives.
        server.settings().restart = true;
        // Allows every permission but turns System.exit into a SecurityException carrying the
        // status.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) {
            }

            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            new UserActivities();
            // The exception surfaces from waitUntil, which runs the app while it polls, so the
            // exit happens inside this call.
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> waitUntil(() -> false)).getMessage());
        } finally {
            // Removing the manager in finally keeps System.exit working normally for code run
            // after this test.
            System.setSecurityManager(null);
        }
        // The restart intent was issued before the exit and is still queued.
        assertEquals(StarterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String register(String gaid) {
        Constants.GAID = gaid;
        // Sets the GAID first because reg reads it, then waits until a user id is stored and
        // returns it.
        new reg();
        assertTrue(waitUntil(() -> CONSTANTS.pref.getUserID() != null));
        return CONSTANTS.pref.getUserID();
    }

    private static boolean runArkaPlanIsleri(MainActivity main) {
        Constants.GAID = "";
        // GAID is set to "" before the run, so the wait for null tells when this run has finished
        // its lookup.
        new arkaPlanIsleri(main).execute();
        assertTrue(waitUntil(() -> Constants.GAID == null));
        return Constants.collectPoint;
    }

    /** Runs the app for 40 steps (a second or more), long enough for a reply that changes nothing to arrive. */
    private static void settle() {
        // A one-element array is a counter the lambda can change; the condition turns true on the
        // 41st poll, once 40 polls have run.
        int[] steps = {0};
        waitUntil(() -> ++steps[0] > 40);
    }
}
