/*
 * Wires one page request through ApiClient. execute starts an asynchronous call on client.client
 * and stores it in client.call. The response reaches Worker, which hands errors to the main thread
 * and passes successful responses to parser together with reply. A request that could not be built
 * never reaches the network; it fails on the main thread right away.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One page request of the device-side (JavaScript) parsing path: the page is fetched on
 * client.client, parser turns the response into JSON and hands it to reply, and every failure
 * reaches listener on the main thread with a null result.
 */
public class PlaylistRequest {
    public final ApiClient client;
    public final ApiClient.ResultCallback listener;
    public final ApiClient.Callback parser;
    public final ApiClient.Callback.Reply reply;
    /**
     * One Worker per request, bound to this request's parser and reply.
     */
    public final Worker worker = new Worker();

    public PlaylistRequest(ApiClient client, ApiClient.ResultCallback listener, ApiClient.Callback parser, ApiClient.Callback.Reply reply) {
        this.client = client;
        this.listener = listener;
        this.parser = parser;
        this.reply = reply;
    }

    /**
     * A request that could not be built arrives as an error and/or a null request.
     */
    public void execute(Exception error, Request request) {
        if (error != null || request == null) {
            // A null request without an error is reported as an Exception with the message
            // "Canceled".
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(worker, client, error != null ? error : new Exception("Canceled")));
            return;
        }
        // Counts the calls started on this client; it is raised before the call is created.
        client.state++;
        // The call is stored on the client, which keeps a handle to the request in flight.
        client.call = client.client.newCall(request);
        // enqueue returns at once, and the result comes back on OkHttp's thread.
        client.call.enqueue(new ResponseCallback(client, worker));
    }

    public class Worker implements ApiClient.ResultCallback<Response> {
        public final PlaylistRequest owner = PlaylistRequest.this;

        @Override
        public void onResult(ApiClient c, Exception e, Response response) {
            if (e != null) {
                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, c, e));
            } else {
                // Parsing starts on the thread that delivered the response and is not posted to
                // the main thread.
                parser.onResponse(response, reply);
            }
        }
    }
}
