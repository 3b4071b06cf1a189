/*
 * Builds the update alert from the shared AppUtils builder. Each button's listener receives this
 * fragment, so appPackage has to be set before the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The new-version notice: Update opens the store page of appPackage, Later dismisses it.
 */
public class NoticeDialog extends DialogFragment {
    public String appPackage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title and texts are fixed English strings, not resources.
        return AppUtils.createAlertDialogBuilder(requireActivity())
                .setTitle("New version")
                .setMessage("A new version of the app is available.")
                .setPositiveButton("Update", new PlayStoreOpener(this))
                .setNegativeButton("Later", new DismissClickListener(this))
                .create();
    }
}
