/*
 * Handles a tap on the search box's clear control by setting the box's text to an empty string,
 * which fires the box's text watchers like any other edit.
 */
package unnamed;

import android.view.View;

/**
 * Empties the search box; SearchTextWatcher then hides the button and the suggestions.
 */
public class ClearButtonListener implements View.OnClickListener {
    public final SearchFragment frag;

    public ClearButtonListener(SearchFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        frag.searchInput.setText("");
    }
}
