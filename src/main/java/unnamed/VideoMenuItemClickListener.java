/*
 * Handles one video's popup menu: share, add to a playlist, or add to favorites, while the delete
 * item is consumed without any action. Returning true marks the click as handled, and unknown ids
 * return false so other handlers may act.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.draronix.tube.R;
import com.draronix.tube.model.VideoObject;

public class VideoMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
  public final VideoObject video;
  public final VideoMenuHost host;

  public VideoMenuItemClickListener(VideoMenuHost host, VideoObject video)
  {
    this.host = host;
    this.video = video;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item)
  {
    switch (item.getItemId()) {
      case R.id.menu_share:
        // When the screen-mode setting is above zero, a float-show broadcast carrying that mode is
        // sent before the share.
        if (host.settings.getScreenMode() > 0) {
          Intent intent = new Intent("action.tubepro.tubis.INTENT_FLOAT_SHOW");
          intent.putExtra("showFloat", host.settings.getScreenMode());
          host.context.sendBroadcast(intent);
        }
        AppUtils.shareVideo(host.context, video);
        return true;
      case R.id.menu_delete_video:
        return true;
      case R.id.menu_add_playlist:
        AppHelper.addToPlaylist(host.context, video);
        return true;
      case R.id.menu_add_favorite:
        // Sets favorite order 0 before saving, then broadcasts a refresh so favorite lists reload.
        video.setFavoriteOrder(0);
        host.favorites.dao.add(video);
        host.context.sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_FAVORITE"));
        return true;
    }
    return false;
  }
}
