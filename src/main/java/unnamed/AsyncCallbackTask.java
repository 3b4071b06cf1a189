/*
 * An AsyncTask that, once finished on the UI thread, hands control back to a Poster callback by
 * clearing that Poster's current task and asking it to process the next one; the String result
 * itself is not used.
 */
package unnamed;

import android.os.AsyncTask;

public abstract class AsyncCallbackTask extends AsyncTask {
    public ResultReceiver callback;
    public final Host host;

    public interface Host {
    }

    public AsyncCallbackTask(Host host) {
        this.host = host;
    }

    public void deliverResult(String str) {
        ResultReceiver resultReceiver = this.callback;
        // With no callback set, completion is silently dropped.
        if (resultReceiver != null) {
            Poster poster = (Poster) resultReceiver;
            poster.currentTask = null;
            poster.processNext();
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        deliverResult((String) obj);
    }

    public interface ResultReceiver {
    }
}
