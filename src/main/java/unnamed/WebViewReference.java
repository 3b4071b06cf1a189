/*
 * Weak reference to a WebView, so holding it does not keep the view alive.
 */
package unnamed;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewReference extends WeakReference<WebView> {
    public WebViewReference(android.webkit.WebView webview) {
        super(webview);
    }
}
