/*
 * Turns a fetched page into a parsed playlist string by running a bundled JavaScript parser in a
 * hidden WebView. onResponse reads the body on the calling thread, then posts to the main thread,
 * where the WebView must be used. There it evaluates the script followed by a call to its parser
 * function with the HTML. The result or an error is passed to the reply callback, also on the main
 * thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import org.json.JSONObject;

public class PlaylistParser implements ApiClient.Callback {
    public WebView webView;
    public String parserScript;

    @SuppressLint("SetJavaScriptEnabled")
    public PlaylistParser(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("");
        parserScript = AppUtils.readAssetFile(context, "playlistParser.js");
    }

    @Override
    public void onResponse(Response response, final ApiClient.Callback.Reply reply) {
        final String html;
        try {
            html = response.body().string();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("html", html);
                    // Wrapping the HTML in a JSON object escapes quotes and newlines, so it can be
                    // placed directly into the script as an object literal.
                    JSONObject data = new JSONObject(hashMap);
                    webView.evaluateJavascript(parserScript
                            + "; pl_par(" + data.toString() + ");", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String json) {
                            String result;
                            Exception error;
                            try {
                                // The WebView delivers the script's return value JSON-encoded, and
                                // parsing unwraps it to a plain string; a null or object result
                                // throws here and is reported as a cancel error.
                                result = new JsonParser().parse(json).getAsString();
                                error = null;
                            } catch (Exception e) {
                                result = null;
                                error = new Exception("Canceled");
                            }
                            reply.onReply(error, result);
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A failed body read is also reported on the main thread, so the reply always runs
            // there.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reply.onReply(new Exception("Canceled"), null);
                }
            });
        }
    }
}
