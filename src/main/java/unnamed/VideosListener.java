/*
 * Single-method callback through which a page loader hands its parsed results to whoever requested
 * them.
 */
package unnamed;

import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

/**
 * Receives one parsed page of videos and the next page's URL (null on the last page).
 */
public interface VideosListener {
    void onVideosLoaded(ArrayList<VideoObject> videos, String nextPageUrl);
}
