/*
 * Handles the confirm button of a playlist-rename dialog. It reads the typed name and rejects an
 * empty or already used name with a toast. Otherwise it renames the playlist object and writes its
 * name, image and video count to the playlist table row that matches its id. After the update it
 * hides the keyboard and broadcasts a refresh action so playlist screens can reload.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.draronix.tube.model.MyPlayListObject;

public final class PlaylistNameConfirmListener
    implements DialogInterface.OnClickListener
{
  public final EditText nameInput;
  public final Context context;
  public final PlaylistStore playlistStore;
  public final MyPlayListObject playlist;
  public final InputMethodManager inputManager;

  public PlaylistNameConfirmListener(EditText nameInput, Context context, PlaylistStore playlistStore, MyPlayListObject playlist, InputMethodManager inputManager)
  {
    this.nameInput = nameInput;
    this.context = context;
    this.playlistStore = playlistStore;
    this.playlist = playlist;
    this.inputManager = inputManager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    String playlistName = nameInput.getText().toString();
    // TextUtils.isEmpty treats null and "" as empty, but a name made only of spaces passes this
    // check.
    if (TextUtils.isEmpty(playlistName)) {
      Toast.makeText(context, "Invalid playlist name", Toast.LENGTH_SHORT).show();
    } else if (!playlistStore.exists(playlistName)) {

      // The object is renamed first because the row values below are read back from it.
      playlist.setName(playlistName);
      SQLiteDatabase database = AppHelper.getDatabase(playlistStore.context);
      ContentValues values = new ContentValues();
      values.put("Name", playlist.getName());
      values.put("Image", playlist.getImage());
      values.put("countVideo", playlist.getCount());
      // Only rows whose playlistId equals this playlist's id change. If no row matches, nothing is
      // written, but the keyboard is still hidden and the refresh is still broadcast.
      database.update("mPlaylistTable", values, "playlistId = ?", new String[]{String.valueOf(playlist.getPlaylistId())});
      inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
      Intent intent = new Intent("action.tubepro.tubis.ACTION_REFRESH_MYPLAYLIST");
      context.sendBroadcast(intent);
    } else {
      // On this branch and the empty-name branch nothing is saved and no broadcast is sent.
      Toast.makeText(context, "Playlist " + playlistName + " already existed. Please try again", Toast.LENGTH_SHORT).show();
    }
  }
}
