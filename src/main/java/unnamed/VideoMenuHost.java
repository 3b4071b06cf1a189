/*
 * Bundles a context with an AppSettings and a FavoritesManager built from it, so a row menu gets
 * all three from one object.
 */
package unnamed;

import android.content.Context;

/**
 * What a video row's menu (VideoMenuItemClickListener) works with: the screen, the settings (for
 * the float state) and the favourites.
 */
public class VideoMenuHost {
    public final Context context;
    public final AppSettings settings;
    public final FavoritesManager favorites;

    public VideoMenuHost(Context context) {
        this.context = context;
        this.settings = new AppSettings(context);
        this.favorites = new FavoritesManager(context);
    }
}
