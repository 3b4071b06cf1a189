/*
 * Binds SearchHistoryItem names into item_history_search rows and reports taps through listener.
 * items is public and is only read here; each bind looks up the name at its position.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;

import java.util.ArrayList;

/**
 * The search history list, newest first as loaded by SearchFragment.loadSearchHistory.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {
    public Activity activity;
    public ArrayList<SearchHistoryItem> items = new ArrayList<>();
    public OnItemClickListener listener;

    public SearchHistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int type) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_history_search, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A null items list counts as zero rows, so the list shows nothing instead of throwing.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView text;

        public Holder(View v) {
            super(v);
            text = v.findViewById(R.id.txt_history);
            // The click handler is set once per holder, not on every bind. It reads the position
            // at tap time, so it stays correct after rows move.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can return NO_POSITION (-1) during a layout change.
                        // It is passed on unchecked, so the listener must reject negative values.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
