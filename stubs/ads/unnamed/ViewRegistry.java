// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class ViewRegistry {
    public static ViewRegistry instance = new ViewRegistry();

    public Collection<ViewHolderRef> getEntries() {
        return new ArrayList<>();
    }
}
