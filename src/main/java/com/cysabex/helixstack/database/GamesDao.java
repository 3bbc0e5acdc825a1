/*
 * Reads and writes game rows in the AppDatabase table, turning ModelDao objects into column values
 * and back. dbTransaction is the upsert entry point: it looks up the game_id and hands off to
 * updateDB or addDB. Every method opens the writable database itself and closes it before
 * returning. The lookup queries are built by concatenating the int arguments into the SQL text.
 */
package com.cysabex.helixstack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysabex.helixstack.utils.CONSTANTS;

import java.util.ArrayList;

import static com.cysabex.helixstack.database.AppDatabase.*;

public class GamesDao {
    /**
     * One helper per GamesDao, and every method asks it for the database afresh.
     */
    private AppDatabase dataBase;

    public GamesDao(Context context) {
        this.dataBase = new AppDatabase(context);
    }

    public void dbTransaction(ModelDao model) {

        // Only the row count matters here, and the cursor's columns are never read.
        String query = "SELECT  * FROM " + headBasketBall + " WHERE  " +
                HB_game_id + " = " + model.getGame_id();
        SQLiteDatabase db = dataBase.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            // updateDB matches on game_id, like the check above, so a model with id 0 updates too.
            updateDB(model);
        } else {
            // No row with this game_id exists yet, so a new one is inserted and SQLite assigns its
            // id.
            addDB(model);
        }
        cursor.close();
        db.close();
    }

    /**
     * Writes every column except id, which SQLite fills in. insert returns the new row id, or -1
     * if the insert fails, and the result is narrowed to int.
     */
    public int addDB(ModelDao model) {
        SQLiteDatabase db = dataBase.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(HB_game_id, model.getGame_id());
        values.put(HB_game_name, model.getName());
        values.put(HB_game_rank, model.getRank());
        values.put(HB_game_image, model.getImage());
        values.put(HB_game_plays, model.getPlays());
        values.put(HB_game_played, model.getPlayed());
        values.put(HB_game_favorited, model.getFavorited());
        values.put(HB_game_rated_sended, model.getRanked_sended());
        values.put(HB_game_liked, model.getLiked());
        values.put(HB_game_liked_sended, model.getLike_seneded());
        values.put(HB_game_favorited_sended, model.getFavorite_sended());
        int result = (int) db.insert(headBasketBall, null, values);
        db.close();
        CONSTANTS.logCat("db add = " + result);
        return result;
    }

    /**
     * Sets every column except id on all rows whose game_id matches. Flags the caller never set
     * are written as 0, and null strings are written as NULL.
     */
    public int updateDB(ModelDao model) {

        SQLiteDatabase db = dataBase.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(HB_game_id, model.getGame_id());
        values.put(HB_game_name, model.getName());
        values.put(HB_game_rank, model.getRank());
        values.put(HB_game_image, model.getImage());
        values.put(HB_game_plays, model.getPlays());
        values.put(HB_game_played, model.getPlayed());
        values.put(HB_game_favorited, model.getFavorited());
        values.put(HB_game_rated_sended, model.getRanked_sended());
        values.put(HB_game_liked, model.getLiked());
        values.put(HB_game_liked_sended, model.getLike_seneded());
        values.put(HB_game_favorited_sended, model.getFavorite_sended());
        // Returns the count of updated rows, 0 when no row has this game_id.
        int result = db.update(headBasketBall, values,
                HB_game_id + " = ?",
                new String[]{String.valueOf(model.getGame_id())});

        CONSTANTS.logCat("db update  = " + result);
        db.close();
        return result;
    }

    /**
     * Returns rows that match any one of the three flags, because the conditions are joined with
     * OR. For example, getGames(1, 1, 1) returns every game whose played, liked or favorited
     * column is 1, and an empty list when there is none.
     */
    public ArrayList<ModelDao> getGames(int played, int like, int favorit) {

        ArrayList<ModelDao> models = new ArrayList<>();
        String query = "SELECT  * FROM " + headBasketBall + " WHERE  " +
                HB_game_liked + " = " + like + " OR " +
                HB_game_favorited + " = " + favorit + " OR " +
                HB_game_played + " = " + played;
        SQLiteDatabase db = dataBase.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // moveToFirst is false on an empty result, so the loop is skipped and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                // A fresh ModelDao is made for each row, so every list entry is independent.
                ModelDao model = new ModelDao();
                model.setId(cursor.getInt(cursor.getColumnIndex(HB_id)));
                model.setGame_id(cursor.getInt(cursor.getColumnIndex(HB_game_id)));
                model.setPlayed(cursor.getInt(cursor.getColumnIndex(HB_game_played)));
                model.setFavorite_sended(cursor.getInt(cursor.getColumnIndex(HB_game_favorited_sended)));
                model.setLike_seneded(cursor.getInt(cursor.getColumnIndex(HB_game_liked_sended)));
                model.setRanked_sended(cursor.getInt(cursor.getColumnIndex(HB_game_rated_sended)));
                model.setFavorited(cursor.getInt(cursor.getColumnIndex(HB_game_favorited)));
                model.setLiked(cursor.getInt(cursor.getColumnIndex(HB_game_liked)));
                model.setPlays(cursor.getInt(cursor.getColumnIndex(HB_game_plays)));
                model.setRank(cursor.getString(cursor.getColumnIndex(HB_game_rank)));
                model.setName(cursor.getString(cursor.getColumnIndex(HB_game_name)));
                model.setImage(cursor.getString(cursor.getColumnIndex(HB_game_image)));
                models.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return models;
    }

    /**
     * Fills one model from the rows with this game_id. If several rows match, each later row
     * overwrites the earlier one, so the last one wins. With no match, the model keeps its
     * defaults (id and game_id 0, strings null) instead of null being returned.
     */
    public ModelDao getGamesFromID(int game_id) {

        ModelDao model = new ModelDao();
        String query = "SELECT  * FROM " + headBasketBall + " WHERE  " +
                HB_game_id + " = " + game_id;
        SQLiteDatabase db = dataBase.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {

                model.setId(cursor.getInt(cursor.getColumnIndex(HB_id)));
                model.setGame_id(cursor.getInt(cursor.getColumnIndex(HB_game_id)));
                model.setFavorited(cursor.getInt(cursor.getColumnIndex(HB_game_favorited)));
                model.setLiked(cursor.getInt(cursor.getColumnIndex(HB_game_liked)));
                model.setFavorite_sended(cursor.getInt(cursor.getColumnIndex(HB_game_favorited_sended)));
                model.setRanked_sended(cursor.getInt(cursor.getColumnIndex(HB_game_rated_sended)));
                model.setLike_seneded(cursor.getInt(cursor.getColumnIndex(HB_game_liked_sended)));
                model.setPlayed(cursor.getInt(cursor.getColumnIndex(HB_game_played)));
                model.setPlays(cursor.getInt(cursor.getColumnIndex(HB_game_plays)));
                model.setRank(cursor.getString(cursor.getColumnIndex(HB_game_rank)));
                model.setImage(cursor.getString(cursor.getColumnIndex(HB_game_image)));
                model.setName(cursor.getString(cursor.getColumnIndex(HB_game_name)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return model;
    }

    /**
     * Deletes by the table's id column, not by game_id, so pass getId from a loaded row. Returns
     * true when at least one row was removed.
     */
    public boolean deleteGame(int id) {
        boolean result = false;
        SQLiteDatabase db = dataBase.getWritableDatabase();
        int i = db.delete(headBasketBall, HB_id + "=" + id, null);
        if (i > 0)
            result = true;
        db.close();
        return result;
    }
}
