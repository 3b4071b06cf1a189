/*
 * Notifies the owner's adapter that the last video was inserted, so run it only after appending to
 * videos.
 */
package unnamed;

public class DeferredInsertRunnable implements Runnable {
    public final VideoSearchFragment owner;

    public DeferredInsertRunnable(VideoSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.notifyItemInserted(owner.videos.size() - 1);
    }
}
