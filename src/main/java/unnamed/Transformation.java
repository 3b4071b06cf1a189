package unnamed;

import android.graphics.Bitmap;

/**
 * Implementations return a transformed Bitmap; key() returns a string identifying the
 * transformation.
 */
public interface Transformation {

    /**
     * Returns a key identifying this transformation.
     */
    String key();

    /**
     * Returns a transformed version of the given {@link Bitmap}.
     */
    Bitmap transform(Bitmap source);

}
