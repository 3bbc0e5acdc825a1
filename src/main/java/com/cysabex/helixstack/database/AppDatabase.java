/*
 * Creates and versions the local SQLite file that holds one row per game, with its display data
 * and per-user flags. GamesDao reads and writes that row through the column-name constants
 * declared here.
 */
package com.cysabex.helixstack.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "cysabex";
    public static final String headBasketBall = "headbasketball";
    public static final String HB_id = "id";
    public static final String HB_game_id = "game_id";
    public static final String HB_game_played = "game_played";
    public static final String HB_game_rated_sended = "game_rated_sended";
    public static final String HB_game_favorited = "game_favorited";
    public static final String HB_game_liked = "game_liked";
    public static final String HB_game_liked_sended = "game_liked_sended";
    public static final String HB_game_favorited_sended = "game_favorited_sended";
    public static final String HB_game_plays = "game_plays";
    public static final String HB_game_name = "game_name";
    public static final String HB_game_rank = "game_rank";
    public static final String HB_game_image = "game_image";
    /**
     * Raising this number makes Android call onUpgrade the next time the database is opened.
     */
    private static final int DATABASE_VERSION = 1;

    public AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it whenever an insert leaves it out, as
        // addDB does. game_id has no unique constraint, so GamesDao's check before inserting is
        // what keeps one row per game.
        String CREATE_GAMES_TABLE = "CREATE TABLE " + headBasketBall +
                "(" +
                HB_id + " INTEGER PRIMARY KEY," +
                HB_game_id + " INTEGER," +
                HB_game_name + " TEXT," +
                HB_game_rank + " TEXT," +
                HB_game_image + " TEXT," +
                HB_game_played + " INTEGER," +
                HB_game_favorited + " INTEGER," +
                HB_game_liked + " INTEGER," +
                HB_game_liked_sended + " INTEGER," +
                HB_game_favorited_sended + " INTEGER," +
                HB_game_rated_sended + " INTEGER," +
                HB_game_plays + " INTEGER" +
                ")";
        db.execSQL(CREATE_GAMES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows, then rebuilds the current schema empty.
        db.execSQL("DROP TABLE IF EXISTS " + headBasketBall);
        onCreate(db);
    }
}
