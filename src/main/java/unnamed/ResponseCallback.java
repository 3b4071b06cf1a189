package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reports every outcome through onResult. A 2xx code passes a null exception. Any other code, or a
 * transport failure, first decrements owner.state.
 */
public class ResponseCallback implements Callback {
    public final ApiClient owner;
    public final ApiClient.ResultCallback listener;

    public ResponseCallback(ApiClient owner, ApiClient.ResultCallback resultCallback) {
        this.owner = owner;
        this.listener= resultCallback;
    }

    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        if (code >= 200 && code < 300) {
            listener.onResult(this.owner, null, response );
        } else {
            this.owner.state--;
            this.listener.onResult(this.owner, new Exception( response.body().string() + "DOAN" ), response);
        }
    }

    public void onFailure(Call call, IOException exception) {
        this.owner.state--;
        this.listener.onResult(this.owner, new FetchException(exception.getMessage() + "ABC"), null);
    }
}
