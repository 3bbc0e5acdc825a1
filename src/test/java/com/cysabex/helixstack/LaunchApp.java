/*
 * Launches the app to its main screen under Robolectric and lets game images load. It then prints
 * the tab titles, search bar, four game rows and categories, and draws the whole window to a PNG
 * file. The method runs as a test but asserts nothing; it fails only if a view lookup, a cast or
 * the file write throws. row turns one horizontal row of tiles into a line of text.
 */
package com.cysabex.helixstack;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cysabex.helixstack.api.requests.login.ModelCategories;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host (Robolectric) does, against the stand-in server, prints what the main
 * screen shows and draws it to target/main-screen.png. A launch, not a test: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // A tall screen, so that all four rows show in the picture.
        RuntimeEnvironment.setQualifiers("w400dp-h1000dp");
        MainActivity main = AppHarness.startToMainScreen();
        // Lets the game images arrive from the stand-in server.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        StringBuilder out = new StringBuilder("\n== HelixStack main screen ==\nTabs:");
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The first item is preceded by a space and later ones by " | ", giving "Tabs: A | B |
            // C".
            out.append(i == 0 ? " " : " | ").append(tabs.getTabAt(i).getText());
        }
        out.append("\nSearch bar: ").append(MainActivity.searchBar.getPlaceHolderText())
                .append("; button: ").append(((TextView) main.findViewById(R.id.random_game_button)).getText());
        row(out, main, "Most played", R.id.linerLayout_en_cok_oynananlar);
        row(out, main, "Top rated", R.id.linerLayout_ranki_yuksek_olanlar);
        row(out, main, "Most liked", R.id.linerLayout_sizin_icin);
        row(out, main, "More games", R.id.linerLayout_en_son_oynanlar);
        out.append("\nCategories:");
        ListView categories = main.findViewById(R.id.categories_listview);
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            out.append(i == 0 ? " " : ", ").append(((ModelCategories) categories.getAdapter().getItem(i)).getName());
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolved against the working directory; if the target directory is
        // absent, FileOutputStream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream file = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.append("\nScreen drawn to ").append(png.getAbsolutePath()).append('\n');
        System.out.println(out);
    }

    /**
     * Appends one titled line for a row, each tile as "name (stars★ plays)"; every tile must hold
     * grid_text, grid_star_textview and grid_plays_textview.
     */
    private static void row(StringBuilder out, MainActivity main, String title, int rowId) {
        ViewGroup row = main.findViewById(rowId);
        out.append('\n').append(title).append(':');
        for (int i = 0; i < row.getChildCount(); i++) {
            View tile = row.getChildAt(i);
            out.append(i == 0 ? " " : ", ")
                    .append(((TextView) tile.findViewById(R.id.grid_text)).getText()).append(" (")
                    .append(((TextView) tile.findViewById(R.id.grid_star_textview)).getText()).append("★ ")
                    .append(((TextView) tile.findViewById(R.id.grid_plays_textview)).getText()).append(')');
        }
    }
}
