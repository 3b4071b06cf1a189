/*
 * Single-method callback; PlaylistDetailFragment's back button calls popFragmentFirst through it.
 */
package unnamed;

/**
 * Lets a detail page close itself by popping MainActivity's back stack.
 */
public interface MainFragmentCallback {
    void popFragmentFirst();
}
