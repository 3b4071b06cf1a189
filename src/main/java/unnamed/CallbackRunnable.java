/*
 * Carries a client and an exception into a posted Runnable that reports them to the worker owner's
 * listener, with null as the third argument.
 */
package unnamed;

public class CallbackRunnable implements Runnable {
    public final ApiClient client;
    public final Exception error;
    public final PlaylistRequest.Worker worker;

    public CallbackRunnable(PlaylistRequest.Worker worker, ApiClient apiClient, Exception exc) {
        this.worker = worker;
        this.client = apiClient;
        this.error = exc;
    }

    @Override
    public void run() {
        this.worker.owner.listener.onResult(this.client, this.error, null);
    }
}
