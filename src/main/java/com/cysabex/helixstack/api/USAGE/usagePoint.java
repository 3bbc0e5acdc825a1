/*
 * Sends the given usage time to a fixed endpoint from CONSTANTS on a new thread, but only when a
 * user ID other than the default "1" is stored and the time is positive.
 */
package com.cysabex.helixstack.api.USAGE;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.utils.CONSTANTS;

import java.util.HashMap;

public class usagePoint {

    public usagePoint(){

    }

    int usageTime=0;

    public void updateUsage(int time){
        // Kept in a field, which the Runnable below reads when it runs.
        usageTime=time;
        CONSTANTS.logCat("user_id = "+Constants.pref.getUserID()+"  = "+time+"  "+CONSTANTS.AUL+CONSTANTS.AUAAL);
        if (!Constants.pref.getUserID().equals("1")&&time>0){
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,String> map=new HashMap<>();
                    map.put("user_id",Constants.pref.getUserID());
                    map.put("usage_time",usageTime+"");
                    map.put("gamerelease","3");
                    // Needs Constants.activity to be set, as the arkaPlanIsleri constructor does.
                    map.put("appid",Constants.activity.getString(R.string.app_id_kullankaan));
                    map.put("ekpuan","0");
                    CONSTANTS.logCat(map.toString());
                    // The non-empty map makes getRequest send a POST, and the logged text is
                    // either the response body or "error".
                    CONSTANTS.logCat("gonderme basarili "+new conectedIDS().getRequest(CONSTANTS.AUL+CONSTANTS.AUAAL,map,null,null));
                }
            });
            thread.start();
        }else {
            CONSTANTS.logCat("gonderme basarisiz");
        }
    }
}
