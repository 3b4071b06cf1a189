/*
 * Puts the tapped suggestion into the box and submits it through the same path as the keyboard
 * search key.
 */
package unnamed;

import android.view.View;

/**
 * A tapped suggestion goes into the search box and is searched.
 */
public class SuggestionClickListener implements SuggestionAdapter.OnItemClickListener {
    public final SearchFragment frag;

    public SuggestionClickListener(SearchFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onItemClick(View v, int position) {
        // NO_POSITION (-1) arrives while a row is being removed, and such taps are dropped.
        if (position < 0) {
            return;
        }
        String keyword = SearchFragment.getSuggestionAdapter(frag).suggestions.get(position).text;
        // setText triggers any attached TextWatcher first. submit runs afterwards and cancels the
        // pending load task, so any fetch started by that watcher is dropped.
        frag.searchInput.setText(keyword);
        frag.searchInput.setSelection(keyword.length());
        SearchEditorActionListener.submit(frag, keyword);
    }
}
