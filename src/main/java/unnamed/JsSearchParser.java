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

/**
 * Parses a search results page on the device with the asset script searchParser.js, whose
 * search_par({html, type}) returns the page as a JSON string: videos for type 0, playlists for
 * type 1. The twin of PlaylistParser.
 */
public class JsSearchParser implements ApiClient.Callback {
    public WebView webView;
    public String parserScript;
    public final int type;

    @SuppressLint("SetJavaScriptEnabled")
    public JsSearchParser(Context context, int type) {
        this.type = type;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("");
        parserScript = AppUtils.readAssetFile(context, "searchParser.js");
    }

    @Override
    public void onResponse(Response response, final ApiClient.Callback.Reply reply) {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            final String html = response.body().string();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("html", html);
                    hashMap.put("type", type);
                    JSONObject data = new JSONObject(hashMap);
                    webView.evaluateJavascript(parserScript + "; search_par(" + data.toString() + ");", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String json) {
                            String result;
                            Exception error;
                            try {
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
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reply.onReply(new Exception("Canceled"), null);
                }
            });
        }
    }
}
