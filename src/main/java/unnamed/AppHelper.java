/*
 * Process-wide helpers: one static database connection, HTTP fetching through getHttpClient, the
 * add-to-playlist and new-playlist dialogs, and time formatting. getDatabase must fill the
 * connection before the transaction helpers are used. The playlist dialogs are shown as overlay
 * windows through showDialog, and they chain: an empty playlist store or the New playlist button
 * leads to the name dialog, whose Ok listener creates the playlist with the video in it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.draronix.tube.model.MyPlayListObject;
import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Static helpers shared by the app's areas. The database members hand out the one shared
 * connection of DbHelper's open helper.
 */
public class AppHelper {
    /**
     * Filled by getDatabase. beginTransaction and endTransaction dereference it, so getDatabase
     * must have run before either is called.
     */
    public static SQLiteDatabase database;

    /**
     * The one place that makes the app's OkHttp clients. When the system property tube.server holds an origin
     * (e.g. http://127.0.0.1:PORT, the stand-in server of stubs/server), every request goes to that origin with
     * its path and query kept. Unset, the client is a plain one.
     */
    public static OkHttpClient getHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The property is read once per client, but the interceptor parses the origin again on
        // every request. A value HttpUrl cannot parse makes each request fail with
        // IllegalArgumentException.
        final String server = System.getProperty("tube.server");
        if (server != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    HttpUrl origin = HttpUrl.get(server);
                    // Only the scheme, host and port are replaced. The path, query and fragment
                    // come from the original URL through newBuilder, and the headers and body come
                    // from the original request.
                    HttpUrl url = chain.request().url().newBuilder()
                            .scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                }
            });
        }
        // Each call builds a new client, so callers do not share one connection pool.
        return builder.build();
    }

    /** GETs a page and returns its text, or null when the server does not answer 2xx. */
    public static String fetchPage(String url) throws IOException {
        Response response = getHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        // string reads the whole body into memory and closes it. For a non-2xx answer, null is
        // returned and the body is left unread.
        return response.isSuccessful() ? response.body().string() : null;
    }

    /** Thumbnail URLs may come protocol-relative ("//host/..."): they get https. */
    public static String normalizeUrl(String url) {
        // Null, and values without the leading two slashes, pass through unchanged.
        return url != null && url.startsWith("//") ? "https:" + url : url;
    }

    public static SQLiteDatabase getDatabase(Context context) {
        // Each call makes a new DbHelper and replaces the shared field with the writable database
        // of that helper.
        database = openDatabase(new DbHelper(context).helper);
        return database;
    }

    public static SQLiteDatabase openDatabase(SQLiteOpenHelper helper) {
        return helper.getWritableDatabase();
    }

    /** Brackets one write. The shared connection stays open, so there is nothing to open or close. */
    public static SQLiteDatabase openDb() {
        // Null until getDatabase has run.
        return database;
    }

    public static void closeDb() {
    }

    public static void beginTransaction() {
        database.beginTransaction();
    }

    public static void endTransaction() {
        // The transaction is always marked successful before it ends, so every write bracketed by
        // beginTransaction and endTransaction is committed.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /** Marks the video as the newest favourite and refreshes the Favorite list. */
    public static void addToFavorites(Context context, VideoObject video) {
        video.setFavoriteOrder(0);
        new FavoritesManager(context).dao.add(video);
        context.sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_FAVORITE"));
    }

    public static void addToPlaylist(Context context, VideoObject video) {
        showAddToPlaylistDialog(context, video);
    }

    /** The playlist chooser: Ok adds the video to the picked playlist; New playlist names a new one. */
    public static void showAddToPlaylistDialog(final Context context, final VideoObject video) {
        ArrayList<MyPlayListObject> playlists = new PlaylistStore(context).getAll();
        // With no playlists there is nothing to choose, so the new-playlist dialog opens directly.
        if (playlists.isEmpty()) {
            showAddVideoDialog(context, video);
            return;
        }
        // names is index-aligned with playlists, so the adapter's selectedIndex picks the matching
        // playlist in the Ok listener.
        String[] names = new String[playlists.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = playlists.get(i).getName();
        }
        final SizeAdapter adapter = new SizeAdapter(context, names);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the choice and redraws the rows. The video is added when Ok
                // is pressed.
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        showDialog(context, AppUtils.createAlertDialogBuilder(context).setTitle("Add to playlist").setView(list)
                .setPositiveButton("Ok", new AddVideoToPlaylistListener(adapter, playlists, context, video))
                .setNeutralButton("New playlist", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showAddVideoDialog(context, video);
                    }
                })
                .setNegativeButton("Cancel", new CancelClickListener()).create());
    }

    /** Asks the name of a new playlist that starts with the video (built like the rename dialog). */
    public static void showAddVideoDialog(Context context, VideoObject video) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open before the dialog shows. The Cancel listener hides it again
        // through the same InputMethodManager.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        LinearLayout layout = new LinearLayout(context);
        // Padding is in pixels: 50 on the left, top and right, and none at the bottom.
        layout.setPadding(50, 50, 50, 0);
        EditText input = new EditText(context);
        AppUtils.setCursorColor(input, AppUtils.getHighlightColor(context));
        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // mutate gives this field its own background drawable, so the colour filter does not tint
        // other views that share it.
        input.getBackground().mutate().setColorFilter(AppUtils.getHighlightColor(context), PorterDuff.Mode.SRC_ATOP);
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(Color.GRAY);
        input.setHint("Playlist name");
        layout.addView(input);
        AlertDialog alert = AppUtils.createAlertDialogBuilder(context).setTitle("Create new playlist").setView(layout)
                .setPositiveButton("Ok", new CreatePlaylistClickListener(input, context, video, new PlaylistStore(context), new AppSettings(context), imm, new JoinStore(context), new FavoritesManager(context)))
                .setNegativeButton("Cancel", new HideKeyboardClickListener(imm, input)).create();
        if (!AppUtils.isTablet(context)) {
            // On phones the dialog is centred and then moved up 150 pixels.
            alert.getWindow().getAttributes().gravity = Gravity.CENTER;
            alert.getWindow().getAttributes().y = -150;
        }
        showDialog(context, alert);
    }

    /** Shows the dialog above the player window and colours its buttons. */
    public static void showDialog(Context context, AlertDialog alert) {
        // The window type must be set before show.
        alert.getWindow().setType(AppUtils.getOverlayWindowType());
        alert.show();
        // BUTTON_NEUTRAL to BUTTON_POSITIVE are -3 to -1, so the loop covers the neutral, negative
        // and positive buttons. They are coloured after show, once their views exist.
        for (int button = AlertDialog.BUTTON_NEUTRAL; button <= AlertDialog.BUTTON_POSITIVE; button++) {
            if (alert.getButton(button) != null) {
                alert.getButton(button).setTextColor(AppUtils.getHighlightColor(context));
            }
        }
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on (player times, sleep timer). */
    public static String formatTime(int millis) {
        // Sub-second parts are dropped. Example: 65000 gives 01:05 and 3725000 gives 1:02:05.
        int sec = millis / 1000;
        return sec >= 3600 ? String.format(java.util.Locale.US, "%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)
                : String.format(java.util.Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /** A length in seconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        // Example: 65 gives 1:05 and 3725 gives 1:02:05. Unlike formatTime, minutes below an hour
        // are not zero-padded.
        return seconds >= 3600 ? String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static void logError(String text, Throwable ex) {
        android.util.Log.e("AppHelper", text, ex);
    }

    // The ad-measurement fragments' helpers (ViewTracker, ViewImpressionTracker, SdkInitializer).
    public static double currentTime() {
        // nanoTime is monotonic with no fixed origin, so results are meaningful only as
        // differences. Dividing by 1000000.0 keeps fractions of a millisecond.
        return System.nanoTime() / 1000000.0;
    }

    public static boolean isViewVisible(View view) {
        // Checks only the view's own visibility and alpha, not its parents' or whether it is on
        // screen.
        return view.getVisibility() == View.VISIBLE && view.getAlpha() != 0.0f;
    }

    public static float getViewOrder(View view) {
        // getZ is the view's elevation plus its translationZ.
        return view.getZ();
    }

    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            // Throws IllegalArgumentException with the caller's message, rather than
            // NullPointerException.
            throw new IllegalArgumentException(message);
        }
    }
}
