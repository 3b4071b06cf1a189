/*
 * Binds saved playlists into rows from the public items list. MyPlaylistFragment.show replaces
 * that list and then calls notifyDataSetChanged. Row looks up its four views once per inflated
 * layout. onBindViewHolder fills them and attaches new click listeners on every bind, because
 * holders are recycled across positions and must not keep an earlier item.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.MyPlayListObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The rows of My Playlist. A row opens the playlist's videos; its option button opens the
 * rename/delete menu.
 */
public class MyPlaylistAdapter extends RecyclerView.Adapter<MyPlaylistAdapter.Row> {
    public interface Callback {
    }

    public Context context;
    public Callback callback;
    public ArrayList<MyPlayListObject> items = new ArrayList<>();

    public MyPlaylistAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(R.layout.item_my_playlist_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        final MyPlayListObject item = items.get(position);
        row.name.setText(item.getName());
        // There is no singular form: a count of 1 reads "1 videos".
        row.count.setText(item.getCount() + " videos");
        // One drawable serves both while loading and on failure, so a broken image URL looks the
        // same as a slow one.
        Picasso.with(context).load(item.getImage()).placeholder(R.drawable.thumb_no_fill_image).error(R.drawable.thumb_no_fill_image).into(row.thumb, null);
        // The menu listener gets both the adapter and this row's item, so rename or delete acts on
        // the item bound now, not the one first bound to this holder.
        row.option.setOnClickListener(new PlaylistMenuClickListener(this, item));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens nothing itself. It broadcasts the item under the extra
                // "playlistObject", and the receiver registered for this action decides what
                // happens.
                context.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_GET_VIDEO_BY_MYPLAYLIST_ID").putExtra("playlistObject", item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Row extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public ImageView option;
        public TextView name;
        public TextView count;

        public Row(View view) {
            super(view);
            thumb = view.findViewById(R.id.img_thumb);
            option = view.findViewById(R.id.btn_option);
            name = view.findViewById(R.id.txt_name);
            // The count label uses the txt_view id, not a count-specific one.
            count = view.findViewById(R.id.txt_view);
        }
    }
}
