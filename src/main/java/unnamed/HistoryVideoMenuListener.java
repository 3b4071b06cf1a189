/*
 * Handles the popup menu of one History row and uses the adapter for its activity, settings and
 * store. The favourite and playlist actions go to AppHelper. Delete sets the video's history order
 * to 0, saves it and broadcasts the History refresh. Share may first show the floating view again.
 * An unknown item returns false, so the menu treats it as unhandled.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.draronix.tube.R;
import com.draronix.tube.model.VideoObject;

public class HistoryVideoMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoListAdapter owner;
    public final VideoObject video;

    public HistoryVideoMenuListener(VideoListAdapter videoListAdapter, VideoObject videoObject) {
        this.owner = videoListAdapter;
        this.video = videoObject;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_add_favorite) {
            AppHelper.addToFavorites(this.owner.activity, this.video);
            return true;
        } else if (id == R.id.menu_add_playlist) {
            AppHelper.addToPlaylist(this.owner.activity, this.video);
            return true;
        } else if (id != R.id.menu_delete_video) {
            if (id != R.id.menu_share) {
                return false;
            }
            // Bring the floating player back before leaving for the share sheet
            if (this.owner.prefs.getScreenMode() > 0) {
                Intent intent = new Intent("action.tubepro.tubis.INTENT_FLOAT_SHOW");
                intent.putExtra("showFloat", this.owner.prefs.getScreenMode());
                this.owner.activity.sendBroadcast(intent);
            }
            AppUtils.shareVideo(this.owner.activity, this.video);
            return true;
        } else {
            this.video.setHistoryOrder(0);
            this.owner.videoStore.dao.update(this.video);
            this.owner.activity.sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_HISTORY"));
            return true;
        }
    }
}
