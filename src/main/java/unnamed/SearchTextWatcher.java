/*
 * Each edit cancels the pending suggestion fetch and starts a SuggestionLoader for the new text,
 * stored in frag.loadTask. submit cancels the same field. Only afterTextChanged has work, so each
 * edit is handled once, with the final text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the clear button and fetches suggestions for the typed text; empty text hides both.
 */
public class SearchTextWatcher implements TextWatcher {
    public final SearchFragment frag;

    public SearchTextWatcher(SearchFragment frag) {
        this.frag = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the suggestions for the latest text may arrive.
        if (SearchFragment.getLoadTask(frag) != null) {
            SearchFragment.getLoadTask(frag).cancel();
        }
        String text = s.toString();
        if (text.length() == 0) {
            frag.clearButton.setVisibility(View.GONE);
            // Clearing the box sets a new empty list rather than null, so the adapter shows zero
            // rows.
            SearchFragment.getSuggestionAdapter(frag).setSuggestions(new ArrayList<Suggestion>());
        } else {
            frag.clearButton.setVisibility(View.VISIBLE);
            // A new loader starts on every edit; no delay or minimum length is applied.
            frag.loadTask = new SuggestionLoader(frag, frag.activity, text);
            frag.loadTask.start();
        }
    }
}
