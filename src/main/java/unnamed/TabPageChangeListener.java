/*
 * Records the chosen tab on BrowserFragment and asks that tab to load its videos. items must hold
 * only GenreTabFragments, in pager order, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Loads a genre tab's videos when the tab is shown.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final BrowserFragment fragment;
    public final List<Fragment> items;

    public TabPageChangeListener(BrowserFragment fragment, List<Fragment> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectedTab = position;
        ((GenreTabFragment) items.get(position)).loadVideos();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
