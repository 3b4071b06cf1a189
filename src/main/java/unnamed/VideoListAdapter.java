/*
 * RecyclerView adapter for a stored video list whose rows can be removed and moved. videos is
 * assigned from outside. A null entry renders as a loading row, and any other entry as a video row
 * with title, author, date, views, duration or LIVE, thumbnail and an options menu. Through
 * ItemTouchListener, onRemoveItem and onMoveItem edit the list and write each changed item's
 * historyOrder back through videoStore.dao, so the stored order tracks what is shown. Tapping a
 * row plays the list from that index.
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
import java.util.Collections;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchListener {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM_VIDEO = 0;
    private static final int ITEM_LOADING = 1;
    public Activity activity;
    /**
     * Assigned from outside; null is reported by getItemCount as zero rows, and null elements are
     * loading placeholders.
     */
    public ArrayList<VideoObject> videos;
    public ItemClickListener listener;
    public AppSettings prefs;
    public FavoritesManager videoStore;

    public VideoListAdapter(Activity activity) {
        this.activity = activity;
        videoStore = new FavoritesManager(activity);
        prefs = new AppSettings(activity);
    }
    /**
     * Has no methods; a row click casts the listener to LocalVideoClickHandler, so only that type
     * works here.
     */
    public interface ItemClickListener {

    }

    @Override
    public void onRemoveItem(int position) {
        // Read before removal so it can still be updated: its historyOrder is reset to 0 and
        // written back after the row disappears.
        VideoObject item = videos.get(position);
        videos.remove(position);
        notifyItemRemoved(position);
        item.setHistoryOrder(0);
        videoStore.dao.update(item);
    }

    @Override
    public int getItemCount() {
        if (videos == null) {
            return 0;
        }

        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        VideoObject newItem = videos.get(position);

        // Only null versus non-null is checked, so exactly two types arise and onCreateViewHolder
        // always finds a layout for them.
        return newItem == null ? ITEM_LOADING : ITEM_VIDEO;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            final VideoObject video = videos.get(position);

            videoHolder.nameView.setText(video.getTitle());
            videoHolder.authorView.setText(video.getAuthor());
            String publishedAt = video.getPublishedAt();

            // A display mode above 0 shows the raw publishedAt text and hides the field when it is
            // empty; otherwise the text is made relative through AppUtils.timeAgo.
            if (prefs.getDateDisplayMode() > 0) {
                if (!TextUtils.isEmpty(publishedAt)) {
                    videoHolder.dateView.setVisibility(View.VISIBLE);
                    videoHolder.dateView.setText(publishedAt);
                } else {
                    videoHolder.dateView.setVisibility(View.GONE);
                }
            } else {
                videoHolder.dateView.setText(AppUtils.timeAgo(publishedAt));
            }

            // A view count of 1 or less uses "view" and above 1
            // uses "views". A count of 0 or less hides the label.
            String views = video.getViewCount() > 1 ? AppUtils.formatCount(video.getViewCount()) + " views" : AppUtils.formatCount(video.getViewCount()) + " view";
            videoHolder.viewsView.setText(views);
            if(video.getViewCount() > 0) {
                videoHolder.viewsView.setVisibility(View.VISIBLE);
            } else {
                videoHolder.viewsView.setVisibility(View.GONE);
            }

            // getQuality must not be null. A value containing "live" shows the dot and LIVE in
            // place of the length formatted from getDuration.
            if(video.getQuality().contains("live")) {
                videoHolder.dotView.setVisibility(View.VISIBLE);
                videoHolder.durationView.setText("LIVE");
            } else {
                videoHolder.dotView.setVisibility(View.GONE);
                String durationStr = AppHelper.formatDuration(video.getDuration());
                videoHolder.durationView.setText(durationStr);
            }

            // Without a thumbnail URL the loader is skipped and the placeholder replaces the image.
            if(!TextUtils.isEmpty(video.getThumbnail())) {
                // Picasso loads asynchronously; the same drawable serves as placeholder while
                // loading and as fallback on failure, and the null callback means no completion
                // hook.
                Picasso imageLoader = Picasso.with(activity);
                RequestCreator request = imageLoader.load(video.getThumbnail());
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(videoHolder.thumbnail, null);
            } else {
                videoHolder.thumbnail.setImageResource(R.drawable.thumb_no_fill_image);
            }

            // A new listener is set on every bind, capturing this row's video so menu actions act
            // on the item now shown, not one a recycled holder showed before.
            videoHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu menu = AppUtils.createPopupMenu(activity, view);
                    menu.getMenuInflater().inflate(R.menu.menu_item_video_local, menu.getMenu());
                    menu.setOnMenuItemClickListener(new HistoryVideoMenuListener(VideoListAdapter.this, video));
                    menu.show();
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Indeterminate mode animates without a progress value, since no load progress is
            // known.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_VIDEO) {
            View videoView = LayoutInflater.from(activity).inflate(R.layout.item_video_drag_adapter, viewGroup, false);
            holder = new VideoViewHolder(videoView);
        } else if (viewType == ITEM_LOADING) {
            View loadingView = LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, viewGroup, false);
            holder = new LoadingViewHolder(loadingView);
        }

        return holder;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public TextView authorView;
        public TextView durationView;
        public TextView viewsView;
        public TextView dateView;
        public ImageView thumbnail;
        public ImageView optionButton;
        public ImageView dotView;

        public VideoViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.img_thumb);

            nameView = view.findViewById(R.id.txt_name);
            authorView = view.findViewById(R.id.txt_author);
            viewsView = view.findViewById(R.id.txt_view);
            durationView = view.findViewById(R.id.txt_duration);
            dateView = view.findViewById(R.id.txt_date);
            optionButton = view.findViewById(R.id.btn_option);
            // Looked up through itemView, which is the same view handed to super.
            dotView = itemView.findViewById(R.id.img_dot);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read at click time, so the position reflects moves and removals made since
                    // the bind.
                    int itemIndex = getAdapterPosition();
                    ItemClickListener clickListener = listener;
                    if(clickListener != null) {
                        LocalVideoClickHandler handler = (LocalVideoClickHandler) clickListener;
                        // Plays the list held by the handler fragment's adapter, starting at the
                        // clicked row.
                        AppUtils.playVideoList(handler.fragment.activity, handler.fragment.adapter.videos, itemIndex);
                    }
                }
            });

        }
    }

    @Override
    public boolean onMoveItem(int startIndex, int endIndex) {
        // Swaps the rows first; the loop below then trades historyOrder values so the stored order
        // follows the new positions.
        Collections.swap(videos, startIndex, endIndex);
        notifyItemMoved(startIndex, endIndex);

        if (videos != null && videos.size() > 0) {
            // After the swap, startIndex holds the item that was at endIndex. For an adjacent move
            // from 2 to 1, with X at 1 (order 4) and Y at 2 (order 5): start is X, and the loop's
            // only step gives X order 5 and Y order 4, so each position keeps the order value it
            // had.
            VideoObject start = videos.get(startIndex);
            VideoObject end = null;

            // Each step trades start's order with the next item toward endIndex and saves that
            // item; start itself is saved once after the loop.
            if (startIndex > endIndex) {
                for (int i = startIndex -1; i >= endIndex; i--) {
                    int oldPosition = start.getHistoryOrder();
                    end = videos.get(i);

                    start.setHistoryOrder(end.getHistoryOrder());
                    end.setHistoryOrder(oldPosition);
                    videoStore.dao.update(end);
                }
            } else {
                for (int i = startIndex + 1; i <= endIndex; i++) {
                    int oldPosition = start.getHistoryOrder();
                    end = videos.get(i);

                    start.setHistoryOrder(end.getHistoryOrder());
                    end.setHistoryOrder(oldPosition);
                    videoStore.dao.update(end);
                }
            }

            videoStore.dao.update(start);
        }

        return true;
    }
}
