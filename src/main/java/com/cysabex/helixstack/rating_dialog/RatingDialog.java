/*
 * Shows a game's name and image next to a star bar, and passes the chosen rating to a
 * RatingDialogListener when the user submits. The constructor only stores the model and the
 * listener. onCreate then inflates the layout, init looks up the views, and loader fills them and
 * wires the two buttons.
 */
package com.cysabex.helixstack.rating_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.game_list.model;
import com.bumptech.glide.Glide;

public class RatingDialog extends Dialog {
    private RatingDialogListener listener;
    private TextView title;
    private model temp;
    private ImageView logo;
    private Button cancel,submit;
    private RatingBar ratingBar;
    public RatingDialog(@NonNull Context context,model temp,RatingDialogListener listener) {
        super(context);
        this.temp = temp;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws if a window feature is requested after the content is set, so this call
        // stays ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);
        // init must run before loader, because loader uses the views that init looks up.
        init();
        loader();
    }
    private void init(){
        title = findViewById(R.id.dialog_rating_title);
        logo = findViewById(R.id.dialog_rating_logo);
        cancel = findViewById(R.id.dialog_rating_close_button);
        submit = findViewById(R.id.dialog_rating_rate_game);
        ratingBar = findViewById(R.id.dialog_rating_ratingbar);

    }
    private void loader(){
        title.setText(temp.getGameName());
        Glide.with(getContext())
                .load(temp.getGameImage())
                .placeholder(R.mipmap.ic_launcher)
                .centerCrop()
                .into(logo);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Submit passes the current star value, boxed to Float, to the listener and then closes
        // the dialog; cancel closes it without any callback.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callback(ratingBar.getRating());
                dismiss();

            }
        });

    }


}
