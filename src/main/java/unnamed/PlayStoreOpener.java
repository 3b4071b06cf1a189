/*
 * Dialog button listener that starts an ACTION_VIEW intent for the store details page of
 * host.appPackage. The page address is built by appending the package name to a fixed address, and
 * the system picks which app handles it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class PlayStoreOpener implements DialogInterface.OnClickListener {
    public final NoticeDialog host;

    public PlayStoreOpener(final NoticeDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        host.startActivity(
                new Intent(
                    Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + host.appPackage)
                )
        );
    }
}
