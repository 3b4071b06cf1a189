/*
 * Toggles SearchFragment's history layout by its current visibility and shows that state through
 * the button's selected flag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Opens the search history list (reloaded, keyboard hidden) or closes it; the button shows the
 * state as selected.
 */
public class HistoryButtonListener implements View.OnClickListener {
    public final SearchFragment frag;
    public final ImageView button;

    public HistoryButtonListener(SearchFragment frag, ImageView button) {
        this.frag = frag;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (frag.historyLayout.getVisibility() == View.VISIBLE) {
            frag.historyLayout.setVisibility(View.GONE);
            button.setSelected(false);
        } else {
            frag.historyLayout.setVisibility(View.VISIBLE);
            button.setSelected(true);
            // Opening reloads the list from the store, so entries added since it was last open
            // appear, and then closes the soft keyboard tied to the search box's window.
            frag.loadSearchHistory();
            frag.inputMethodManager.hideSoftInputFromWindow(frag.searchInput.getWindowToken(), 0);
        }
    }
}
