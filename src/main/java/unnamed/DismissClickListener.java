package unnamed;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final NoticeDialog dialog;

    public DismissClickListener(NoticeDialog noticeDialog) {
        this.dialog = noticeDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
