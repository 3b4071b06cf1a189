/*
 * Hands the click to popFragmentFirst on the owning PlaylistVideosFragment's listener; the clicked
 * view itself is never read.
 */
package unnamed;

import android.view.View;

/**
 * The back button of an own playlist's page.
 */
public class BackClickListener implements View.OnClickListener {
    public final PlaylistVideosFragment owner;

    public BackClickListener(PlaylistVideosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.listener.popFragmentFirst();
    }
}
