/*
 * Creates a new playlist from the dialog's text field and puts the current video in it. A blank
 * name, or a name playlistRepo already has, shows a toast and reopens the add-video dialog.
 * Otherwise the playlist row, the join row and the video are stored, the next-id counter in
 * settings is advanced, and a refresh broadcast is sent.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.draronix.tube.model.MyPlayListObject;
import com.draronix.tube.model.VideoObject;

public final class CreatePlaylistClickListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final Context context;
    public final VideoObject video;
    public final PlaylistStore playlistRepo;
    public final AppSettings settings;
    public final InputMethodManager inputMethodManager;
    public final JoinStore joinStore;
    public final FavoritesManager videoStore;

    public CreatePlaylistClickListener(EditText nameInput, Context context, VideoObject video, PlaylistStore playlistRepo, AppSettings settings, InputMethodManager inputMethodManager, JoinStore joinStore, FavoritesManager videoStore) {
        this.nameInput = nameInput;
        this.context = context;
        this.video = video;
        this.playlistRepo = playlistRepo;
        this.settings = settings;
        this.inputMethodManager = inputMethodManager;
        this.joinStore = joinStore;
        this.videoStore = videoStore;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Trimming makes a whitespace-only name count as empty.
        String name = this.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this.context, "Invalid playlist name", Toast.LENGTH_SHORT).show();
            AppHelper.showAddVideoDialog(this.context, this.video);
        } else if (!this.playlistRepo.exists(name)) {
            // The new playlist starts with the video's thumbnail as cover and a count of 1.
            this.playlistRepo.add(new MyPlayListObject(this.settings.getNextPlaylistId(), name, this.video.getThumbnail(), 1));
            this.inputMethodManager.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
            // getNextPlaylistId is read again here and matches the id just given to the playlist,
            // because the counter is only advanced after both writes.
            this.joinStore.insert(new PlaylistJoin(this.settings.getNextPlaylistId(), this.video.getVideoId()));
            this.videoStore.add(this.video);
            // After the writes the counter moves on by one, e.g. playlist 5 is created and 6 is
            // stored for the next one; apply saves it asynchronously.
            int nextId = settings.getNextPlaylistId() + 1;
            settings.preferences.edit().putInt(settings.nextPlaylistIdKey, nextId).apply();
            Toast.makeText(this.context, "Add " + this.video.getTitle() + " to Playlist " + name + " successed", Toast.LENGTH_SHORT).show();
            this.context.sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_MYPLAYLIST"));
        } else {
            Toast.makeText(this.context, "Playlist " + name + " already existed. Please try again", Toast.LENGTH_SHORT).show();
            AppHelper.showAddVideoDialog(this.context, this.video);
        }
    }
}
