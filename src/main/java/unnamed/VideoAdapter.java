/*
 * Shows VideoObject rows in a RecyclerView. A null list entry stands for a loading row with a
 * spinner, and any other entry for a video row. Video rows show title, author, a Picasso-loaded
 * thumbnail, a date chosen by the AppSettings date display mode, the view count, a LIVE marker or
 * the duration, and an option button that opens a popup menu. Row taps go to the optional
 * OnVideoClickListener with the adapter position. The list starts null, so it must be assigned
 * before addVideos is called.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.VideoObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public OnVideoClickListener listener;
    /**
     * Null until assigned; getItemCount treats null as empty.
     */
    public ArrayList<VideoObject> videos;
    public AppSettings preferences;

    public VideoAdapter(Activity context) {
        this.activity = context;
        this.preferences = new AppSettings(context);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_, int position) {
        if (holder_ instanceof VideoViewHolder) {
            final VideoViewHolder holder = (VideoViewHolder) holder_;

            // getItemViewType routes null entries to LoadingViewHolder, so the entry here is
            // non-null.
            final VideoObject video = videos.get(position);
            holder.name.setText(video.getTitle());
            holder.author.setText(video.getAuthor());

            // With no thumbnail URL the fallback drawable is set directly. Otherwise Picasso shows
            // that same drawable while loading and on error.
            if (!TextUtils.isEmpty(video.getThumbnail())) {
                RequestCreator req = Picasso.with(activity).load(video.getThumbnail());
                req.placeholder(R.drawable.thumb_no_fill_image);
                req.error(R.drawable.thumb_no_fill_image);
                req.into(holder.thumb, null);

            } else {
                holder.thumb.setImageResource(R.drawable.thumb_no_fill_image);

            }

            String date = video.getPublishedAt();

            // date
            if (preferences.getDateDisplayMode() > 0) {
                if (!TextUtils.isEmpty(date)) {
                    holder.date.setVisibility(View.VISIBLE);
                    holder.date.setText(date);
                } else {
                    holder.date.setVisibility(View.GONE);
                }
            } else {

                holder.date.setText(AppUtils.timeAgo(date));
            }

            String fmt;

            // Only counts above 1 take the plural: 2 gives "2 views" and 1 gives "1 view". A count
            // of 0 is hidden below.
            if (video.getViewCount() > 1) {
                fmt = AppUtils.formatCount(video.getViewCount()) + " views";
            } else {
                fmt = AppUtils.formatCount(video.getViewCount()) + " view";
            }

            holder.views.setText(fmt);

            if (video.getViewCount() > 0) {
                holder.views.setVisibility(View.VISIBLE);
            } else {
                holder.views.setVisibility(View.GONE);
            }

            // A quality string containing "live" replaces the duration with LIVE and shows the
            // dot.
            if (video.getQuality().contains("live")) {
                holder.dot.setVisibility(View.VISIBLE);
                holder.duration.setText("LIVE");
            } else {
                holder.dot.setVisibility(View.GONE);
                holder.duration.setText(AppHelper.formatDuration(video.getDuration()));
            }

            // The click listener is rebuilt on every bind, so the menu acts on the video now shown
            // in this row.
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = AppUtils.createPopupMenu(activity, v);
                    popup.getMenuInflater().inflate(R.menu.menu_item_video, popup.getMenu());
                    popup.setOnMenuItemClickListener(new VideoMenuItemClickListener(new VideoMenuHost(activity), video));
                    popup.show();
                }
            });
        } else if (holder_ instanceof LoadingViewHolder) {
            LoadingViewHolder holder = (LoadingViewHolder) holder_;
            holder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 0 is a video row and type 1 a loading row, matching getItemViewType. Any other type
        // returns null.
        if (type == 0) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_video_adapter, parent, false);
            return new VideoViewHolder(v);
        } else if (type == 1) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.item_loading_adapter, parent, false);
            return new LoadingViewHolder(v);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position) == null ? 1 : 0;
    }

    /**
     * Appends to the existing list in place and then refreshes every row.
     */
    public void addVideos(ArrayList<VideoObject> videos_) {
        this.videos.addAll(videos_);
        notifyDataSetChanged();
    }

    public interface OnVideoClickListener {

        void onItemClick(View v, int p);

    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView date, views, author, name, duration;
        public ImageView thumb, option, dot;

        public VideoViewHolder(View v) {

            super(v);

            thumb = (ImageView) v.findViewById(R.id.img_thumb);
            name = (TextView) v.findViewById(R.id.txt_name);
            author = (TextView) v.findViewById(R.id.txt_author);
            views = (TextView) v.findViewById(R.id.txt_view);
            duration = (TextView) v.findViewById(R.id.txt_duration);
            date = (TextView) v.findViewById(R.id.txt_date);
            option = (ImageView) v.findViewById(R.id.btn_option);
            v.findViewById(R.id.view_root);
            dot = (ImageView) itemView.findViewById(R.id.img_dot);
            itemView.findViewById(R.id.layout_border);

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The position is read at click time, so it follows later insertions. It can
                    // be RecyclerView.NO_POSITION (-1) when the row currently has no position.
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }


            });

        }

    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }

    }

}
