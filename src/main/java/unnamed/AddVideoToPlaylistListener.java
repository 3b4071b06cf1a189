/*
 * Handles the confirm button of a playlist-picker dialog by adding the current video to the
 * playlist chosen in the adapter. It first looks in joinTable for an existing playlist–video link.
 * If there is none, it updates the playlist's cover image and video count, inserts the link,
 * stores the video and broadcasts a refresh. A negative selection or an existing link only shows a
 * toast. Each step fetches the database through AppHelper.getDatabase, and the insert and the
 * video save are each bracketed by AppHelper.openDb and closeDb.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.draronix.tube.model.MyPlayListObject;
import com.draronix.tube.model.VideoObject;

import java.util.List;

public final class AddVideoToPlaylistListener implements DialogInterface.OnClickListener {
    public final SizeAdapter adapter;
    public final List<MyPlayListObject> playlists;
    public final Context context;
    public final VideoObject video;

    public AddVideoToPlaylistListener(SizeAdapter sizeAdapter, List<MyPlayListObject> playlists, Context context, VideoObject video) {
        this.adapter = sizeAdapter;
        this.playlists = playlists;
        this.context = context;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {

        // The dialog's own position argument is not used; the choice comes from
        // adapter.selectedIndex, where a negative value means nothing was picked.
        if (this.adapter.selectedIndex >= 0) {
            MyPlayListObject item = this.playlists.get(this.adapter.selectedIndex);
            VideoStore saver = new VideoStore(AppHelper.getDatabase(context), context);
            int playlistId = item.getPlaylistId();
            String songId = video.getVideoId();
            SQLiteDatabase database = AppHelper.getDatabase(context);
            PlaylistJoin join = new PlaylistJoin();
            Cursor cursor = database.rawQuery("SELECT * FROM joinTable WHERE playlistId = " + playlistId + " AND songId = ?",
                    new String[]{songId});
            if (cursor.moveToFirst()) {
                // Only the first matching row is read, with column 0 taken as the playlist id and
                // column 1 as the song id.
                join = new PlaylistJoin(cursor.getInt(0), cursor.getString(1));
            }
            cursor.close();
            // The video counts as already present only when both the playlist id and the video id
            // match the queried pair.
            boolean exist = join.playlistId == playlistId && join.songId.equals(songId);
            if (!exist) {
                // The video being added becomes the playlist's cover, and the count rises by one
                // (for example 3 to 4) before both values are written back to mPlaylistTable.
                item.setImage(video.getThumbnail());
                item.setCount(item.getCount() + 1);
                SQLiteDatabase db = AppHelper.getDatabase(context);
                ContentValues values = new ContentValues();
                values.put("Image", item.getImage());
                values.put("countVideo", item.getCount());
                // The update is keyed by the playlist id as a bound string argument, so only that
                // playlist's row changes.
                db.update("mPlaylistTable", values, "playlistId = ?", new String[]{String.valueOf(item.getPlaylistId())});
                int joinPlaylistId = item.getPlaylistId();
                String joinSongId = video.getVideoId();
                SQLiteDatabase joinDb = AppHelper.getDatabase(context);
                AppHelper.openDb();
                // Inserts the link only when it is not stored yet
                joinDb.execSQL("INSERT INTO joinTable SELECT " + joinPlaylistId
                        + ", ? WHERE NOT EXISTS(SELECT * FROM joinTable WHERE playlistId = " + joinPlaylistId
                        + " AND songId = ?)", new Object[]{joinSongId, joinSongId});
                AppHelper.closeDb();
                // Saving the video runs in its own open/close bracket, after the link row has been
                // written.
                AppHelper.openDb();
                saver.saveVideo(video);
                AppHelper.closeDb();
                Toast.makeText(context, "Add " + video.getTitle() + " to Playlist " + item.getName() + " successed", Toast.LENGTH_SHORT).show();
                // Receivers of ACTION_REFRESH_MYPLAYLIST are told to reload playlist data after a
                // successful add.
                this.context.sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_MYPLAYLIST"));
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Video already exists in Playlist ");
                sb.append(item.getName());
                Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this.context, "No item selected, Please try again!", Toast.LENGTH_SHORT).show();
        }
    }
}
