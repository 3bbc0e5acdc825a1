/*
 * Asks for a text about the item with the given id. On send, it hands the activity, the id and the
 * text to SendGameReport, then closes.
 */
package com.cysabex.helixstack.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.requests.report.SendGameReport;

public class ReportDialog extends Dialog {
    private EditText aciklamaEdittext;
    private Button gonder;
    private int id;
    private Activity activity;

    public ReportDialog(@NonNull Activity context,int id) {
        super(context);
        this.id = id;
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report_dialog);
        init();
        // listener depends on init having found the send button, so init runs first.
        listener();
    }

    private void init(){
        aciklamaEdittext=findViewById(R.id.report_aciklama_edittext);
        gonder=findViewById(R.id.report_gonder_Button);
    }

    private void listener(){
        gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, even when empty, and dismiss runs as soon as the
                // SendGameReport constructor returns.
                new SendGameReport(activity,id,aciklamaEdittext.getText().toString());
                dismiss();

            }
        });
    }
}
