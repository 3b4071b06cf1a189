/*
 * Wraps a PlaylistDao on the app database; save brackets each insert with AppHelper.openDb and
 * closeDb.
 */
package unnamed;

import android.content.Context;

public class ItemStoreWrapper {
    public PlaylistDao store;

    public ItemStoreWrapper(Context context) {
        store = new PlaylistDao(AppHelper.getDatabase(context));
    }

    public void save(KeyValuePair pair) {
        AppHelper.openDb();
        store.insert(pair);
        AppHelper.closeDb();
    }
}
