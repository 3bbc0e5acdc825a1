/*
 * Shows one game's details in a dialog and lets the user play, rate, like, dislike, favorite or
 * unfavorite it. onCreate loads the layout, looks up the views in init, fills them from the model
 * in loadComponents and only then attaches the click handlers in listeners. Each handler reads the
 * game's local record through getModelDao, changes its flags and writes it back with
 * GamesDao.dbTransaction. Some handlers also send a TransactionRequest with the game id and a type
 * code. Counter views show the model's loaded value plus or minus one, and button highlights
 * change through delayed posts.
 */
package com.cysabex.helixstack.game_details;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.requests.transaction.TransactionRequest;
import com.cysabex.helixstack.database.GamesDao;
import com.cysabex.helixstack.database.ModelDao;
import com.cysabex.helixstack.game_list.model;
import com.cysabex.helixstack.play_game.PlayGameFragment;
import com.cysabex.helixstack.rating_dialog.RatingDialog;
import com.cysabex.helixstack.rating_dialog.RatingDialogListener;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.bumptech.glide.Glide;

public class DialogGameDetails extends Dialog {

    private Activity activity;
    private ImageView logo;
    private TextView title;
    private TextView description;
    private TextView rank;
    private TextView userCount;
    private TextView like;
    private TextView favorite;
    private TextView plays;
    private RatingBar ratingBar;

    private Button playButton;
    private Button rateButton;

    private ImageButton likeButton;
    private ImageButton dislikeButton;
    private ImageButton favoriteButton;
    private ImageButton unFavoriteButton;

    private ScrollView scroll;

    /**
     * The game shown by the dialog; it is read for display, as the key of the local record and as
     * the id in every request.
     */
    private model temp;
    /**
     * Used only by the play handler to add the game fragment, so it must be non-null by the time
     * play is pressed.
     */
    private FragmentManager fragmentManager;


    public DialogGameDetails(@NonNull Activity activity,model temp,FragmentManager fragmentManager) {
        super(activity);

        this.activity=activity;
        this.temp=temp;
        this.fragmentManager=fragmentManager;
        // temp.toString() is called here, so a null model fails at construction.
        CONSTANTS.logCat("DialogGameDetails TEMP = "+this.temp.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_details_dialog);

        // init must come first, since loadComponents and listeners use the views it looks up.
        init(); //in this method initialize variables

        loadComponents(); //load game data into the views

        listeners();

    }

    /**
     * initialize variable
     */
    private void init() {
        logo=findViewById(R.id.game_details_logo);
        title=findViewById(R.id.game_details_title);
        description=findViewById(R.id.game_details_desrecption_text);
        rank=findViewById(R.id.game_details_rating_star);
        userCount=findViewById(R.id.game_details_rating_user_count);
        favorite=findViewById(R.id.game_details_favorite_text);
        like=findViewById(R.id.game_details_like_text);
        plays=findViewById(R.id.game_details_plays_text);
        ratingBar=findViewById(R.id.game_details_rating_ratebar);

        playButton=findViewById(R.id.ame_details_linearlayout_play_button);
        rateButton=findViewById(R.id.ame_details_linearlayout_rate_button);

        likeButton=findViewById(R.id.game_details_like_up_button);
        dislikeButton=findViewById(R.id.game_details_like_down_button);
        favoriteButton=findViewById(R.id.game_details_favorite_up_button);
        unFavoriteButton=findViewById(R.id.game_details_favorite_down_button);

        scroll=findViewById(R.id.game_details_scroll);
    }

    private void loadComponents() {


        String imgLink=temp.getGameImage();
        Glide.with(activity)
                .load(imgLink)
                .placeholder(R.mipmap.ic_launcher)
                .centerCrop()
                .into(logo);

        title.setText(temp.getGameName());
        description.setText(temp.getDescreption());
        rank.setText(temp.getStar()+ "");
        // The star value is turned into text and parsed back, so getStar must print as a number: a
        // value of 4 becomes "4" and then 4.0.
        ratingBar.setRating(Float.parseFloat(temp.getStar()+""));
        userCount.setText(temp.getRanked_user()+"");
        favorite.setText(temp.getFavorite()+"");
        like.setText(temp.getLike()+"");
        plays.setText(temp.getPlays()+"");

        // The record is read from the database again here, so the button states reflect the latest
        // stored flags.
        ModelDao singleDb=getModelDao();

        //set isFavorited and isLiked buttons
        if(singleDb.getFavorited() == 1){
            buttonStatePressed(favoriteButton);
        }else{
            // When the game is not favorited, only the favorite button stays visible; the
            // unfavorite button appears after a favorite click.
            unFavoriteButton.setVisibility(View.INVISIBLE);
        }

        if(singleDb.getLiked()==1){
            buttonStatePressed(likeButton);
        }


        // A game already rated loses its rate button, and the play button gets wrap-content size
        // with no weight.
        if(singleDb.getRanked_sended() == 1){
            //already rated: hide rate button
            rateButton.setVisibility(View.GONE);
            playButtonParams(); //shrink play button
        }

        // The half-second delay gives the dialog time to lay out before it scrolls to its bottom.
        scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);

            }


        }, 500);

    }

    private void listeners() {
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*************************************
                 * show rate dialog and set params and send request
                 *************************************/

                new RatingDialog(getContext(), temp, new RatingDialogListener() {
                    @Override
                    public void callback(Float rate) {
                        //store the rating in the local database, send it to the server and update the layout

                        /* store local database */
                        ModelDao singleDb=getModelDao();
                        singleDb.setRanked_sended(1);
                        GamesDao dbHelper=new GamesDao(getContext());
                        // The saved flag keeps the rate button hidden on later openings. The
                        // request below then sends type code 4 with the rating rounded to an int,
                        // so 3.5 becomes 4 and 2.4 becomes 2.
                        dbHelper.dbTransaction(singleDb);

                        /* send request */
                        new TransactionRequest(temp.getId(),4,Math.round(rate));
                        CONSTANTS.logCat("puani= "+rate);

                        Toast.makeText(activity, activity.getString(R.string.rated_thanks), Toast.LENGTH_LONG).show();
                        // The shown count is the loaded count plus one; it is not read again from
                        // the server.
                        userCount.setText((temp.getRanked_user()+1)+"");
                        rateButton.setVisibility(View.GONE); //hide rate button
                        playButtonParams(); //shrink play button

                    }
                }).show();


            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; its fields stay usable for the rest of this
                // handler.
                DialogGameDetails.this.dismiss();// function for close this custom dialog

                /* store local database */
                ModelDao singleDb=getModelDao();

                // Only the first play is stored and sent with type code 1; later plays skip both
                // steps.
                if(singleDb.getPlayed()==0){
                    singleDb.setPlayed(1); //set played data for local database ( I mean local sqlite database )
                    GamesDao dbHelper=new GamesDao(getContext());
                    dbHelper.dbTransaction(singleDb);

                    /* Make a transaction request */
                    new TransactionRequest(temp.getId(), 1,0);
                }

                // The displayed plays count is the loaded count plus one, whether or not this is
                // the first play.
                plays.setText((temp.getPlays()+1)+"");


                /* open fragment for play game */
                PlayGameFragment fragment=new PlayGameFragment();

                Bundle bundle=new Bundle();
                // The game id, as text, is passed under the "game_link" key for PlayGameFragment
                // to read.
                bundle.putString("game_link",temp.getId()+"");
                bundle.putString("game_title",temp.getGameName()+"");
                fragment.setArguments(bundle);

                // The fragment is added over R.id.frameLayout and put on the back stack, so Back
                // removes it and returns to the view beneath.
                FragmentTransaction ft=fragmentManager.beginTransaction();
                ft.add(R.id.frameLayout,fragment,"oyunlar");
                ft.addToBackStack("oyunlar");
                ft.commit();
            }
        });


        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, activity.getString(R.string.adding_to_favorite), Toast.LENGTH_LONG).show();
                ModelDao singleDb=getModelDao();
                // The favorite request with type code 2 goes out at most once per stored record,
                // tracked by the favorite-sent flag. The local favorited flag is still set on
                // every click.
                if(singleDb.getFavorite_sended()==0){
                    singleDb.setFavorite_sended(1);
                    CONSTANTS.logCat("favorilere ekledi bilgisi sunucuya gonderilicek");

                    new TransactionRequest(temp.getId(),2,0);
                }

                /* database operation */
                singleDb.setFavorited(1);
                GamesDao dbHelper=new GamesDao(getContext());
                dbHelper.dbTransaction(singleDb);
                // After 500 ms the highlights swap: unfavorite becomes clickable, and favorite
                // shows pressed and unclickable, so it can't be tapped twice in a row.
                unFavoriteButton.setVisibility(View.VISIBLE);
                buttonStateFree(unFavoriteButton);
                buttonStatePressed(favoriteButton);

                // Counts come from the model's loaded value, so with 10 loaded, favoriting shows
                // 11 and unfavoriting shows 9, however often either is pressed.
                favorite.setText((temp.getFavorite()+1)+"");


            }
        });

        unFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, activity.getString(R.string.deleting_to_favorite), Toast.LENGTH_LONG).show();
                ModelDao singleDb=getModelDao();
                // Unfavoriting sends no request; only the local flag and the views change.
                singleDb.setFavorited(0); //zero means removed from the favorite list
                GamesDao dbHelper=new GamesDao(getContext());
                dbHelper.dbTransaction(singleDb);
                unFavoriteButton.setVisibility(View.INVISIBLE);
                buttonStateFree(favoriteButton);
                buttonStatePressed(unFavoriteButton);

                favorite.setText((temp.getFavorite()-1)+"");

            }
        });


        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, activity.getString(R.string.liked_this_game), Toast.LENGTH_LONG).show();
                ModelDao singleDb=getModelDao();
                // Like and dislike share one sent flag, so whichever is pressed first sends its
                // request (type code 0 for like, 3 for dislike), and neither sends one afterwards.
                if(singleDb.getLike_seneded()==0){
                    singleDb.setLike_seneded(1);
                    CONSTANTS.logCat("likledi bilgisi sunucuya gonderilicek");

                    new TransactionRequest(temp.getId(),0,0);
                }

                /* database operation */
                singleDb.setLiked(1);
                GamesDao dbHelper=new GamesDao(getContext());
                dbHelper.dbTransaction(singleDb);
                buttonStatePressed(likeButton);
                buttonStateFree(dislikeButton);

                like.setText((temp.getLike()+1)+"");

            }
        });

        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, activity.getString(R.string.disliked_this_game), Toast.LENGTH_LONG).show();
                ModelDao singleDb=getModelDao();
                if(singleDb.getLike_seneded()==0){
                    singleDb.setLike_seneded(1);
                    CONSTANTS.logCat("likledi bilgisi sunucuya gonderilicek");

                    new TransactionRequest(temp.getId(),3,0);
                }
                // With liked at 0, neither button starts pressed the next time the dialog opens.
                singleDb.setLiked(0);
                GamesDao dbHelper=new GamesDao(getContext());
                dbHelper.dbTransaction(singleDb);
                buttonStateFree(likeButton);
                buttonStatePressed(dislikeButton);

                like.setText((temp.getLike()-1)+"");
            }
        });

    }


    /**
     * loads the local record of this game, filling it from the game data if it does not exist yet
     */

    private ModelDao getModelDao(){

        // Callers change the returned record and must pass it to dbTransaction to keep the change.
        GamesDao dbHelper=new GamesDao(getContext());
        ModelDao singleDb=dbHelper.getGamesFromID(temp.getId());

        // A record whose game id is 0 is treated as not stored yet and is filled from the model,
        // so whatever is saved next carries the game's id, name, image, plays and rank.
        if(singleDb.getGame_id()==0){
            singleDb.setGame_id(temp.getId());
            singleDb.setName(temp.getGameName());
            singleDb.setImage(temp.getGameImage());
            singleDb.setPlays(temp.getPlays());
            singleDb.setRank(temp.getStar()+"");
        }

        return singleDb;

    }




    /* delayed pressed/free state change for buttons */
    private void buttonStatePressed(ImageButton imgButton) {
        // The change is posted 500 ms later through a Handler on the current thread; the button is
        // shown pressed and made unclickable to mark the current choice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imgButton.setClickable(false);
                imgButton.setPressed(true);
            }
        }, 500);
    }

    private void buttonStateFree(ImageButton imgButton) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imgButton.setClickable(true);
                imgButton.setPressed(false);
            }
        }, 500);
    }

    /**
     * resize the play button to wrap its content once the rate button is hidden
     */
    private void playButtonParams() {
        // The new params replace the old ones entirely and drop the layout weight, so the play
        // button only wraps its content.
        LinearLayout.LayoutParams fillparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fillparams.weight = 0;
        playButton.setLayoutParams(fillparams);
    }
}
