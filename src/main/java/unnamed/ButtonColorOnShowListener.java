/*
 * Recolors the positive button of one AlertDialog when that dialog is shown.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class ButtonColorOnShowListener 
implements DialogInterface.OnShowListener {
	public final AlertDialog dialog;
	public final int color;

	/**
	 * The SleepTimerDialog argument is accepted but not stored.
	 */
	public ButtonColorOnShowListener(final SleepTimerDialog sleepTimerDialog,
			             final AlertDialog dialog, final int color) {
		this.dialog = dialog;
		this.color = color;
	}


	@Override
	public void onShow(DialogInterface dialog) {
		// The stored dialog is used rather than the callback argument.
		this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
	}
}
