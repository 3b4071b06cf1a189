/*
 * Runs fetchInBackground on its own thread and then onFetchFinished on the activity's UI thread.
 * cancel() sets a flag that is checked before fetching, before posting and again on the UI thread,
 * so a cancelled fetch never publishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public abstract class BackgroundFetcher extends Thread {
    public boolean cancelled = false;
    public Context context;

    public BackgroundFetcher(Activity activity) {
        this.context = activity;
        this.cancelled = false;
    }

    public void cancel() {
        this.cancelled = true;
        // Interrupting lets a fetch that is sleeping or waiting stop early, while the flag is only
        // seen at the checks in run.
        interrupt();
    }

    public abstract void fetchInBackground();

    public abstract void onFetchFinished();

    @Override
    public void run() {
        super.run();
        if (!this.cancelled) {
            fetchInBackground();
        }
        if (!this.cancelled && this.context != null) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A fetch cancelled after it was posted stays unpublished.
                    if (!BackgroundFetcher.this.cancelled) BackgroundFetcher.this.onFetchFinished();
                }
            });
        }
    }
}
