/*
 * When the user confirms the clear dialog, resets the favorite order of every video in the
 * fragment's adapter to 0 and saves each one through the database DAO. It then broadcasts a
 * refresh action so favorite lists reload.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.draronix.tube.model.VideoObject;

public class FavoriteClearListener implements DialogInterface.OnClickListener {

  public final FavoriteListFragment owner;

  public FavoriteClearListener(FavoriteListFragment owner)

  {

    this.owner = owner;

  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton)

  {

    // The bound is re-read from the adapter on each pass, while items are read from its videos
    // list, so the two must stay the same length.
    for (int i = 0; i < owner.adapter.getItemCount(); i++)

    {
      VideoObject video = owner.adapter.videos.get(i);
      video.setFavoriteOrder(0);
      owner.videoDatabase.dao.save(video);
    }

    owner.context.sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_FAVORITE"));
  }

}
