/*
 * Immutable bundle of an ad session's partner, web view, custom reference data, content URL and
 * verification scripts, with the creative type chosen from whether scripts were given.
 */
package unnamed;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    public final String contentUrl;

    public final String customData;

    public final Partner partner;

    public final RenderMode creativeType;

    public final WebView webView;
    public final List<StreamInfo> verificationScripts;

    public AdSessionContext(Partner partner, WebView webView, String customReferenceData, List<StreamInfo> scripts, String contentUrl) {
        super();
        this.verificationScripts = new ArrayList<>();
        this.partner = partner;
        this.webView = webView;
        this.customData = customReferenceData;
        // A null script list leaves the list empty and the type HTML. Any non-null list, even an
        // empty one, has its elements copied into the fresh list and switches the type to NATIVE.
        RenderMode creativeType = RenderMode.HTML;
        if (scripts != null) {
            this.verificationScripts.addAll(scripts);
            creativeType = RenderMode.NATIVE;
        }
        this.creativeType = creativeType;
        this.contentUrl = contentUrl;
    }
}
