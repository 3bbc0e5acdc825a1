/*
 * Builds a single detailed model from the decrypted JSON array of a game-details reply;
 * GetGamesDetails reads the result through getTemp or the package-private temp field.
 */
package com.cysabex.helixstack.api.requests.game_details;

import com.cysabex.helixstack.game_list.model;
import com.cysabex.helixstack.utils.CONSTANTS;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserGameDetails {

    /**
     * Null until an array element parses completely.
     */
    model temp;

    public ParserGameDetails(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            // Each element overwrites temp, so only the last one is kept: a three-element reply
            // leaves temp built from the third.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);


                // Arguments are id, likes, favorites, plays, the JGRU number, rating, name, image
                // address (AIL prefix plus the JGI value), link and the JGD string.
                temp = new model(jsonObject.getInt(CONSTANTS.JGID)
                        ,jsonObject.getInt(CONSTANTS.JGLK)
                        ,jsonObject.getInt(CONSTANTS.JGF)
                        ,jsonObject.getInt(CONSTANTS.JGP)
                        ,jsonObject.getInt(CONSTANTS.JGRU)
                        ,jsonObject.getDouble(CONSTANTS.JGR)
                        ,jsonObject.getString(CONSTANTS.JGN)
                        , CONSTANTS.AIL + jsonObject.getString(CONSTANTS.JGI)
                        ,jsonObject.getString(CONSTANTS.JGL),jsonObject.getString(CONSTANTS.JGD));
            }

        } catch (Exception e) {
            // After a parse error temp keeps the model from the last element that parsed, or null
            // if none did.
            e.printStackTrace();
            CONSTANTS.logCat("JSONException = " + e.getLocalizedMessage());
        }


    }

    public model getTemp() {
        return temp;
    }


}
