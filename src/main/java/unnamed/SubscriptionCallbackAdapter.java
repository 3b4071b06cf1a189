package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Adapts framework subscription callbacks to the delegate, which must be a MediaBrowserCompat.k.a.
 * The casts throw for any other type.
 */
public class SubscriptionCallbackAdapter<T extends SubscriptionListener> extends MediaBrowser.SubscriptionCallback {
    public final T delegate;

    public SubscriptionCallbackAdapter(T delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onChildrenLoaded(@NonNull String parentId, List<MediaBrowser.MediaItem> children) {
        MediaBrowserCompat.k.a callback = (MediaBrowserCompat.k.a) delegate;
        WeakReference<MediaBrowserCompat.j> subscriptionRef = callback.this$0.b;
        // An unset or cleared weak reference takes the first branch.
        MediaBrowserCompat.j cb = subscriptionRef == null ? null : subscriptionRef.get();
        if (cb == null) {
            MediaBrowserCompat.k observer = callback.this$0;
            MediaBrowserCompat.MediaItem.a(children);
            observer.a();
        } else {
            List<MediaBrowserCompat.MediaItem> data = MediaBrowserCompat.MediaItem.a(children);
            List<MediaBrowserCompat.k> observers = cb.a();
            List<Bundle> optionsList = cb.b();
            for (int i = 0; i < observers.size(); i++) {
                // Options are indexed by observer position, so the options list must be at least
                // as long as the observer list.
                Bundle options = optionsList.get(i);
                if (options == null) {
                    callback.this$0.a();
                } else {
                    MediaBrowserCompat.k observer = callback.this$0;
                    if (data != null) {
                        int page = options.getInt(MediaBrowserCompat.EXTRA_PAGE, -1);
                        int pageSize = options.getInt(MediaBrowserCompat.EXTRA_PAGE_SIZE, -1);
                        if (page != -1 || pageSize != -1) {
                            int fromIndex = pageSize * page;
                            int toIndex = fromIndex + pageSize;
                            if (page >= 0 && pageSize >= 1 && fromIndex < data.size()) {
                                if (toIndex > data.size()) {
                                    toIndex = data.size();
                                }
                                data.subList(fromIndex, toIndex);
                            } else {
                                Collections.emptyList();
                            }
                        }
                    }
                    observer.b();
                }
            }
        }
    }

    @Override
    public void onError(@NonNull String parentId) {
        ((MediaBrowserCompat.k.a) delegate).this$0.c();
    }
}
