/*
 * Reads and writes playlist rows in one SQLite table through a database handle supplied by the
 * caller. Both insert methods ignore rows that conflict with an existing one and return the insert
 * result. The two readers query only rows whose type column is 0: one counts them and one maps
 * each row to a PlaylistObject.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draronix.tube.model.PlaylistObject;

import java.util.ArrayList;

public class PlaylistDao {

    public final SQLiteDatabase database;

    public PlaylistDao(SQLiteDatabase database) {
        this.database = database;
    }

    public long insertPlaylist(PlaylistObject playlistObject) {
        ContentValues cv = new ContentValues();
        cv.put("name", playlistObject.getDisplayName());
        cv.put("image", playlistObject.getThumbnail());
        cv.put("playlistId", playlistObject.getYtId());
        // The position value goes into the type column, and only rows where it is 0 are read back
        // by the queries below.
        cv.put("type", playlistObject.getPosition());
        cv.put("selection", playlistObject.getSortOrder());
        // A row clashing with a unique constraint is skipped and the existing row stays.
        return this.database.insertWithOnConflict("mGenreListTable", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Stores a genre playlist by id (key) and title (value); a known id is kept. */
    public long insert(KeyValuePair pair) {
        ContentValues cv = new ContentValues();
        cv.put("playlistId", pair.key);
        cv.put("name", pair.value);
        return this.database.insertWithOnConflict("mGenreListTable", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public int countGenres() {
        int count = 0;

        Cursor cursor = null;
        try {
            // Any query failure is reported as a count of 0 rather than thrown.
            cursor = database.rawQuery("SELECT * FROM mGenreListTable WHERE type = 0", null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public ArrayList<PlaylistObject> getAllPlaylists() {
        ArrayList<PlaylistObject> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT * FROM mGenreListTable WHERE type = 0", null);
            if (cursor.moveToFirst()) {
                do {
                    PlaylistObject obj = new PlaylistObject();
                    // Columns are read by index, so this mapping depends on the table's column
                    // order; rows are added in the order the cursor returns them.
                    obj.setYtId(cursor.getString(0));
                    obj.setName(cursor.getString(1));
                    obj.setThumbnail(cursor.getString(2));
                    obj.setPosition(cursor.getInt(3));
                    obj.setSortOrder(cursor.getInt(4));
                    list.add(obj);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Failures are swallowed; the rows mapped before the error are returned, possibly
            // none.
            if (cursor == null)
                return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
}
