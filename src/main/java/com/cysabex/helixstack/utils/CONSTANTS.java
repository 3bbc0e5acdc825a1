/*
 * Holds process-wide mutable state as public static fields shared across screens: cached lists,
 * flags, counters, timestamps, strings filled by Jparser, the current activity and a SharedPref
 * instance. It also restarts a service through startService and defines fixed database names.
 */
package com.cysabex.helixstack.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.cysabex.helixstack.api.requests.login.ModelCategories;
import com.cysabex.helixstack.api.requests.login.ModelMainPageGames;
import com.cysabex.helixstack.firebase.NotificationService;
import com.cysabex.helixstack.game_list.model;

import java.util.ArrayList;

public class CONSTANTS {

    public static ArrayList<ModelCategories> modelCategories = new ArrayList<>();
    public static ArrayList<ModelMainPageGames> modelMainPageGames = new ArrayList<>();
    public static ArrayList<model> infos = new ArrayList<>();
    public static ArrayList<model> infos2 =new ArrayList<>();
    public static boolean usagePointLock = false;
    public static boolean dialogOpen = false;
    public static boolean CARKSTATUS = false;
    /**
     * adsTime and runTime are set once, when this class is first initialized, not when each screen
     * starts.
     */
    public static Long adsTime = System.currentTimeMillis();
    public static String AA = "", AI = "";
    public static String GPDR = "";
    public static String AB = "";
    public static boolean AD = false;
    public static boolean STARTRESULT = false;
    public static boolean ADSHOW = false;
    public static int DAUT = 0;
    public static int AD_RESULT = 0;
    public static int DRP = 0;
    public static int IA = 0;
    public static int RA = 0;
    public static int IAC = 0;
    public static int RAC = 0;
    public static int BAC = 0;
    public static int LIMIT1 = 5;
    public static int LIMIT2 = 5;
    public static int SEC = 0;
    /**
     * ControlDialog shifts runTime forward by the time its dialog stays open, so that now minus
     * runTime keeps the value it had when the dialog appeared.
     */
    public static Long runTime = System.currentTimeMillis();
    public static boolean BANNERAKTIF = true;
    public static boolean DIYALOGSHOW = false;
    public static FrameLayout adContainer;
    /**
     * BakimdaDialog uses this for resources and as its dialog context, so it must be non-null
     * before that dialog is built.
     */
    public static Activity currentActivity;
    public static boolean randomButtonLock;
    public static boolean onPause = false;

    /**
     * These strings start empty and are filled by the Jparser constructor. CSK must be set before
     * CryptoHandler is first loaded, because that class copies its bytes only once.
     */
    public static String AL = "", AIL = "", ACL = "", AGRLL = "", AGRL = "", ADGL = "", AAIL = "", ARGL = "", AUAL = "", AGTL = "", ARDL = "", AGDL = "", AMBL = "", ASGL = "", CSK = "";
    public static String ACIL = "", GIL = "", ACID = "";
    public static String ULOT = "";
    public static String AGL = "", AKK = "", AMPL = "", AFLL = "", AFL = "";
    public static String SK1 = "", SK2 = "", SKGR = "", SKGAID = "";
    public static String JCID = "", JCN = "", JCI = "", JGN = "", JGI = "", JGID = "", JGD = "", JGRU = "", JGL = "", JGR = "", JGTV = "", JGLK = "", JGRV = "", JGP = "", JGF = "";
    public static String JVSGK = "";
    public static String AMBKMP = "";
    public static String AMBKL = "";
    public static String AMBKS = "";
    public static String AUL = "";
    public static String AURL = "";
    public static String AUAAL = "";

    public static void logCat(String text){
    }

    /**
     * Stops NotificationService, then starts the given intent 500 ms later on the main thread. On
     * API 26 and later it starts it as a foreground service.
     */
    public static void startService(Context context, Intent serviceIntent) {
        try{
            context.stopService(new Intent(context, NotificationService.class));
            final Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(serviceIntent);
                        } else {
                            context.startService(serviceIntent);
                        }
                    }catch (Exception e){
                        // A failed delayed start only sets this flag. The check at the end of this
                        // method has already run by then, so the retry happens on the next call.
                        CONSTANTS.errorList = true;
                    }
                }
            }, 500);

        }catch (Exception e){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
        // This check runs right after posting, so it sees a failure flagged by an earlier call; it
        // clears the flag and starts the intent again now, in addition to the delayed start.
        if(errorList){
            errorList = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }
    public static SharedPref pref = null;
    public static boolean isBakimdami = false;
    public static boolean errorList = false;


    /**
     * static final String and int constants are inlined at compile time into the classes that use
     * them, so changing one requires rebuilding those classes.
     */
    public static final String DATABASE_NAME = "cysabex";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_GAMES = "headbasketball";
    public static final String KEY_ID = "id";
    public static final String KEY_GAME_ID = "game_id";
    public static final String KEY_GAME_NAME = "game_name";
    public static final String KEY_GAME_IMAGE = "game_image";
    public static final String KEY_GAME_LIKED = "game_liked";
    public static final String KEY_GAME_PLAYS = "game_plays";
    public static final String KEY_GAME_RANK = "game_rank";
    public static final String KEY_GAME_PLAYED = "game_played";
    public static final String KEY_GAME_FAVORITED = "game_favorited";
    public static final String KEY_GAME_LIKED_SENDED = "game_liked_sended";
    public static final String KEY_GAME_RATED_SENDED = "game_rated_sended";
    public static final String KEY_GAME_FAVORITED_SENDED = "game_favorited_sended";
}
