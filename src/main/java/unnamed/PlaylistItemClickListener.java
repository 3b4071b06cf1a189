package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draronix.tube.player.PlayerServiceOnline;

public class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayerServiceOnline service;

    public PlaylistItemClickListener(PlayerServiceOnline service) {
        this.service = service;
    }

    /**
     * The tapped row index is broadcast as the "videoPosition" extra. The row id is not used.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent("action.tubepro.tubis.ACTION_PLAY_THIS_POSITION");
        intent.putExtra("videoPosition", position);
        this.service.appContext.sendBroadcast(intent);
    }
}
