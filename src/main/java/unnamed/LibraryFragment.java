/*
 * Builds the library screen as two tabs, history and favorites, backed by a pager. onCreateView
 * inflates the layout, creates both list fragments and hands them with their titles to the pager
 * adapter. It then links the tab strip to the pager and attaches click handlers for clear-all and
 * settings. Those handlers and the page listener receive this fragment so they can reach its
 * fields.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draronix.tube.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter adapter;
    /**
     * Starts at 0, matching the pager's initial page.
     */
    public int selectedTab = 0;
    public ImageView clearAllButton;
    public Activity activity;

    public HistoryListFragment historyFragment;
    public FavoriteListFragment favoriteFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hf_fragment, container, false);

        activity = getActivity();
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);

        adapter = new TabPagerAdapter(getChildFragmentManager());
        List<Fragment> fragmentList = new ArrayList<>();

        historyFragment = new HistoryListFragment();
        favoriteFragment = new FavoriteListFragment();
        List<String> titleList = new ArrayList<>();

        fragmentList.add(historyFragment);
        fragmentList.add(favoriteFragment);

        titleList.add("History");
        titleList.add("Favorite");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Pages and titles are assigned to the adapter before it is set on the pager, so the pager
        // sees two pages from the start; the two lists share index order.
        adapter.fragments = fragmentList;
        adapter.titles = titleList;

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count, 2, so neither tab's fragment is torn down while the
        // other is shown.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new LibraryPageChangeListener(this));
        // Passing false for auto-refresh means the tabs are built once from the adapter rather
        // than rebuilt when it notifies changes.
        tabLayout.setupWithViewPager(viewPager, false);

        clearAllButton = view.findViewById(R.id.btn_clear_all);
        clearAllButton.setOnClickListener(new ClearAllClickListener(this));

        view.findViewById(R.id.btn_setting).setOnClickListener(new SettingsClickListener(this));

        return view;
    }

}
