/*
 * Wraps the app's default SharedPreferences in typed read and write pairs, each tied to a fixed
 * key, and every write is committed synchronously. Several getters fall back to the values in
 * Constants when nothing is stored, so a stored value overrides that default.
 */
package com.cysabex.helixstack.api.USAGE;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class sharedPref {

    SharedPreferences preferences;
    /**
     * One editor is reused for every write, and commit blocks the calling thread until the value
     * is saved.
     */
    SharedPreferences.Editor editor;

    /**
     * Requires Constants.activity to be set first.
     */
    public sharedPref() {
        preferences= PreferenceManager.getDefaultSharedPreferences(Constants.activity);
        editor=preferences.edit();
    }
    public sharedPref(Context context) {
        preferences= PreferenceManager.getDefaultSharedPreferences(context);
        editor=preferences.edit();
    }
    //    GPDR:::::
    public void writeGPDR(String gpdr){
        editor.putString("GPDR",gpdr);
        editor.commit();
    }
    public String getGPDR(){
        return preferences.getString("GPDR",Constants.GPDR);
    }


    //    initialize:::::
    public void writeinitialize(String initialize){
        editor.putString("initialize",initialize);
        editor.commit();
    }
    public String getinitialize(){
        return preferences.getString("initialize",Constants.initialize);
    }



    //    interstitialAd:::::
    public void writeinterstitialAd(String interstitialAd){
        editor.putString("interstitialAd",interstitialAd);
        editor.commit();
    }
    public String getinterstitialAd(){
        return preferences.getString("interstitialAd",Constants.interstitialAd);
    }

    //    USER ID:::::
    public void writeUserID(String userID){
        editor.putString("UserID",userID);
        editor.commit();
    }
    public String getUserID(){
        // "1" is returned when no ID has been stored, and usagePoint treats that value as no user.
        return preferences.getString("UserID","1");
    }
    //    RewardAd:::::
    public void writeRewardAd(String rewardAd){
        editor.putString("RewardAd",rewardAd);
        editor.commit();
    }
    public String getRewardAd(){
        return preferences.getString("RewardAd",Constants.rewardAd);
    }
    //    RewardAdStatus:::::
    public void writeRewardAdStatus(boolean rewardAdStatus){
        editor.putBoolean("RewardAdStatus",rewardAdStatus);
        editor.commit();
    }
    public boolean getRewardAdStatus(){
        return preferences.getBoolean("RewardAdStatus",Constants.rewardAdStatus);
    }

    //    kaç kere açıldı:::::
    public void writeUserOpen(){
        // Reads, increments and writes in separate steps, so the first call with nothing stored
        // saves 1.
        int count=getUserOpen();
        count++;
        editor.putInt("openCount",count);
        editor.commit();
    }
    public int getUserOpen(){
        return preferences.getInt("openCount",0);
    }


    //    kamera uygulaması var mı:::::
    public boolean getCameraApp(){
        return preferences.getBoolean("camera_app",true);
    }
    public void writeCameraApp(boolean camera_app){
        editor.putBoolean("camera_app",camera_app);
        editor.commit();
    }

    //    uygulama teklifleri reklamları var mı:::::
    public boolean getOfferAds(){
        return preferences.getBoolean("offerAds",false);
    }
    public void writeOfferAds(boolean OfferAds){
        editor.putBoolean("offerAds",OfferAds);
        editor.commit();
    }

    //    uygulama reklamsız mı:::::
    public boolean getNoAds(){
        // Unlike getOfferAds, this flag defaults to true when it has never been written.
        return preferences.getBoolean("NoAds",true);
    }
    public void writeNoAds(boolean NoAds){
        editor.putBoolean("NoAds",NoAds);
        editor.commit();
    }


    //    uygulama reklamsız tarihi :::::
    public long getSaveNoAds(){
        // Returns the current time when no date is stored, so the result changes from call to call
        // until a date is written.
        return preferences.getLong("noAdsDate",System.currentTimeMillis());
    }
    public void writeSaveNoAds(long noAdsDate){
        editor.putLong("noAdsDate",noAdsDate);
        editor.commit();
    }
}
