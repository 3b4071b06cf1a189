/*
 * Defers an image request until its target view has been laid out. The listener registers itself
 * on construction and checks the view's size before each draw; once both sides are positive, it
 * unregisters and starts loading into the view.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

public class ImageSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final RequestCreator target;
    /**
     * Held weakly so a pending request does not keep a discarded view alive.
     */
    public final WeakReference<ImageView> viewRef;

    public ImageSizeListener(RequestCreator target, ImageView view) {
        this.target = target;
        viewRef = new WeakReference<>(view);
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        ImageView imageView = viewRef.get();
        if (imageView == null) {
            return true;
        }

        final ViewTreeObserver obs = imageView.getViewTreeObserver();
        if (!obs.isAlive()) {
            return true;
        }

        final int widthPixels = imageView.getWidth();
        final int heightPixels = imageView.getHeight();

        if (widthPixels > 0 && heightPixels > 0) {
            obs.removeOnPreDrawListener(this);
            // into() sees the pending fit() and resizes to the view's now-known size itself.
            target.into(imageView, null);
        }

        // Returning true always lets the current frame draw; the listener only waits and never
        // cancels drawing.
        return true;
    }
}
