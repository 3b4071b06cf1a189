/*
 * Builds a fixed six-row list from two parallel arrays, TITLES and SUMMARIES. They must stay the
 * same length and in the order that SettingItemListener.onItemClick switches on. The row count
 * comes from TITLES alone.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;

/**
 * The settings rows: a title and a summary each; a tap hands the row's position to clickListener.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.RowHolder> {
    public static final String[] TITLES = {"Player size", "Sleep timer", "Feedback", "Rate app", "Share app", "Version"};
    /**
     * The empty string at index 5 is never shown; onBindViewHolder uses the installed version name
     * for that row instead.
     */
    public static final String[] SUMMARIES = {"Size of the floating player", "Close the app after a while",
            "Send us an email", "Rate us on the store", "Tell your friends about the app", ""};
    public final Activity activity;
    public SettingItemListener clickListener;

    public SettingAdapter(Activity activity) {
        this.activity = activity;
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView summary;

        public RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_setting_title);
            summary = view.findViewById(R.id.txt_setting_summary);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(activity).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        holder.title.setText(TITLES[position]);
        // The version row is matched by the number 5, so inserting a row before it moves the
        // version text onto the wrong row.
        holder.summary.setText(position == 5 ? SettingItemListener.versionName(activity) : SUMMARIES[position]);
        // A new click listener replaces the old one on every bind. getAdapterPosition is read at
        // tap time and can be -1 while the list changes; SettingItemListener's switch has no case
        // for -1, so such a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }
}
