/*
 * Holds a favorite-list fragment as an ItemAdapter listener and adds no methods of its own.
 */
package unnamed;

public class CallbackWrapper implements ItemAdapter.Listener {
    public final FavoriteListFragment source;

    public CallbackWrapper(FavoriteListFragment fragment) {
        this.source= fragment;
    }
}
