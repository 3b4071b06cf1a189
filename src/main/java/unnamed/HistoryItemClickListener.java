/*
 * Reads the keyword at the clicked position from the history adapter and runs the search again
 * through SearchEditorActionListener.submit.
 */
package unnamed;

import android.view.View;

/**
 * A tapped history entry closes the history list, goes into the search box and is searched again.
 */
public class HistoryItemClickListener implements SearchHistoryAdapter.OnItemClickListener {
    public final SearchFragment frag;

    public HistoryItemClickListener(SearchFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onItemClick(View v, int position) {
        // A negative position, such as RecyclerView's NO_POSITION of -1, has no item and is
        // ignored.
        if (position < 0) {
            return;
        }
        String keyword = SearchFragment.getHistoryAdapter(frag).items.get(position).name;
        frag.historyLayout.setVisibility(View.GONE);
        frag.searchInput.setText(keyword);
        // Places the cursor after the last character, e.g. at index 3 for "cat".
        frag.searchInput.setSelection(keyword.length());
        SearchEditorActionListener.submit(frag, keyword);
    }
}
