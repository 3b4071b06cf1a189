/*
 * Runs the search screen. It has a text box with live suggestions, a two-tab pager whose first tab
 * searches videos and whose second searches playlists, and a search history list read from SQLite.
 * The listener objects built in onCreateView call back into the fragment, often through the static
 * helpers. performSearch acts only after onCreateView has set ready. A search hides the keyboard,
 * clears suggestions, sends the query to the visible tab and moves the query to the top of
 * history. On every Nth search it shows a loading dialog and loads an interstitial from one of
 * three ad networks. A receiver registered in onCreateView and removed in onDestroy reloads
 * history on request.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.draronix.tube.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment
{
  public Activity activity;
  public SuggestionAdapter suggestionAdapter;
  public EditText searchInput;
  public String queryText = "";
  public InputMethodManager inputMethodManager;
  /**
   * Cancelled and cleared in onDestroy; the fetchers started by loadSearchHistory are not stored
   * here.
   */
  public BackgroundFetcher loadTask;
  public TabLayout tabLayout;
  public ViewPager viewPager;
  /**
   * Set only at the end of onCreateView, once every view and listener exists; performSearch does
   * nothing while it is false.
   */
  public boolean ready = false;
  /**
   * Stays true until the history panel has been hidden once; hideHistoryLayout and an empty
   * history load hide the panel only while it is true.
   */
  public boolean historyHintPending = true;
  public View historyLayout;

  public ImageView clearButton;
  public SearchHistoryAdapter historyAdapter;
  public SearchHistoryStore historyStore;

  public VideoSearchFragment tracksFragment;
  public PlaylistSearchFragment playlistsFragment;
  public InterstitialAd facebookInterstitial;
  public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
  public AppSettings prefs;
  public TabPagerAdapter pagerAdapter;
  public AlertDialog progressDialog;

  /**
   * Reloads the history list when the history-null action arrives; any other action is ignored.
   */
  public BroadcastReceiver historyReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if ("action.tubepro.tubis.INTENT_SEARCH_HISTORY_NULL".equals(intent.getAction())) {
        loadSearchHistory();
      }
    }
  };

  /**
   * Static accessors let objects that hold only a fragment reference reach its adapters and task.
   */
  public static SearchHistoryAdapter getHistoryAdapter(SearchFragment frag)
  {
    return frag.historyAdapter;
  }

  public static SuggestionAdapter getSuggestionAdapter(SearchFragment frag)
  {
    return frag.suggestionAdapter;
  }

  public static BackgroundFetcher getLoadTask(SearchFragment frag)
  {
    return frag.loadTask;
  }

  /**
   * Hides the history panel at most once; later calls do nothing while the flag stays false.
   */
  public final void hideHistoryLayout()
  {
    if (historyHintPending) {
      historyLayout.setVisibility(View.GONE);
      historyHintPending = false;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.search_fragment, container, false);
    activity = getActivity();

    historyStore = new SearchHistoryStore(activity);
    prefs = new AppSettings(activity);

    tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
    viewPager = (ViewPager)view.findViewById(R.id.viewpager);
    pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    tracksFragment = new VideoSearchFragment();
    playlistsFragment = new PlaylistSearchFragment();
    // List order fixes the tab positions: index 0 is tracks and index 1 is playlists, which
    // performSearch relies on when it checks getCurrentItem.
    fragments.add(tracksFragment);
    fragments.add(playlistsFragment);
    titles.add("Tracks");
    titles.add("Playlists");
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    pagerAdapter.fragments = fragments;
    pagerAdapter.titles = titles;
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0);
    // The offscreen limit equals the page count (2), so both child fragments stay alive when the
    // user switches tabs.
    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    viewPager.addOnPageChangeListener(new SearchTabChangeListener(this));
    // With autoRefresh false, the tabs are not rebuilt when the adapter's data changes.
    tabLayout.setupWithViewPager(viewPager, false);

    inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

    searchInput = (EditText)view.findViewById(R.id.edit_text);
    searchInput.setOnFocusChangeListener(new FocusListener(this));
    searchInput.addTextChangedListener(new SearchTextWatcher(this));
    searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    clearButton = (ImageView)view.findViewById(R.id.btn_clear_text_search);
    clearButton.setVisibility(View.GONE);
    clearButton.setOnClickListener(new ClearButtonListener(this));
    suggestionAdapter = new SuggestionAdapter(activity);

    RecyclerView listView = (RecyclerView)view.findViewById(R.id.recycler_view_suggestion);
    listView.setHasFixedSize(true);
    listView.setLayoutManager(new LinearLayoutManager(activity));
    listView.setAdapter(suggestionAdapter);
    suggestionAdapter.listener = new SuggestionClickListener(this);

    historyLayout = view.findViewById(R.id.layout_search_history);
    historyStore = new SearchHistoryStore(activity);
    historyAdapter = new SearchHistoryAdapter(activity);

    RecyclerView historyView = (RecyclerView)view.findViewById(R.id.recycler_view_history_search);
    historyView.setHasFixedSize(true);
    historyView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    historyAdapter.listener = new HistoryItemClickListener(this);
    historyView.setAdapter(historyAdapter);
    ((TextView)view.findViewById(R.id.txt_clear)).setOnClickListener(new ClearHistoryClickListener(this));

    // Called before the first load, so the panel starts hidden and historyHintPending is already
    // false; the empty-history branch in onFetchFinished then does nothing.
    hideHistoryLayout();
    loadSearchHistory();
    searchInput.clearFocus();
    ImageView historyButton = (ImageView)view.findViewById(R.id.btn_history_search);
    historyButton.setOnClickListener(new HistoryButtonListener(this, historyButton));
    // The loading dialog shown while an interstitial loads (the same as MainActivity's).
    progressDialog = new AlertDialog.Builder(activity).setCancelable(false)
        .setView(inflater.inflate(R.layout.view_dialog_loading, null)).create();
    // Set only after every field used by performSearch is assigned, so performSearch never reaches
    // a null view or adapter.
    ready = true;
    IntentFilter filter = new IntentFilter();
    filter.addAction("action.tubepro.tubis.INTENT_SEARCH_HISTORY_NULL");
    // Must be balanced by the unregisterReceiver call in onDestroy, which uses the same activity.
    activity.registerReceiver(historyReceiver, filter);
    return view;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // Cancels any running fetch so it does not finish against a destroyed fragment.
    if (loadTask != null) {
      loadTask.cancel();
      loadTask = null;
    }
    // onDestroy relies on onCreateView having run, because activity is set there.
    activity.unregisterReceiver(historyReceiver);
  }

  /**
   * Static entry point for the search listeners. An empty keyword only hides the keyboard and
   * clears suggestions; it adds no history and does not change the search count.
   */
  public static void performSearch(SearchFragment frag, String searchKeyword)
  {
    if (frag.ready) {
      frag.inputMethodManager.hideSoftInputFromWindow(frag.searchInput.getWindowToken(), 0);
      frag.suggestionAdapter.setSuggestions(new ArrayList<Suggestion>());
      if (!TextUtils.isEmpty(searchKeyword)) {
        // Tab 0 searches tracks and any other position searches playlists.
        if (frag.viewPager.getCurrentItem() == 0) {
          frag.tracksFragment.search(searchKeyword);
        } else {
          frag.playlistsFragment.search(searchKeyword);
        }

        // Looks up an existing history row with the same name. If none is found, the item keeps
        // its default fields and is still passed to remove.
        Cursor cursor = AppHelper.getDatabase(frag.historyStore.context).rawQuery("SELECT * FROM searchhistory where Name = ?", new String[]{searchKeyword});
        SearchHistoryItem history = new SearchHistoryItem();
        if (cursor.moveToFirst()) {
          history.id = cursor.getInt(0);
          history.name = cursor.getString(1);
        }
        cursor.close();
        // Deleting the old entry before the insert moves a repeated query to the top instead of
        // listing it twice.
        frag.historyStore.remove(history);
        // The current counter becomes the new row's Id_Auto and is then incremented. History is
        // listed by Id_Auto in descending order, so the newest search comes first. For example,
        // with the counter at 7 the row gets 7 and the counter becomes 8.
        int position = frag.prefs.getHistoryCount();
        frag.prefs.preferences.edit().putInt("KEY_COUNT_HISTORY_SEARCH", 1 + frag.prefs.getHistoryCount()).apply();

        SQLiteDatabase database = AppHelper.getDatabase(frag.historyStore.context);
        AppHelper.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("Id_Auto", Integer.valueOf(position));
        values.put("Name", searchKeyword);
        // If the row would break a table constraint, CONFLICT_IGNORE skips the insert without an
        // error.
        database.insertWithOnConflict("searchhistory", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        AppHelper.endTransaction();

        frag.loadSearchHistory();

        // Uses the search count from before the increment at the end. With the default interval of
        // 5, searches numbered 0, 5, 10 and so on trigger an ad. The interval must be non-zero,
        // because % by 0 throws ArithmeticException.
        if (frag.prefs.getSearchCount() % frag.prefs.preferences.getInt(frag.prefs.searchIntervalKey, 5) == 0) {
          // Type 0 uses StartApp, 1 Facebook and 2 AdMob. Any other value shows neither an ad nor
          // the loading dialog.
          if (frag.prefs.getInterstitialAdsType() == 0) {
            // The loading dialog goes up before the ad load starts; hideProgress is the matching
            // dismiss.
            frag.showProgress();
            StartAppSDK.init(frag.activity, frag.getString(R.string.startapp_app_id), false);
            StartAppAd.disableAutoInterstitial();
            StartAppAd.disableSplash();
            StartAppAd startAppAd = new StartAppAd(frag.activity);
            startAppAd.loadAd(new AdLoadListener(frag, startAppAd));

          } else if (frag.prefs.getInterstitialAdsType() == 1) {
            frag.showProgress();
            // Destroys any earlier Facebook interstitial before a new one replaces it.
            if (frag.facebookInterstitial != null) {
              frag.facebookInterstitial.destroy();
              frag.facebookInterstitial = null;
            }
            frag.facebookInterstitial = new InterstitialAd(frag.activity, frag.prefs.getFacebookInterstitialId());
            frag.facebookInterstitial.setAdListener(new FacebookAdListener(frag));
            frag.facebookInterstitial.loadAd();
          } else if (frag.prefs.getInterstitialAdsType() == 2) {
            frag.showProgress();
            frag.showProgress();
            MobileAds.initialize(frag.activity, frag.getString(R.string.admob_app_id));
            frag.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(frag.activity);
            frag.adMobInterstitial.setAdUnitId(frag.getString(R.string.admob_unitid_interstitial));
            frag.adMobInterstitial.setAdListener(new SearchAdmobInterstitialListener(frag));

            if (!frag.adMobInterstitial.isLoading() && !frag.adMobInterstitial.isLoaded()) {
              AdRequest adRequestX = new AdRequest.Builder()
                  .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                  .addTestDevice("5505BC2231AB107ADE148F0463315F45")
                  .addTestDevice("ED9019F52806C47E5881A3ED63050565")
                  .addTestDevice("2F8B27387DD0ACBC48B47ABCB0508AF5")
                  .addTestDevice("5AC4A7513CCEECB061F3D06FBAE68F2D").build();
              frag.adMobInterstitial.loadAd(adRequestX);
            }
          }
        }
        // The count rises once per non-empty search, after the ad check, so the next check sees
        // the new value.
        frag.prefs.setSearchCount(frag.prefs.getSearchCount() + 1);
      }
    }
  }

  /**
   * The null check covers calls made before onCreateView has built the dialog.
   */
  public final void showProgress()
  {
    if (progressDialog != null) {
      progressDialog.show();
    }
  }

  /**
   * Dismisses only while the dialog is showing, so extra calls do no harm.
   */
  public static void hideProgress(SearchFragment frag)
  {
    if (frag.progressDialog != null && frag.progressDialog.isShowing()) {
      frag.progressDialog.dismiss();
    }
  }

  /**
   * Reads every history row, newest first, in a new background fetcher and then hands the list to
   * the history adapter. Each call starts its own fetcher, which is not kept in loadTask.
   */
  public void loadSearchHistory()
  {
    new BackgroundFetcher(activity) {
      public ArrayList<SearchHistoryItem> results = new ArrayList<>();

      @Override
      public void fetchInBackground()
      {
        SQLiteDatabase database = AppHelper.getDatabase(historyStore.context);
        ArrayList<SearchHistoryItem> temp = new ArrayList<>();
        Cursor cursor = null;
        try {
          // Column 0 is read as the id and column 1 as the name, so the table's column order
          // matters.
          cursor = database.rawQuery("SELECT * FROM searchhistory ORDER BY Id_Auto DESC", null);
          if (cursor.moveToFirst()) {
            do {
              SearchHistoryItem history = new SearchHistoryItem();
              history.id = cursor.getInt(0);
              history.name = cursor.getString(1);
              temp.add(history);
            }
            while (cursor.moveToNext());
          }

        } catch (Exception ignored) {
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        // Assigned after the cursor is closed. If the query fails partway, the rows read before
        // the error are kept, and the list may be empty.
        results = temp;
      }

      @Override
      public void onFetchFinished()
      {
        // Replaces the adapter's items with the new list. An empty result hides the panel only if
        // it has not been hidden already.
        historyAdapter.items = results;
        historyAdapter.notifyDataSetChanged();
        if (results.size() <= 0 && historyHintPending) {
          historyLayout.setVisibility(View.GONE);
          historyHintPending = false;
        }
      }
    }.start();
  }
}
