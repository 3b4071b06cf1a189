/*
 * Dialog button handler that dismisses the given DialogFragment whatever button was pressed; the
 * button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final DialogFragment dialog;

    public DismissClickListener(DialogFragment noticeDialog) {
        this.dialog = noticeDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
