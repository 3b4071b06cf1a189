/*
 * Forwards page selection alone to MainActivity.selectTabStatic, passing the pager position as the
 * tab index. Scroll progress and scroll-state changes are ignored.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.draronix.tube.MainActivity;

/**
 * Keeps the bottom tabs in step when the main pager is swiped.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;
    public final TabPagerAdapter adapter;

    public PageChangeListener(MainActivity activity, TabPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is used as the tab index, so the tab order must match the adapter's page
        // order.
        MainActivity.selectTabStatic(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
