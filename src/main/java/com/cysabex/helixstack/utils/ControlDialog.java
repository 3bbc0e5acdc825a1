/*
 * Shows a full-screen, non-cancelable sum check. Two random numbers from 0 to 99 are displayed,
 * and the closing button is enabled only when the typed text equals their sum. Showing it sets
 * CONSTANTS.dialogOpen and records elapsed time; closing it clears dialogOpen and usagePointLock
 * and shifts CONSTANTS.runTime so the open time is not counted.
 */
package com.cysabex.helixstack.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysabex.helixstack.R;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ControlDialog {
    Activity activity = null;
    Dialog dialog;
    View null_layout, view_ranking;
    LayoutInflater inflater;
    LinearLayout layout_null;
    int sum;
    Button hesapla;
    Long stoptime = 0L;

    public ControlDialog(Activity activity) {
        this.activity = activity;
        calculatorDialog();
    }

    public void calculatorDialog(){
        dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_calculator);
        int sayi1 = new Random().nextInt(100);
        int sayi2 = new Random().nextInt(100);
        // Example: 37 and 58 give a sum of 95. The hint shows 95, and the button turns on only for
        // exactly "95", so "095" or " 95" leaves it off.
        sum = sayi1 + sayi2;
        ((TextView) dialog.findViewById(R.id.calculator_sayi1)).setText(""+sayi1);
        ((TextView) dialog.findViewById(R.id.calculator_sayi2)).setText(""+sayi2);
        EditText sonuc = dialog.findViewById(R.id.calculator_sonuc);
        sonuc.setHint(""+sum);
        hesapla = dialog.findViewById(R.id.calculator_hesapla);
        hesapla.setEnabled(false);
        sonuc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every edit, so deleting a digit after a match disables the
                // button again.
                if(s.toString().equals(""+sum)){
                    CONSTANTS.logCat("buraya mi geldi");
                    hesapla.setEnabled(true);
                }else{
                    hesapla.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        hesapla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CONSTANTS.logCat("kontrol digalogu kapandi");
                CONSTANTS.usagePointLock = false;
                CONSTANTS.dialogOpen = false;
                // Example: with runTime at 1000 and the dialog shown at 5000, stoptime is 4000.
                // Closing at 9000 sets runTime to 5000, so now minus runTime is 4000 again, as if
                // the open time never passed.
                CONSTANTS.runTime = System.currentTimeMillis();
                CONSTANTS.runTime = CONSTANTS.runTime - stoptime;
            }
        });
        CONSTANTS.logCat("operator sonucu = "+!CONSTANTS.dialogOpen);
        // If dialogOpen is already set, this dialog is built but not shown, and stoptime stays 0.
        if(!CONSTANTS.dialogOpen){
            dialog.show();
            CONSTANTS.dialogOpen = true;
            stoptime = System.currentTimeMillis() - CONSTANTS.runTime;
            CONSTANTS.logCat("dialog acicak = "+(int)TimeUnit.MILLISECONDS.toSeconds(stoptime));
        }

    }

}
