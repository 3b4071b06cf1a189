/*
 * Reuses VideoAdapter but replaces its click listener in the constructor; a click casts callback
 * to CallbackWrapper and plays the whole videos list starting from the clicked row.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The Favorite list: VideoAdapter's rows and item menu; a row click plays the list through the
 * CallbackWrapper of the page that holds it.
 */
public class ItemAdapter extends VideoAdapter {
    public interface Listener {
    }

    public Listener callback;

    public ItemAdapter(Activity activity) {
        super(activity);
        listener = new OnVideoClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CallbackWrapper wrapper = (CallbackWrapper) callback;
                // A negative position has no row to start from, so it is skipped.
                if (position >= 0) {
                    AppUtils.playVideoList(wrapper.source.getActivity(), videos, position);
                }
            }
        };
    }
}
