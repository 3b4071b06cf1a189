/*
 * Adapter for playlist search results, with two view types: 0 for a playlist row and 1 for the
 * loading footer, chosen by whether the item is null. The items list and the click listener are
 * public fields that the owning fragment sets. Holder reads listener only at click time, so it can
 * be set after rows exist.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.PlaylistObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The Playlists tab's rows; a null entry is the loading footer. PlaylistObject keeps the channel
 * name in image and the thumbnail URL in publishedAt.
 */
public class PlaylistListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<PlaylistObject> items;
    public OnItemClickListener listener;

    public PlaylistListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the other methods are not called with it.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the loading footer, is used for a null item; any real playlist gets type 0.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 1) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the footer, which needs
            // no binding.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, parent, false)) {
            };
        }
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_playlist_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        // Footer holders fail this test and are left as inflated.
        if (holder_ instanceof Holder) {
            Holder holder = (Holder) holder_;
            PlaylistObject playlist = items.get(position);
            holder.name.setText(playlist.getDisplayName());
            // author is read as a field; there is no getter call here.
            holder.author.setText(playlist.author);
            holder.count.setText(playlist.getVideoCount() + " videos");
            // Picasso rejects an empty path, so a missing thumbnail sets the default image
            // directly.
            if (!TextUtils.isEmpty(playlist.getThumbnail())) {
                Picasso.with(activity).load(playlist.getThumbnail()).placeholder(R.drawable.thumb_no_fill_image)
                        .error(R.drawable.thumb_no_fill_image).into(holder.thumb, null);
            } else {
                holder.thumb.setImageResource(R.drawable.thumb_no_fill_image);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Non-static so the click handler can read the adapter's current listener.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView name, author, count;

        public Holder(View v) {
            super(v);
            thumb = v.findViewById(R.id.img_thumb);
            name = v.findViewById(R.id.txt_name);
            author = v.findViewById(R.id.txt_author);
            count = v.findViewById(R.id.txt_video_count);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can be -1 while the list is changing;
                        // PlaylistResultClickListener ignores negative positions.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
