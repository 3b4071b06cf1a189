/*
 * Builds a confirmation dialog whose text and Ok action depend on the Library tab being shown: tab
 * 1 clears favourites through FavoriteClearListener, and any other tab clears history through
 * HistoryListFragment.clearAll.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The clear-all button of History / Favorite: asks, then clears the page shown.
 */
public class ClearAllClickListener implements View.OnClickListener {
    public final LibraryFragment owner;

    public ClearAllClickListener(LibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DialogInterface.OnClickListener clear;
        String name;
        // selectedTab is kept current by LibraryPageChangeListener; any value other than 1,
        // including 0, is treated as History.
        if (owner.selectedTab == 1) {
            name = "Favorite";
            clear = new FavoriteClearListener(owner.favoriteFragment);
        } else {
            name = "History";
            clear = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    owner.historyFragment.clearAll();
                }
            };
        }
        AlertDialog alert = AppUtils.createAlertDialogBuilder(owner.activity).setMessage("Do you want to clear all " + name + "?")
                .setPositiveButton("Ok", clear).setNegativeButton("Cancel", new CancelClickListener()).create();
        // The window type is set before show, because a window's type takes effect when the window
        // is added.
        alert.getWindow().setType(AppUtils.getOverlayWindowType());
        alert.show();
        // The colours are set after show because AlertDialog creates its buttons only then; before
        // that, getButton returns null.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(owner.activity));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppUtils.getHighlightColor(owner.activity));
    }
}
