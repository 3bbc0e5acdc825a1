/*
 * Copies a ModelMainPageGames into a held ModelDao and then upserts it into the games table
 * through GamesDao, so the two calls must come in that order.
 */
package com.cysabex.helixstack.database;

import android.content.Context;

import com.cysabex.helixstack.api.requests.login.ModelMainPageGames;

public class ModelTransporter {

    private Context context;
    /**
     * One model is reused across calls. Each copy overwrites the same five fields, and the others
     * stay 0, which updateDB then writes over the stored flags.
     */
    private ModelDao model = new ModelDao();
    public ModelTransporter(Context context) {
        this.context = context;
    }

    public void MainPagesGamesTransporter(ModelMainPageGames modelMainPageGames) {

        model.setGame_id(modelMainPageGames.getId());
        model.setName(modelMainPageGames.getGameName());
        model.setImage(modelMainPageGames.getGameImage());
        model.setPlays(modelMainPageGames.getPlays());
        model.setRank(modelMainPageGames.getStar()+"");
    }

    /**
     * Call after MainPagesGamesTransporter; the model's id stays 0, and an existing row is found
     * and updated by game_id.
     */
    public void daoTransaction() {
        GamesDao db = new GamesDao(context);
        db.dbTransaction(model);
    }


}
