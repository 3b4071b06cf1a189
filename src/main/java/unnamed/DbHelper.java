/*
 * Every DbHelper shares one static OpenHelper bound to the application context, so all callers
 * open the same tube.db through a single helper. The helper is created at schema version 1, and
 * onCreate builds all five tables the first time the file is opened.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the app's one SQLiteOpenHelper, which owns every table: search history, genre playlists,
 * own playlists, their video links and the videos (likes = favourite order, dislikes = history order).
 */
public class DbHelper {
    public static OpenHelper shared;
    public SQLiteOpenHelper helper;

    public DbHelper(Context context) {
        Context app = context.getApplicationContext();
        // Only the application context is stored and compared, so the static helper never holds an
        // Activity's context; a new helper is made only the first time or when the application
        // context differs.
        if (shared == null || shared.context != app) {
            shared = new OpenHelper(app);
        }
        helper = shared;
    }

    public static class OpenHelper extends SQLiteOpenHelper {
        public final Context context;

        public OpenHelper(Context context) {
            super(context, "tube.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because Name is UNIQUE, a repeated search keyword cannot produce a second row.
            db.execSQL("CREATE TABLE searchhistory (Id_Auto INTEGER PRIMARY KEY, Name TEXT UNIQUE)");
            db.execSQL("CREATE TABLE mGenreListTable (playlistId TEXT PRIMARY KEY, name TEXT, image TEXT, type INTEGER DEFAULT 0, selection INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE mPlaylistTable (Id_Auto INTEGER PRIMARY KEY AUTOINCREMENT, playlistId INTEGER UNIQUE, Name TEXT, Image TEXT, countVideo INTEGER DEFAULT 0)");
            // The unique pair allows each video at most once per playlist.
            db.execSQL("CREATE TABLE joinTable (playlistId INTEGER, songId TEXT, UNIQUE(playlistId, songId))");
            db.execSQL("CREATE TABLE mVideoTable (songId TEXT PRIMARY KEY, title TEXT, thumbnail TEXT, author TEXT, views INTEGER,"
                    + " seconds INTEGER, channelId TEXT, publishedAt TEXT, likes INTEGER DEFAULT 0, dislikes INTEGER DEFAULT 0,"
                    + " position INTEGER DEFAULT 0, extra1 TEXT, extra2 TEXT, extra3 TEXT, quality TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
