/*
 * Stores videos in an SQLite table keyed by songId and reads them back as VideoObject lists.
 * details builds the shared columns; saveVideo, update and save each add only the id or order
 * columns they write. add picks the next favourite order and then updates or inserts. query maps
 * each result row by column index, so every SELECT passed to it must return the table's columns in
 * stored order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

/**
 * The video table, one row per video id (VideoObject.getVideoId()). likes > 0 is the favourite order
 * and dislikes > 0 the history order; each write touches only the order column it is about.
 */
public class VideoStore {
    public final SQLiteDatabase database;
    public final Context context;

    public VideoStore(SQLiteDatabase database, Context context) {
        this.database = database;
        this.context = context;
    }

    /** The video's details; the two order columns are added by the caller. */
    public ContentValues details(VideoObject video) {
        // songId, likes and dislikes are left out, so an update built on these values never
        // changes the id or an order column it does not add.
        ContentValues cv = new ContentValues();
        cv.put("title", video.getTitle());
        cv.put("thumbnail", video.thumbnail);
        cv.put("author", video.author);
        cv.put("views", video.viewCount);
        cv.put("seconds", video.duration);
        cv.put("channelId", video.channelId);
        cv.put("publishedAt", video.publishedAt);
        cv.put("position", video.position);
        cv.put("extra1", video.extra1);
        cv.put("extra2", video.extra2);
        cv.put("extra3", video.extra3);
        cv.put("quality", video.quality);
        return cv;
    }

    public boolean contains(String songId) {
        // Only the existence of a row matters, so a constant column is selected and the cursor is
        // closed before returning.
        Cursor cursor = database.rawQuery("SELECT 1 FROM mVideoTable WHERE songId = ?", new String[]{songId});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /** Inserts the row; a stored video keeps its row and its marks. */
    public long saveVideo(VideoObject video) {
        ContentValues cv = details(video);
        cv.put("songId", video.getVideoId());
        cv.put("likes", video.favoriteOrder);
        cv.put("dislikes", video.historyOrder);
        // With CONFLICT_IGNORE an existing songId leaves the stored row untouched, details
        // included.
        return database.insertWithOnConflict("mVideoTable", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Writes the details and the history order. */
    public int update(VideoObject video) {
        ContentValues cv = details(video);
        cv.put("dislikes", video.historyOrder);
        return database.update("mVideoTable", cv, "songId = ?", new String[]{video.getVideoId()});
    }

    /** Writes the details and the favourite order. */
    public int save(VideoObject video) {
        ContentValues cv = details(video);
        cv.put("likes", video.favoriteOrder);
        return database.update("mVideoTable", cv, "songId = ?", new String[]{video.getVideoId()});
    }

    /** Marks the video as the newest favourite, storing it first if it is new. */
    public long add(VideoObject video) {
        // The next order is one above the highest. With likes 1 and 3 stored the video gets 4;
        // with no rows, IFNULL turns the null MAX into 0, which gives 1.
        Cursor cursor = database.rawQuery("SELECT IFNULL(MAX(likes), 0) + 1 FROM mVideoTable", null);
        cursor.moveToFirst();
        video.setFavoriteOrder(cursor.getInt(0));
        cursor.close();
        // An existing row is updated, so its history order stays. The result is a changed-row
        // count here and the insert's return value below.
        if (contains(video.getVideoId())) {
            return save(video);
        }
        return saveVideo(video);
    }

    public ArrayList<VideoObject> getHistory() {
        // Descending order puts the highest, most recent order first; rows with 0 are not listed.
        return query("SELECT * FROM mVideoTable WHERE dislikes > 0 ORDER BY dislikes DESC", null);
    }

    public ArrayList<VideoObject> getFavorites() {
        return query("SELECT * FROM mVideoTable WHERE likes > 0 ORDER BY likes DESC", null);
    }

    /** The playlist's videos in the order they were added. */
    public ArrayList<VideoObject> getPlaylistVideos(int playlistId) {
        return query("SELECT v.* FROM joinTable j JOIN mVideoTable v ON v.songId = j.songId WHERE j.playlistId = ? ORDER BY j.rowid",
                new String[]{String.valueOf(playlistId)});
    }

    public ArrayList<VideoObject> query(String sql, String[] args) {
        ArrayList<VideoObject> list = new ArrayList<>();
        Cursor c = database.rawQuery(sql, args);
        // Indexes follow the table layout: 0 songId, 1 title, 2 thumbnail, 3 author, 4 views, 5
        // seconds, 6 channelId, 7 publishedAt, 8 likes, 9 dislikes, 10 position, 11 to 13 extras,
        // 14 quality. A SELECT with other columns or another order fills the wrong fields.
        while (c.moveToNext()) {
            VideoObject v = new VideoObject();
            v.setVideoId(c.getString(0));
            v.setTitle(c.getString(1));
            v.thumbnail = c.getString(2);
            v.author = c.getString(3);
            v.viewCount = c.getLong(4);
            v.duration = c.getInt(5);
            v.channelId = c.getString(6);
            v.publishedAt = c.getString(7);
            v.favoriteOrder = c.getInt(8);
            v.historyOrder = c.getInt(9);
            v.position = c.getInt(10);
            v.extra1 = c.getString(11);
            v.extra2 = c.getString(12);
            v.extra3 = c.getString(13);
            v.quality = c.getString(14);
            list.add(v);
        }
        c.close();
        return list;
    }
}
