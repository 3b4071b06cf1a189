package unnamed;

public class CallbackRunnable implements Runnable {
    public final ApiClient callback;
    public final Exception error;
    public final PlaylistRequest.Worker holder;

    public CallbackRunnable(PlaylistRequest.Worker worker, ApiClient apiClient, Exception exc) {
        this.holder = worker;
        this.callback = apiClient;
        this.error = exc;
    }

    @Override
    public void run() {
        this.holder.owner.listener.onError(this.callback, this.error, null);
    }
}
