/*
 * Checks the advertising and maintenance paths end to end. Each test starts the app through
 * AppHarness against GameServer, after changing that server's settings or ads reply. It then runs
 * the main looper with waitUntil until the banner, the consent dialog or the maintenance dialog
 * appears. Consent results are read from ConsentInformation and Utils.interstitialAd; maintenance
 * results are read from the intents the activity starts and from ShadowProcess.
 */
package com.cysabex.helixstack;

import static com.cysabex.helixstack.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.gdpr.Utils;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.GameServer;
import stubserver.Settings;

@RunWith(RobolectricTestRunner.class)
public class AdsAndMaintenanceTest {

    @Test
    public void startShowsTheBannerAndTheConsentDialogWhoseAcceptInitialisesAdMob() {
        MainActivity main = AppHarness.startToMainScreen(); // game_opt AA 0: ads installed at once
        FrameLayout adView = main.findViewById(R.id.adView);
        // The banner is added only after the startup requests finish, so the test waits for an
        // AdView to become the container's first child.
        assertTrue(waitUntil(() -> adView.getChildAt(0) instanceof AdView));
        assertEquals(CONSTANTS.AB, ((AdView) adView.getChildAt(0)).getAdUnitId());

        Dialog consent = consentDialog();
        // The list button fills the provider list, which holds one entry built from the server's
        // gpdr setting.
        consent.findViewById(R.id.gdprListButton).performClick();
        ListView providers = consent.findViewById(R.id.gdprListVoew);
        assertEquals(1, providers.getAdapter().getCount());
        assertEquals("Google AdMob (" + GameServer.start().settings().gpdr + ")", providers.getAdapter().getItem(0));

        // Cleared first because statics outlive a test, so a non-null value afterwards shows that
        // accepting created the interstitial.
        Utils.interstitialAd = null;
        consent.findViewById(R.id.gdprAcceptButton).performClick();
        assertFalse(consent.isShowing());
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
        assertEquals(CONSTANTS.AI, Utils.interstitialAd.getAdUnitId());
        assertFalse(Utils.showAds()); // no interstitial loads without a network
    }

    @Test
    public void adsOptions1FetchesTheAdSettingsAndRejectInitialisesAdMobThen2ClearsAic() {
        GameServer server = AppHarness.server();
        // With AA set to 1 the app requests the ad settings, so the two values added to the ads
        // reply should reach the stored AB and the banner.
        server.settings().AA = 1;
        server.ads().addProperty("admob_banner", "ca-app-pub-0000000000000000/4444444444");
        server.ads().addProperty("AI", "ca-app-pub-0000000000000000/5555555555");
        MainActivity main = AppHarness.start();
        // The ad settings arrive asynchronously; AIC turning true marks that they were stored.
        assertTrue(waitUntil(() -> CONSTANTS.pref.getAIC()));
        assertEquals("ca-app-pub-0000000000000000/4444444444", CONSTANTS.pref.getAB());
        FrameLayout adView = main.findViewById(R.id.adView);
        assertTrue(waitUntil(() -> adView.getChildAt(0) instanceof AdView));
        assertEquals("ca-app-pub-0000000000000000/4444444444", ((AdView) adView.getChildAt(0)).getAdUnitId());

        Utils.interstitialAd = null;
        consentDialog().findViewById(R.id.gdprRejectButton).performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
        assertEquals("ca-app-pub-0000000000000000/5555555555", Utils.interstitialAd.getAdUnitId());

        AdView banner = (AdView) adView.getChildAt(0);
        // AD_RESULT 2 clears AIC and replaces the banner with a new AdView, which is compared by
        // identity with the old one.
        CONSTANTS.AD_RESULT = 2;
        MainActivity.adsControl(main);
        assertFalse(CONSTANTS.pref.getAIC());
        assertTrue(waitUntil(() -> adView.getChildAt(0) != banner)); // the banner again, no second consent check
        // Counts every dialog shown so far that has the accept button, not just the latest one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.gdprAcceptButton) != null).count());
    }

    @Test
    public void maintenanceShowsTheServersTextsAndItsButtonOpensTheStore() {
        Settings settings = AppHarness.server().settings();
        // With bakimdami set, the dialog's title, text and button label come from DT, dialogText
        // and UBT, and its button opens UBL.
        settings.bakimdami = true;
        settings.DT = "Down for maintenance";
        settings.dialogText = "Back in an hour";
        settings.UBT = "Get the update";
        settings.UBL = "market://details?id=com.cysabex.helixstack";
        MainActivity main = AppHarness.start();
        SweetAlertDialog dialog = maintenanceDialog();
        assertEquals("Down for maintenance|Back in an hour|Get the update", texts(dialog));

        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(settings.UBL, store.getDataString());
    }

    @Test
    public void maintenanceWithoutTextsUsesTheAppsAndItsButtonGoesHomeAndEndsTheApp() {
        AppHarness.server().settings().bakimdami = true;
        MainActivity main = AppHarness.start();
        SweetAlertDialog dialog = maintenanceDialog();
        assertEquals(main.getString(R.string.bakimda_title) + "|" + main.getString(R.string.update_available) + "|"
                + main.getString(R.string.update), texts(dialog));

        // Cleared so that wasKilled reflects only the click below.
        ShadowProcess.clearKilledProcesses();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Without server texts the dialog falls back on the app's strings, and its button starts a
        // home intent, kills the process and finishes the activity.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }

    private static Dialog consentDialog() {
        // Waits for a latest dialog that has the accept button, since another dialog may be the
        // latest one first.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gdprAcceptButton) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static SweetAlertDialog maintenanceDialog() {
        // Searches all shown dialogs rather than the latest, since another dialog may have been
        // shown after the maintenance one.
        assertTrue(waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SweetAlertDialog)));
        return (SweetAlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SweetAlertDialog).findFirst().get();
    }

    /**
     * Joins title, text and button label with "|" so one assertion checks all three, e.g. "Down
     * for maintenance|Back in an hour|Get the update".
     */
    private static String texts(SweetAlertDialog dialog) {
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText() + "|"
                + ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText() + "|"
                + ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button)).getText();
    }
}
