/*
 * Gives subclasses a fixed load cycle. bindList wires the list and registers a receiver for the
 * page's refresh action. load runs fetch on a BackgroundFetcher, then calls show and sets the
 * empty text on the UI thread. A new load cancels the one running, and onDestroy unregisters the
 * receiver and cancels any task. Subclasses must call bindList from onCreateView after their
 * adapter and data source exist.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;

import java.util.ArrayList;

/**
 * What the History, Favorite and My Playlist pages share: a list read from the database on a
 * background thread, with a spinner while it loads and an empty text, read again on the page's
 * refresh broadcast.
 */
public abstract class LocalListFragment<T> extends Fragment {
    public ProgressBar progressBar;
    public TextView emptyText;
    public BackgroundFetcher loadTask;

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    /** Reads the page's items; runs on the background thread. */
    public abstract ArrayList<T> fetch();

    /** Hands the items to the page's adapter; runs on the UI thread. */
    public abstract void show(ArrayList<T> items);

    /** Binds the list views of the page to the adapter, registers the refresh action and loads. */
    public RecyclerView bindList(View view, RecyclerView.Adapter<?> adapter, String refreshAction) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.txt_empty);
        // The receiver is registered on the activity, which is why onDestroy unregisters it
        // through getActivity.
        ContextCompat.registerReceiver(getActivity(), refreshReceiver, new IntentFilter(refreshAction), ContextCompat.RECEIVER_NOT_EXPORTED);
        load();
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(refreshReceiver);
        if (loadTask != null) {
            loadTask.cancel();
        }
        super.onDestroy();
    }

    public void load() {
        // Each load replaces loadTask and first cancels the task it held, e.g. when two refresh
        // broadcasts arrive close together.
        if (loadTask != null) {
            loadTask.cancel();
        }
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new BackgroundFetcher(getActivity()) {
            // Written on the background thread and read in onFetchFinished; each load has its own
            // task, so loads never share items.
            ArrayList<T> items;

            @Override
            public void fetchInBackground() {
                items = fetch();
            }

            @Override
            public void onFetchFinished() {
                progressBar.setVisibility(View.GONE);
                show(items);
                // An empty list of size 0 shows the empty text; a single item is enough to hide
                // it.
                emptyText.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        loadTask.start();
    }
}
