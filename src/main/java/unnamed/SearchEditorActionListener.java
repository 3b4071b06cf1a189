/*
 * Sends both the IME search action and a hardware Enter press to submit. Suggestion taps use
 * submit too, so every search path cancels the suggestion fetch in the same way.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search (or Enter) key searches the text in the box.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment frag;

    public SearchEditorActionListener(SearchFragment frag) {
        this.frag = frag;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event can be null and is checked before it is read. For Enter, only ACTION_DOWN counts,
        // so one key press searches once instead of on both down and up.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            submit(frag, frag.searchInput.getText().toString());
            // Returning true consumes the action, so the default editor handling does not also
            // run.
            return true;
        }
        return false;
    }

    /**
     * Submits a keyword: the pending suggestion fetch is dropped (so suggestions do not come back
     * over the results), a keyword that is not empty becomes the query that switching tabs
     * re-runs, then the visible tab searches it.
     */
    public static void submit(SearchFragment frag, String keyword) {
        if (SearchFragment.getLoadTask(frag) != null) {
            SearchFragment.getLoadTask(frag).cancel();
        }
        // An empty keyword is still searched, but queryText keeps its previous value, so a tab
        // switch reruns the last non-empty query.
        if (!TextUtils.isEmpty(keyword)) {
            frag.queryText = keyword;
        }
        SearchFragment.performSearch(frag, keyword);
    }
}
