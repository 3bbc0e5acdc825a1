/*
 * Parses the decrypted start-up reply into static CONSTANTS state. Reading stops at the first
 * missing or wrongly typed key: fields assigned before it keep their new values, later ones keep
 * their old values, and the error is only logged. The ads_options call at the end sits outside the
 * try, so it runs on every call with whatever CONSTANTS.AD_RESULT holds at that point.
 */
package com.cysabex.helixstack.api.requests.login;

import com.cysabex.helixstack.utils.BakimdaDialog;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.cysabex.helixstack.utils.gdpr.ads_options;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads server options from the first element's game_opt array into the static CONSTANTS fields,
 * and the main page's games and categories from the same element.
 */
public class ParserLogin {
    public ParserLogin(String result) {
        CONSTANTS.logCat("result = " + result);

        try {
            // Only element 0 is used; an empty array throws here and nothing is updated.
            JSONArray jsonArray = new JSONArray(result);

                JSONObject jsonObject = jsonArray.getJSONObject(0);

                JSONObject opt = jsonObject.getJSONArray("game_opt").getJSONObject(0);
                CONSTANTS.isBakimdami=opt.getBoolean("bakimdami");
            // The dialog text fields are read only when the flag is true, and parsing goes on
            // after the BakimdaDialog is created.
            if (opt.getBoolean("bakimdami")){
                new BakimdaDialog(CONSTANTS.currentActivity,opt.getString("dialog_text"),opt.getString("UBT"),opt.getString("UBL"),opt.getString("DT"),opt.getString("CB"),opt.getBoolean("DSC"));

            }

            CONSTANTS.logCat("opt = " + opt.toString());
                // Example of the stop-at-first-error rule: if "gpdr" is missing, AD_RESULT, both
                // limits, AA, AI and AB are already updated while BANNERAKTIF and both lists keep
                // their previous contents.
                CONSTANTS.AD_RESULT = opt.getInt("AA");
                CONSTANTS.LIMIT1 = opt.getInt("LIMIT1");
                CONSTANTS.LIMIT2 = opt.getInt("LIMIT2");
            CONSTANTS.AA=opt.getString("AA2");
            CONSTANTS.AI=opt.getString("AI");
            CONSTANTS.AB=opt.getString("AB");
            CONSTANTS.GPDR=opt.getString("gpdr");
            CONSTANTS.BANNERAKTIF = opt.getBoolean("banner_status");
            CONSTANTS.logCat("opt = " + CONSTANTS.BANNERAKTIF);

            // The lists are cleared first, so a new login replaces them rather than adding to them.
            CONSTANTS.modelMainPageGames.removeAll(CONSTANTS.modelMainPageGames);
            JSONArray games = jsonObject.getJSONArray("games");
            for (int i = 0; i < games.length(); i++) {
                JSONObject game = games.getJSONObject(i);
                // The arguments go into the id, like, favorite, plays, star, name, image, link
                // constructor; the image is the AIL prefix plus the JGI value.
                CONSTANTS.modelMainPageGames.add(new ModelMainPageGames(game.getInt(CONSTANTS.JGID)
                        , game.getInt(CONSTANTS.JGLK)
                        , game.getInt(CONSTANTS.JGF)
                        , game.getInt(CONSTANTS.JGP)
                        , game.getDouble(CONSTANTS.JGR)
                        , game.getString(CONSTANTS.JGN)
                        , CONSTANTS.AIL + game.getString(CONSTANTS.JGI)
                        , game.getString(CONSTANTS.JGL)));
            }

            CONSTANTS.modelCategories.removeAll(CONSTANTS.modelCategories);
            JSONArray categories = jsonObject.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                // Each category is built from the JCID int and the JCN and JCI strings.
                CONSTANTS.modelCategories.add(new ModelCategories(category.getInt(CONSTANTS.JCID)
                        , category.getString(CONSTANTS.JCN)
                        , category.getString(CONSTANTS.JCI)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            CONSTANTS.logCat("JSONException = " + e.getLocalizedMessage());
        }
        // Runs even after a parse error; if AA was never read, the value from an earlier run or
        // the field's starting value is used.
        new ads_options(CONSTANTS.AD_RESULT);

    }
}
