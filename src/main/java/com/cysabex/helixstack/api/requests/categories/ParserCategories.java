/*
 * Turns the decrypted JSON array of a category's games into model objects in the shared
 * CONSTANTS.infos list, then sorts that list by play count, highest first.
 */
package com.cysabex.helixstack.api.requests.categories;

import com.cysabex.helixstack.game_list.model;
import com.cysabex.helixstack.utils.CONSTANTS;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserCategories {


    public ParserCategories(String result) {
        try {
            // Removing the list from itself empties it; if parsing fails partway, the entries
            // added so far stay and are left unsorted, because the sort comes after the loop.
            CONSTANTS.infos.removeAll(CONSTANTS.infos);
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);


                // Arguments are, in order, id, plays, rating, likes, name, image address
                // (CONSTANTS.AIL prefix plus the JGI value) and link.
                model temp = new model(jsonObject.getInt(CONSTANTS.JGID),
                        jsonObject.getInt(CONSTANTS.JGP)
                        , jsonObject.getDouble(CONSTANTS.JGR)
                        , jsonObject.getInt(CONSTANTS.JGLK)
                        , jsonObject.getString(CONSTANTS.JGN)
                        , CONSTANTS.AIL + jsonObject.getString(CONSTANTS.JGI)
                        , jsonObject.getString(CONSTANTS.JGL));
                CONSTANTS.infos.add(temp);

            }
            // Sort by play count, highest first
            Collections.sort(CONSTANTS.infos, new Comparator<model>() {
                @Override
                public int compare(model model, model t1) {
                    Long temp = Long.valueOf(model.getPlays());
                    // The operands are swapped to give descending order: plays 5 and 9 compare as
                    // 9 against 5, so the 9-play game comes first.
                    return Long.valueOf(t1.getPlays()).compareTo(temp);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            CONSTANTS.logCat("JSONException = " + e.getLocalizedMessage());
        }


    }
}
