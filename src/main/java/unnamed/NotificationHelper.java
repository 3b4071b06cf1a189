/*
 * Shows one ongoing notification for a video. showNotificationAsync downloads the thumbnail on a
 * new background thread and falls back to the bundled notification icon when the download yields
 * null. It then takes the channel path on Android O and later, or the legacy path before it. Both
 * paths build the same custom layout with title, image and close button, open the launcher
 * activity on tap, and post under id 101, so each call replaces the previous notification. The
 * icon field is shared by every thread this helper starts.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.draronix.tube.MainActivity;
import com.draronix.tube.R;
import com.draronix.tube.model.VideoObject;

public class NotificationHelper {

    public Context context;
    public NotificationManager notificationManager;
    /**
     * Used by both the builder and the channel created in showChannelNotification; on O and later
     * a notification shows only if its channel exists.
     */
    public String channelId = "my_channel_id_101";
    public Bitmap icon;

    public NotificationHelper(Context context) {
        // Keeps the application context so the helper and its background threads do not hold on to
        // an activity.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotificationAsync(final VideoObject video, boolean showDefaultVideo, final boolean locked) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                icon = BitmapLoader.downloadBitmap(video.getThumbnail());

                if (icon == null) {
                    icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_24px);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showChannelNotification(video, icon, locked);
                } else {
                    showLegacyNotification(video, icon, locked);
                }
            }
        }).start();
    }
    public void showLegacyNotification(VideoObject video, Bitmap bitmap, boolean locked) {
        String title;
        // When locked, a fixed lock-screen message replaces the video title in the ticker, the
        // title and the custom layout.
        if (locked) {
            title = context.getResources().getString(R.string.oops_lock_screen_message);
        } else {
            title = video.getTitle();
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification_24px)
                .setTicker(title)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Fixed request codes with FLAG_UPDATE_CURRENT make every call reuse and update the same
        // two PendingIntents rather than adding new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping the close button in the layout sends a broadcast with this action.
        Intent closeIntent = new Intent("action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE");
        PendingIntent pendingActionIntent = PendingIntent.getBroadcast(context,
                1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.view_notification);

        // The fallback decode can itself return null, so the image is set only when a bitmap
        // exists.
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.imageView1, bitmap);
        }
        remoteViews.setTextViewText(R.id.tvTitle, title);
        remoteViews.setOnClickPendingIntent(R.id.btnClose, pendingActionIntent);
        b.setContentIntent(pendingIntent);
        Notification notification = b.build();
        // Assigned straight to contentView because the builder was not given the custom layout on
        // this path.
        notification.contentView = remoteViews;
        // FLAG_ONGOING_EVENT keeps the user from swiping it away; with auto-cancel off, tapping
        // does not remove it either.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(101, notification);
    }

    public final void showChannelNotification(VideoObject video, Bitmap bitmap, boolean locked) {
        // Repeats the version check so this public method does nothing when called directly on
        // older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String title;
            if (locked) {
                title = context.getResources().getString(R.string.oops_lock_screen_message);
            } else {
                title = video.getTitle();
            }
            // The channel is named after the current title at low importance; creating an existing
            // id again on each call is allowed and may update its name.
            NotificationChannel androidChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW);

            NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(title)
                    .setAutoCancel(false)
                    .setChannelId(channelId);

            notificationManager.createNotificationChannel(androidChannel);

            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent closeIntent = new Intent("action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE");
            PendingIntent pendingActionIntent = PendingIntent.getBroadcast(context,
                    1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification);

            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.imageView1, bitmap);
            }

            remoteViews.setTextViewText(R.id.tvTitle, title);
            remoteViews.setOnClickPendingIntent(R.id.btnClose, pendingActionIntent);
            b.setContentIntent(pendingIntent);
            b.setCustomContentView(remoteViews);

            Notification notification = b.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(101, notification);
        }
    }
}
