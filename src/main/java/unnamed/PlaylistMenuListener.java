/*
 * Handles the popup menu of one playlist in the adapter, opening either a rename or a delete
 * confirmation dialog. Rename builds a padded EditText pre-filled with the current name. It hands
 * the text field, a PlaylistStore, the playlist and the input manager to the Ok listener, and the
 * Cancel listener hides the keyboard. Delete asks for confirmation and gives the store and
 * playlist to PlaylistDeleteListener. Both dialogs use the overlay window type and take the app's
 * highlight color on their buttons.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.draronix.tube.R;
import com.draronix.tube.model.MyPlayListObject;

public class PlaylistMenuListener implements PopupMenu.OnMenuItemClickListener {

  public final MyPlaylistAdapter owner;
  public final MyPlayListObject playlist;

  public PlaylistMenuListener(MyPlaylistAdapter owner, MyPlayListObject playlist)

  {

    this.owner = owner;

    this.playlist = playlist;

  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {

    switch (menuItem.getItemId()) {
      case R.id.menu_rename:

        PlaylistStore store = new PlaylistStore(owner.context);

        final InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Forces the soft keyboard open before the dialog appears, so the rename field can be
        // typed into at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(owner.context);

        builder.setTitle("Rename playlist");

        LinearLayout layout = new LinearLayout(owner.context);

        layout.setLayoutParams(new ViewGroup.LayoutParams(

          ViewGroup.LayoutParams.MATCH_PARENT,

          ViewGroup.LayoutParams.WRAP_CONTENT

        ));

        // Padding values are raw pixels: 50 on left, top and right, none at the bottom.
        layout.setPadding(50, 50, 50, 0);

        final EditText input = new EditText(owner.context);

        AppUtils.setCursorColor(input, AppUtils.getHighlightColor(owner.context));

        input.setLayoutParams(new ViewGroup.LayoutParams(

          ViewGroup.LayoutParams.MATCH_PARENT,

          ViewGroup.LayoutParams.WRAP_CONTENT

        ));

        // mutate() gives this field its own drawable state, so the color filter does not tint
        // other fields that share the same background.
        input.getBackground().mutate().setColorFilter(AppUtils.getHighlightColor(owner.context), PorterDuff.Mode.SRC_ATOP);

        input.setText(playlist.getName());

        input.setTextColor(Color.WHITE);

        input.setHintTextColor(Color.GRAY);

        // Places the cursor after the last character; for a name of length 4 the selection is 4.
        input.setSelection(input.getText().length());

        input.setFocusable(true);

        input.requestFocus();

        layout.addView(input);

        builder.setView(layout);

        // The Ok listener also gets the input manager, so it can hide the keyboard that was forced
        // open above.
        builder.setPositiveButton("Ok", new PlaylistNameConfirmListener(input, owner.context, store, playlist, imm));

        builder.setNegativeButton("Cancel", new HideKeyboardClickListener(imm, input));

        AlertDialog alert = builder.create();

        // On phones the dialog attributes are set to centered gravity with a y offset of -150.
        if (!AppUtils.isTablet(owner.context)) {

          WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();

          wmlp.gravity = Gravity.CENTER;

          wmlp.y = -150;

        }

        // The window type is set before show(), which is when the window is added.
        alert.getWindow().setType(AppUtils.getOverlayWindowType());

        alert.show();

        // The dialog's buttons exist only after show(), so their colors are set here and not on
        // the builder.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(owner.context));

        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppUtils.getHighlightColor(owner.context));

        // Returning true marks the menu click as handled.
        return true;
      case R.id.menu_delete:

        PlaylistStore deleteStore = new PlaylistStore(owner.context);

        AlertDialog.Builder deleteBuilder = AppUtils.createAlertDialogBuilder(owner.context);

        // The message reads "Do you want delete <name>?", and setCancelable(false) means back or
        // an outside tap will not close the dialog.
        deleteBuilder.setMessage(Strings.builderOf("Do you want delete ").append(playlist.getName()).append("?").toString()).setCancelable(false)

          .setPositiveButton("Ok", new PlaylistDeleteListener(deleteStore, playlist, owner.context)).setNegativeButton("Cancel", new CancelClickListener());

        AlertDialog deleteAlert = deleteBuilder.create();

        deleteAlert.getWindow().setType(AppUtils.getOverlayWindowType());

        deleteAlert.show();

        deleteAlert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(owner.context));

        deleteAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppUtils.getHighlightColor(owner.context));

        return true;

      // Any other menu item falls through to return false, leaving it unhandled.
      default:

    }

    return false;

  }

}
