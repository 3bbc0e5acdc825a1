package com.cysabex.helixstack.api.requests.login;

import com.cysabex.helixstack.utils.BakimdaDialog;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.gdpr.ads_options;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads server options from the first element's game_opt array into the static CONSTANTS fields.
 */
public class ParserLogin {
    public ParserLogin(String result) {
        CONSTANTS.logCat("result = " + result);

        try {
            JSONArray jsonArray = new JSONArray(result);

                JSONObject jsonObject = jsonArray.getJSONObject(0);

                JSONObject opt = jsonObject.getJSONArray("game_opt").getJSONObject(0);
                // When the bakimdami flag is true, a BakimdaDialog is shown, and the option fields
                // below are still read.
                CONSTANTS.isBakimdami=opt.getBoolean("bakimdami");
            if (opt.getBoolean("bakimdami")){
                new BakimdaDialog(CONSTANTS.a,opt.getString("dialog_text"),opt.getString("UBT"),opt.getString("UBL"),opt.getString("DT"),opt.getString("CB"),opt.getBoolean("DSC"));

            }

            CONSTANTS.logCat("opt = " + opt.toString());
                // Fields are assigned one at a time, so a missing key stops the rest and leaves
                // the earlier values already written.
                CONSTANTS.AD_RESULT = opt.getInt("AA");
                CONSTANTS.LIMIT1 = opt.getInt("LIMIT1");
                CONSTANTS.LIMIT2 = opt.getInt("LIMIT2");
            CONSTANTS.AA=opt.getString("AA2");
            CONSTANTS.AI=opt.getString("AI");
            CONSTANTS.AB=opt.getString("AB");
            CONSTANTS.GPDR=opt.getString("gpdr");
            CONSTANTS.BANNERAKTIF = opt.getBoolean("banner_status");
            CONSTANTS.logCat("opt = " + CONSTANTS.BANNERAKTIF);

        } catch (Exception e) {
            e.printStackTrace();
            CONSTANTS.logCat("JSONException = " + e.getLocalizedMessage());
        }
        // This runs even when parsing failed, using whatever AD_RESULT held before.
        new ads_options(CONSTANTS.AD_RESULT);

    }
}
