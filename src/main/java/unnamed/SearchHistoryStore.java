/*
 * Removes history rows through AppHelper's shared database, either by name or all at once.
 */
package unnamed;

import android.content.Context;

/**
 * The searchhistory table (Id_Auto, Name) in the app's database.
 */
public class SearchHistoryStore {
    public Context context;

    public SearchHistoryStore(Context context) {
        this.context = context;
    }

    /**
     * Called with the row already stored for a keyword (or an empty item) just before the keyword
     * is stored again under a new, higher Id_Auto: the old row is dropped so the keyword moves to
     * the top instead of appearing twice.
     */
    public void remove(SearchHistoryItem item) {
        // Items with a null name delete nothing. For any other name, every row with that Name is
        // removed, not just one.
        if (item.name != null) {
            AppHelper.getDatabase(context).delete("searchhistory", "Name = ?", new String[]{item.name});
        }
    }

    public void deleteAll() {
        // A null where clause deletes every row in the table.
        AppHelper.getDatabase(context).delete("searchhistory", null, null);
    }
}
