/*
 * The constructor puts the Activity and a preference wrapper into Constants and raises the stored
 * launch count. In the background it checks whether a launcher activity matches a fixed package
 * name, and only then reads the advertising ID. The result comes back on the main thread, where it
 * goes to Constants.GAID and the stored preferences, and a non-null ID creates a reg object on a
 * new thread.
 */
package com.cysabex.helixstack.api.USAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.cysabex.helixstack.api.requests.usage_tracking.reg;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.List;

public class arkaPlanIsleri extends AsyncTask<Void,Void,String> {

    public arkaPlanIsleri(Activity activity){
        Constants.activity=activity;
        // Must come after the Activity assignment, because the no-argument sharedPref constructor
        // reads Constants.activity.
        Constants.pref=new sharedPref();
        Constants.pref.writeUserOpen();
    }
    @Override
    protected String doInBackground(Void... voids) {
        Constants.collectPoint=appIsInstalled();
        if(Constants.collectPoint){
            AdvertisingIdClient.Info adInfo = null;
            try {
                // Any caught failure leaves adInfo null, and the next block turns that into a null
                // result.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Constants.activity);
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String id;
            try {
                id = adInfo.getId();
            } catch (NullPointerException e){
                e.printStackTrace();
                id=null;
            }

            return id;
        }else {
            return null;
        }
    }
    @Override
    protected void onPostExecute(String id) {
        Constants.GAID=id;
        // Writes through the pref held in CONSTANTS, not the Constants.pref set in the
        // constructor, and it also stores null when no ID was obtained.
        CONSTANTS.pref.writeGAID(id);
        CONSTANTS.logCat(getClass().getName()+ "reg gondericek mi ");
        if(id!=null){
            CONSTANTS.logCat(getClass().getName()+"evet reg gondericek ");
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    new reg();
                }
            });
            thread.start();
        }
    }

    private boolean appIsInstalled(){
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = Constants.activity.getPackageManager().queryIntentActivities(mainIntent, 0);
        for(int i=0;i<pkgAppsList.size();i++){
            // Matches against ResolveInfo.toString(), so any entry whose text contains the name
            // counts.
            if(pkgAppsList.get(i).toString().contains("com.ahbabb.games")){
                return true;
            }
        }
        return false;
    }

}
