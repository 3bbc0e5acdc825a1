/*
 * Starts the app through AppHarness.start and checks that the config file named by the
 * HELIXSTACK_CONFIG environment variable was copied into CONSTANTS. It also checks that
 * MainActivity set up its top bar, the full-screen button and the shared emptyView.
 */
package com.cysabex.helixstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cysabex.helixstack.utils.CONSTANTS;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void starterReadsTheConfigAndOpensTheMainScreen() throws Exception {
        MainActivity main = AppHarness.start();

        // HELIXSTACK_CONFIG must be set, or Paths.get receives null and throws; a missing key
        // makes getString throw JSONException.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getenv("HELIXSTACK_CONFIG")))));
        assertEquals(config.getString("AL"), CONSTANTS.AL);
        assertEquals(config.getString("CSK"), CONSTANTS.CSK);
        assertEquals(config.getString("JGID"), CONSTANTS.JGID);
        assertNotNull(CONSTANTS.pref);
        // The current activity must be this MainActivity, not the activity that started it.
        assertSame(main, CONSTANTS.currentActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.topBar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.game_play_full_screen_button).getVisibility());
        // The static emptyView must be the view in this activity's layout, not one kept from an
        // earlier activity.
        assertSame(MainActivity.emptyView, main.findViewById(R.id.emptyView));
        assertTrue(MainActivity.emptyView.isShown());
    }
}
