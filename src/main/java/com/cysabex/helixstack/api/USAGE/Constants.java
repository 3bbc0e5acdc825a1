/*
 * Keeps process-wide mutable state in static fields: the current Activity, the preference wrapper,
 * the advertising ID and default ad unit values.
 */
package com.cysabex.helixstack.api.USAGE;

import android.app.Activity;

public class Constants {
    public static Activity activity;
    /**
     * Set once, when the class is first loaded.
     */
    public static Long runTime=System.currentTimeMillis();
    public static boolean errorList=false;
    public static String GAID="";
    public static boolean collectPoint;
    public static sharedPref pref;
    //AdMob::::::::
    public static String initialize="ca-app-pub-0000000000000000~0000000000";


    public static String interstitialAd="ca-app-pub-0000000000000000/0000000000";
    public static String rewardAd ="";
    public static boolean rewardAdStatus=false;
    public static String GPDR ="pub-0000000000000000";


}
