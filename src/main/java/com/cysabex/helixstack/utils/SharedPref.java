/*
 * Wraps the app's default SharedPreferences to store a user ID, a GAID string, like, dislike,
 * favorite and unfavorite flags, and ad settings. One editor is created in the constructor and
 * shared by every write, and each write commits before it returns. Each getter supplies its own
 * default: null for the user ID, a single space for GAID, false for the flags, and the current
 * CONSTANTS value for the ad strings. ads_options saves fetched ad settings here through
 * writeGPDR, writeAA, writeAB, writeAI and writeAIC.
 */
package com.cysabex.helixstack.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;

public class SharedPref {

    private SharedPreferences preferences;
    /**
     * Created once and reused by every write method. Each write puts one key and calls commit(),
     * which writes to disk synchronously on the calling thread.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    private Random rnd = new Random();


    public SharedPref(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public void writeUserID(String id) {
        editor.putString("user_id", id);
        editor.commit();
    }

    public String getUserID() {
        // Returns null until writeUserID has stored a value.
        return preferences.getString("user_id",null);
    }

    //-------------------GAID
    public void writeGAID(String id) {
        editor.putString("GAID", id);
        editor.commit();
    }

    public String getGAID() {
        // The default is a single space, not an empty string.
        return preferences.getString("GAID"," ");
    }

    public void writeIsLiked(boolean event) {
        editor.putBoolean("liked", event);
        editor.commit();
    }

    public Boolean getIsLiked() {
        return preferences.getBoolean("liked",false);
    }

    public void writeIsDisLiked(boolean event) {
        editor.putBoolean("disliked", event);
        editor.commit();
    }

    public Boolean getIsDisLiked() {
        return preferences.getBoolean("disliked",false);
    }

    public void writeIsFavorited(boolean event) {
        editor.putBoolean("favorite", event);
        editor.commit();
    }

    public Boolean getIsFavorited() {
        return preferences.getBoolean("favorite",false);
    }

    public void writeIsUnFavorited(boolean event) {
        editor.putBoolean("unfavorite", event);
        editor.commit();
    }
    //ADS----------------------------------------

    public String getGPDR() {
        // Falls back to whatever CONSTANTS.GPDR holds in memory, so before any fetched settings
        // are saved the read returns the in-memory value. getAA, getAB and getAI follow the same
        // pattern.
        return preferences.getString("GPDR", CONSTANTS.GPDR);
    }

    public void writeGPDR(String id) {
        editor.putString("GPDR", id);
        editor.commit();
    }

    public String getAA() {
        return preferences.getString("AA", CONSTANTS.AA);
    }

    public void writeAA(String id) {
        editor.putString("AA", id);
        editor.commit();
    }

    public String getAB() {
        return preferences.getString("AB", CONSTANTS.AB);
    }

    public void writeAB(String id) {
        editor.putString("AB", id);
        editor.commit();
    }

    public String getAI() {
        return preferences.getString("AI", CONSTANTS.AI);
    }

    public void writeAI(String id) {
        editor.putString("AI", id);
        editor.commit();
    }

    public Boolean getIsUnFavorited() {
        return preferences.getBoolean("unfavorite",false);
    }

    public void writeAIC(boolean event) {
        // ads_options sets this to true after a successful settings fetch and resets it to false
        // for constructor type 2.
        editor.putBoolean("AIC", event);
        editor.commit();
    }

    public Boolean getAIC() {
        return preferences.getBoolean("AIC",false);
    }

}
