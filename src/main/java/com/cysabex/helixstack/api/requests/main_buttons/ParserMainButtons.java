/*
 * Turns a decrypted reply into the shared game list CONSTANTS.infos, which the main-button
 * requests refill before opening GameFragment. The reply must be a JSON array of objects. Each
 * object is read with the CONSTANTS key names into a model, and its image value is prefixed with
 * CONSTANTS.AIL.
 */
package com.cysabex.helixstack.api.requests.main_buttons;

import com.cysabex.helixstack.game_list.model;
import com.cysabex.helixstack.utils.CONSTANTS;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserMainButtons {

    public ParserMainButtons(String packet) {
        try {
            // Passing the list to its own removeAll empties it, so each reply replaces the earlier
            // list instead of appending.
            CONSTANTS.infos.removeAll(CONSTANTS.infos);
            JSONArray jsonAr = new JSONArray(packet);
            for (int i = 0; i < jsonAr.length(); i++) {
                JSONObject obj = jsonAr.getJSONObject(i);
                model info = new model(
                        obj.getInt(CONSTANTS.JGID),
                        obj.getInt(CONSTANTS.JGP),
                        obj.getDouble(CONSTANTS.JGR),
                        obj.getInt(CONSTANTS.JGLK),
                        obj.getString(CONSTANTS.JGN),
                        CONSTANTS.AIL + obj.getString(CONSTANTS.JGI),
                        obj.getString(CONSTANTS.JGL)
                );
                CONSTANTS.infos.add(info);
            }

        } catch (Exception jex) {
            jex.printStackTrace();
            CONSTANTS.logCat("JSONException = " + jex.getLocalizedMessage());
        }
    }
}
