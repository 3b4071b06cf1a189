/*
 * Dialog button listener that hides the soft keyboard through the edit text's window token. It
 * leaves dismissing the dialog to the dialog, and flags 0 hide the keyboard however it was shown.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    public final InputMethodManager inputMethodManager;
    public final EditText editText;

    public HideKeyboardClickListener(final InputMethodManager inputMethodManager, final EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
