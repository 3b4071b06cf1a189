/*
 * Dismisses the dialog through cancel, so any cancel listener set on that dialog also runs.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * A dialog's Cancel button.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
