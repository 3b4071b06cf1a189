/*
 * Clears SearchFragment's search history through historyStore.deleteAll and then reloads the list;
 * this order lets the reload read the emptied store.
 */
package unnamed;

import android.view.View;

/**
 * "Clear" deletes every search history row and reloads the (now empty) list.
 */
public class ClearHistoryClickListener implements View.OnClickListener {
    public final SearchFragment frag;

    public ClearHistoryClickListener(SearchFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        frag.historyStore.deleteAll();
        frag.loadSearchHistory();
    }
}
