/*
 * Creates the shared SharedPref before Jparser and arkaPlanIsleri run, executes arkaPlanIsleri,
 * then opens MainActivity and finishes itself so Back from the main screen does not return here.
 */
package com.cysabex.helixstack;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cysabex.helixstack.api.USAGE.arkaPlanIsleri;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.Jparser;
import com.cysabex.helixstack.utils.SharedPref;

/**
 * Launcher: reads the config, starts usage tracking and opens the main screen.
 */
public class StarterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CONSTANTS.pref = new SharedPref(this);
        new Jparser();
        new arkaPlanIsleri(this).execute();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
