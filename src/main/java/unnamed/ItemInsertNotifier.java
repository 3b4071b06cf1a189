/*
 * Tells the list adapter that the last item was inserted; items must already hold it, and an empty
 * list would report position -1.
 */
package unnamed;

public class ItemInsertNotifier implements Runnable {
    public final PlaylistDetailFragment host;

    public ItemInsertNotifier(PlaylistDetailFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.listAdapter.notifyItemInserted(host.items.size() - 1);
    }
}
