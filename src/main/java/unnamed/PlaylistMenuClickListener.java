/*
 * Shows a dark popup of playlist actions anchored to the tapped view. Each click builds a fresh
 * menu from menu_item_playlist and gives the holder and playlist to PlaylistMenuListener, which
 * acts on the chosen item.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.draronix.tube.R;
import com.draronix.tube.model.MyPlayListObject;

public class PlaylistMenuClickListener implements View.OnClickListener {
    public final MyPlaylistAdapter holder;
    public final MyPlayListObject playlist;

    public PlaylistMenuClickListener(MyPlaylistAdapter holder, MyPlayListObject playlist) {
        this.holder= holder;
        this.playlist= playlist;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context supplies the theme base.
        PopupMenu popupMenu= AppUtils.createPopupMenu(holder.context, v);
        android.view.MenuInflater inflater= popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_item_playlist, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PlaylistMenuListener(holder, playlist));
        popupMenu.show();
    }
}
