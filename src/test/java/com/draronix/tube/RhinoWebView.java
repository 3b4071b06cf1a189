/*
 * Runs each evaluateJavascript script for real: the base shadow still records the call, then Rhino
 * interprets the script in a fresh standard scope and the callback fires before the method
 * returns.
 */
package com.draronix.tube;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView runs no script: the host's part, done in Rhino; the value goes back JSON-encoded. */
@Implements(WebView.class)
public class RhinoWebView extends ShadowWebView {
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Object value = cx.evaluateString(cx.initStandardObjects(), script, "page", 1, null);
            // A string result arrives quoted and escaped, as a browser reports it; numbers,
            // objects and undefined all become the text null.
            callback.onReceiveValue(value instanceof CharSequence ? new Gson().toJson(value.toString()) : "null");
        } finally {
            // Paired with enter in finally, so the thread's Rhino context is released even when
            // the script throws.
            org.mozilla.javascript.Context.exit();
        }
    }
}
