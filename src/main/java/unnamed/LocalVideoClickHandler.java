/*
 * Holds the History fragment so that VideoListAdapter's click handling can reach that page.
 */
package unnamed;

/**
 * Holds the History page for VideoListAdapter's row clicks, which play its list.
 */
public class LocalVideoClickHandler implements VideoListAdapter.ItemClickListener {
    public final HistoryListFragment fragment;

    public LocalVideoClickHandler(HistoryListFragment fragment) {
        this.fragment = fragment;
    }
}
