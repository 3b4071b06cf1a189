package unnamed;

public class CallbackRunnable implements Runnable {
    public final ApiClient callback;
    public final Exception error;
    public final ApiTask.Worker holder;

    public CallbackRunnable(ApiTask.Worker worker, ApiClient apiClient, Exception exc) {
        this.holder = worker;
        this.callback = apiClient;
        this.error = exc;
    }

    @Override
    public void run() {
        this.holder.this$0.listener.onComplete(this.callback, this.error, null);
    }
}
