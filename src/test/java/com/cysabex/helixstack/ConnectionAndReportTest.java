/*
 * Checks failure handling, the report dialog and ControlDialog against GameServer. One test stops
 * the server and uses EmptyView's retry button. Another changes three request addresses so the
 * server answers with error statuses. The rest read what the server recorded, or what CONSTANTS
 * holds once a dialog closes. Every test starts through AppHarness.startToMainScreen and polls the
 * main looper with waitUntil.
 */
package com.cysabex.helixstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.ControlDialog;
import com.cysabex.helixstack.utils.ReportDialog;
import com.santalu.emptyview.EmptyView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameServer;
import stubserver.Report;

@RunWith(RobolectricTestRunner.class)
public class ConnectionAndReportTest {

    @Test
    public void retryShowsTheContentOnlyOnceTheServerAnswersAgain() {
        MainActivity main = AppHarness.startToMainScreen();
        // The server is shared by all tests, so the finally block below starts it again even if an
        // assertion fails.
        GameServer.start().stop();
        try {
            // Any request now fails, which switches the empty view to its error state with a retry
            // button.
            main.findViewById(R.id.main_most_played_button).performClick();
            assertTrue(AppHarness.waitUntil(() -> MainActivity.emptyView.getState() == EmptyView.ERROR));
            Button retry = retryButton(MainActivity.emptyView);

            // Retrying while the server is down must keep the error state; the looper runs for a
            // second of wall time before the check.
            retry.performClick();
            long end = System.currentTimeMillis() + 1000;
            AppHarness.waitUntil(() -> System.currentTimeMillis() > end);
            assertEquals(EmptyView.ERROR, MainActivity.emptyView.getState());

            // Once the server answers again, one retry brings the content back.
            GameServer.start();
            retry.performClick();
            assertTrue(AppHarness.waitUntil(() -> MainActivity.emptyView.getState() == EmptyView.CONTENT));
        } finally {
            GameServer.start();
        }
    }

    @Test
    public void reportDialogSendsTheTypedTextWithItsGameAndToastsTheReply() {
        MainActivity main = AppHarness.startToMainScreen();
        GameServer server = GameServer.start();

        // An empty description is still sent; the server keeps both reports in order with their
        // game ids.
        report(main, server, 7, "It freezes on level 2");
        report(main, server, 12, "");

        List<Report> reports = server.reports();
        assertEquals(2, reports.size());
        assertEquals(7, reports.get(0).gameId);
        assertEquals("It freezes on level 2", reports.get(0).text);
        assertEquals(12, reports.get(1).gameId);
        assertEquals("", reports.get(1).text);
    }

    @Test
    public void errorStatusRepliesCloseTheProgressShowTheErrorAndFreeTheRandomButton() {
        MainActivity main = AppHarness.startToMainScreen();
        // The server answers 404 to addresses it does not know.
        CONSTANTS.AGDL += "-gone";
        CONSTANTS.ARGL += "-gone";
        CONSTANTS.AGRL += "-gone";

        ((ViewGroup) main.findViewById(R.id.linerLayout_en_cok_oynananlar)).getChildAt(0).performClick();
        // The loading dialog from the tile's details request must close even though the reply is
        // an error status.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.waitUntil(() -> !loading.isShowing()));
        assertEquals(EmptyView.ERROR, MainActivity.emptyView.getState());

        // Content is shown again so the next error state can only come from the random-game
        // request.
        MainActivity.emptyView.showContent();
        main.findViewById(R.id.random_game_button).performClick();
        // The random button's lock is released even when the reply is an error status.
        assertTrue(AppHarness.waitUntil(() -> !CONSTANTS.randomButtonLock));
        assertEquals(EmptyView.ERROR, MainActivity.emptyView.getState());

        ReportDialog dialog = new ReportDialog(main, 7);
        dialog.show();
        dialog.findViewById(R.id.report_gonder_Button).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.waitUntil(() -> !sending.isShowing()));
        // The error toast has a fixed text, and no report reaches the server.
        assertEquals("sunucu hata verdi", ShadowToast.getTextOfLatestToast());
        assertTrue(GameServer.start().reports().isEmpty());
    }

    private static void report(MainActivity main, GameServer server, int gameId, String text) {
        // Toasts are counted before the click, so the wait below detects this report's toast and
        // not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        ReportDialog dialog = new ReportDialog(main, gameId);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.report_aciklama_edittext)).setText(text);
        dialog.findViewById(R.id.report_gonder_Button).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        // The sending dialog is open right after the click, before any reply arrives.
        assertTrue(sending.isShowing());

        assertTrue(AppHarness.waitUntil(() -> ShadowToast.shownToastCount() > toasts));
        // The toast text comes from the server's reply, which names the reported game.
        assertEquals("Thanks, your report on " + server.game(gameId).name + " was received",
                ShadowToast.getTextOfLatestToast());
        assertFalse(sending.isShowing());
    }

    @Test
    public void controlDialogOpensOnceClosesOnlyOnTheSumAndMovesTheClockOn() throws Exception {
        MainActivity main = AppHarness.startToMainScreen();
        // usagePointLock and a runTime 5 s in the past are the state ControlDialog is expected to
        // reset when it closes.
        CONSTANTS.usagePointLock = true;
        long runTime = System.currentTimeMillis() - 5000;
        CONSTANTS.runTime = runTime;
        long opened = System.currentTimeMillis();

        new ControlDialog(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(CONSTANTS.dialogOpen);
        // A second ControlDialog while dialogOpen is set shows no new dialog.
        new ControlDialog(main);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // The button is enabled only when the typed result equals the sum: with 3 and 4 shown, 8
        // keeps it disabled and 7 enables it.
        int sum = number(dialog, R.id.calculator_sayi1) + number(dialog, R.id.calculator_sayi2);
        EditText sonuc = dialog.findViewById(R.id.calculator_sonuc);
        Button hesapla = dialog.findViewById(R.id.calculator_hesapla);
        assertFalse(hesapla.isEnabled());
        sonuc.setText(String.valueOf(sum + 1));
        assertFalse(hesapla.isEnabled());
        sonuc.setText(String.valueOf(sum));
        assertTrue(hesapla.isEnabled());

        // The dialog stays open at least 200 ms, so runTime must move on by at least that and at
        // most by the time it was open; for example, opening at t and closing at t+230 ms allows
        // 200 to 230.
        Thread.sleep(200);
        hesapla.performClick();
        long closed = System.currentTimeMillis();
        assertFalse(dialog.isShowing());
        assertFalse(CONSTANTS.usagePointLock);
        assertFalse(CONSTANTS.dialogOpen);
        long moved = CONSTANTS.runTime - runTime;
        assertTrue("runTime moved " + moved, moved >= 200 && moved <= closed - opened);
    }

    private static int number(Dialog dialog, int id) {
        return Integer.parseInt(((TextView) dialog.findViewById(id)).getText().toString());
    }

    private static Button retryButton(View view) {
        // contentEquals compares the CharSequence label by its characters; the first match in a
        // depth-first walk wins, and null means none was found.
        if (view instanceof Button && "Retry".contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = retryButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
