/*
 * Shows each Suggestion's text in item_suggestion rows and reports taps with the holder's current
 * position. setSuggestions swaps the whole list and redraws every row; SearchTextWatcher uses it
 * with an empty list to clear the rows.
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
 * The suggestion list under the search box. suggestions may be null after a failed fetch.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.Holder> {
    public Activity activity;
    public ArrayList<Suggestion> suggestions = new ArrayList<>();
    public OnItemClickListener listener;

    public SuggestionAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setSuggestions(ArrayList<Suggestion> suggestions) {
        // The list is stored by reference, not copied, so later changes to it appear after the
        // next notify.
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int type) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(suggestions.get(position).text);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list shows nothing instead of throwing.
        return suggestions == null ? 0 : suggestions.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView text;

        public Holder(View v) {
            super(v);
            text = v.findViewById(R.id.txt_suggestion);
            // Set once per holder. The position is read at tap time and may be -1 during layout;
            // SuggestionClickListener rejects that value.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
