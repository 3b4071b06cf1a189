/*
 * Reads and writes mPlaylistTable through the shared database from AppHelper.getDatabase, with the
 * caller's Context as its only state. Update and delete find rows by playlistId, exists finds them
 * by Name, and getAll lists them in Id_Auto order, so playlists come back in the order their rows
 * were inserted. The row id is attached afterwards with setAutoId because the constructor takes
 * only the app-assigned id, name, image and count.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draronix.tube.model.MyPlayListObject;

import java.util.ArrayList;

/**
 * The user's own playlists (mPlaylistTable). The playlist id is app-assigned, not the row id.
 */
public class PlaylistStore {
    public Context context;

    public PlaylistStore(Context context) {
        this.context = context;
    }

    /**
     * True when at least one row's Name equals the argument. The cursor is closed before returning
     * in both cases.
     */
    public boolean exists(String name) {
        Cursor cursor = AppHelper.getDatabase(context).rawQuery("SELECT * FROM mPlaylistTable WHERE Name = ?", new String[]{name});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void add(MyPlayListObject playlist) {
        SQLiteDatabase db = AppHelper.getDatabase(context);
        ContentValues values = new ContentValues();
        values.put("playlistId", playlist.getPlaylistId());
        values.put("Name", playlist.getName());
        values.put("Image", playlist.getImage());
        values.put("countVideo", playlist.getCount());
        // Only the insert runs between AppHelper.openDb and closeDb. Each call adds a new row, and
        // nothing here checks for an existing playlistId or name; exists is the check this class
        // offers.
        AppHelper.openDb();
        db.insert("mPlaylistTable", null, values);
        AppHelper.closeDb();
    }

    /** Writes the cover and the video count; the name is only written by a rename. */
    public void updatePlaylist(MyPlayListObject playlist) {
        ContentValues values = new ContentValues();
        values.put("Image", playlist.getImage());
        values.put("countVideo", playlist.getCount());
        // The id is passed as a string bind argument. A playlistId with no matching row updates
        // nothing and raises no error.
        AppHelper.getDatabase(context).update("mPlaylistTable", values, "playlistId = ?", new String[]{String.valueOf(playlist.getPlaylistId())});
    }

    public ArrayList<MyPlayListObject> getAll() {
        ArrayList<MyPlayListObject> list = new ArrayList<>();
        // The order of the SELECT columns fixes the indexes read below: 0 Id_Auto, 1 playlistId, 2
        // Name, 3 Image, 4 countVideo.
        Cursor cursor = AppHelper.getDatabase(context).rawQuery("SELECT Id_Auto, playlistId, Name, Image, countVideo FROM mPlaylistTable ORDER BY Id_Auto", null);
        // The cursor starts before the first row, so an empty table gives an empty list, never
        // null.
        while (cursor.moveToNext()) {
            MyPlayListObject playlist = new MyPlayListObject(cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
            playlist.setAutoId(cursor.getInt(0));
            list.add(playlist);
        }
        cursor.close();
        return list;
    }

    /** Deletes the playlist and its video links. */
    public void delete(MyPlayListObject playlist) {
        SQLiteDatabase db = AppHelper.getDatabase(context);
        String[] id = {String.valueOf(playlist.getPlaylistId())};
        // Both deletes use the same playlistId bind array. The playlist row is removed first, then
        // every joinTable row with that playlistId.
        db.delete("mPlaylistTable", "playlistId = ?", id);
        db.delete("joinTable", "playlistId = ?", id);
    }
}
