/*
 * Reruns the stored queryText whenever the search pager selects a tab, so the tracks and playlists
 * tabs both search the last submitted query. Drag and scroll-state callbacks have no work.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public class SearchTabChangeListener implements ViewPager.OnPageChangeListener {
    public final SearchFragment owner;

    public SearchTabChangeListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reads the pager's current item rather than the position argument. Page 0 reruns the
        // query in tracks and any other page reruns it in playlists.
        if (owner.viewPager.getCurrentItem() == 0)
            owner.tracksFragment.search(owner.queryText);
        else
            owner.playlistsFragment.search(owner.queryText);
    }
}
