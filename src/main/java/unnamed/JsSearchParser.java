/*
 * Chooses which asset script PlaylistParser runs: type 1 swaps in searchParser.js, and any other
 * type keeps the inherited script unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * Parses a search results page on the device as PlaylistParser does: its videos (type 0) with
 * playlistParser.js's pl_par, which reads the same embedded data, and its playlists (type 1) with
 * searchParser.js's search_par.
 */
public class JsSearchParser extends PlaylistParser {

    public JsSearchParser(Context context, int type) {
        super(context);
        if (type == 1) {
            // PlaylistParser calls pl_par with the page; on the Playlists tab that is search_par.
            parserScript = AppUtils.readAssetFile(context, "searchParser.js") + "; var pl_par = search_par;";
        }
    }
}
