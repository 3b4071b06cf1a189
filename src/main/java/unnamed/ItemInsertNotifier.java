package unnamed;

public class ItemInsertNotifier implements Runnable {
    public final PlaylistDetailFragment adapter;

    public ItemInsertNotifier(PlaylistDetailFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Notifies the last position, so the new item must already be appended to items.
        adapter.listAdapter.notifyItemInserted(adapter.items.size() - 1);
    }
}
