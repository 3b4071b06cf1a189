/*
 * Background step that passes null to the host's onResult, so the host must be a TaskCallback.
 */
package unnamed;

public class BackgroundTask extends AsyncCallbackTask {
    public BackgroundTask(AsyncCallbackTask.Host owner) {
        super(owner);
    }

    @Override
    public Object doInBackground(Object[] params) {
        ((TaskCallback)this.host).onResult(null);
        return null;
    }
}
