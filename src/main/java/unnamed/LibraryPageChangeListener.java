/*
 * Records each newly selected ViewPager page in LibraryFragment.selectedTab, which
 * ClearAllClickListener reads to decide whether its prompt clears History or Favorite. Only the
 * selection matters, so the scroll callbacks are empty.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps LibraryFragment.selectedTab on the shown page (0 History, 1 Favorite).
 */
public class LibraryPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LibraryFragment owner;

    public LibraryPageChangeListener(LibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.selectedTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
