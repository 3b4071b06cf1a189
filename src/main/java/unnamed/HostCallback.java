package unnamed;

/**
 * Holds the hosting MyPlaylistFragment for MyPlaylistAdapter callbacks and adds no behaviour of its
 * own.
 */
public class HostCallback implements MyPlaylistAdapter.Callback {
    public final MyPlaylistFragment host;

    public HostCallback(MyPlaylistFragment host) {
        this.host = host;
    }
}
