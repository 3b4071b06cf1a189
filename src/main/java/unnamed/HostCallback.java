package unnamed;

/**
 * Holds the hosting MyPlaylistFragment for PlaylistHolder callbacks and adds no behaviour of its
 * own.
 */
public class HostCallback implements PlaylistHolder.Callback {
    public final MyPlaylistFragment host;

    public HostCallback(MyPlaylistFragment host) {
        this.host = host;
    }
}
