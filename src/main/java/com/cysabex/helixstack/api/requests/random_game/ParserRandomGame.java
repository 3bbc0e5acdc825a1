/*
 * Parses a reply shaped as a JSON array and reads only its first element into a
 * ModelMainPageGames. It uses the same keys and CONSTANTS.AIL image prefix as GetRandomGame.
 */
package com.cysabex.helixstack.api.requests.random_game;

import com.cysabex.helixstack.api.requests.login.ModelMainPageGames;
import com.cysabex.helixstack.utils.CONSTANTS;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a game from the first element of a JSON array; the result is not kept.
 */
public class ParserRandomGame {

    public ParserRandomGame(String packet) {
        try {
            JSONArray jsonAr = new JSONArray(packet);
            // An empty array makes getJSONObject(0) throw, which ends in the catch below.
            JSONObject obj = jsonAr.getJSONObject(0);
            new ModelMainPageGames(
                    obj.getInt(CONSTANTS.JGID),
                    obj.getInt(CONSTANTS.JGP),
                    obj.getDouble(CONSTANTS.JGR),
                    obj.getInt(CONSTANTS.JGLK),
                    obj.getString(CONSTANTS.JGN),
                    CONSTANTS.AIL + obj.getString(CONSTANTS.JGI),
                    obj.getString(CONSTANTS.JGL)
            );

        } catch (Exception ex) {
            // All failures, including missing keys or a non-array packet, are only printed and
            // logged, never passed to the caller.
            ex.printStackTrace();
            CONSTANTS.logCat("JSONException = " + ex.getLocalizedMessage());
        }
    }

}
