/*
 * Static Android helpers shared across the app. They fire intents for email, links, sharing and
 * player broadcasts, query the device, network and system settings, format view counts and
 * relative times, and build dark-themed dialogs and popup menus. The only shared state is the two
 * public constants that formatCount reads. The highlight colour from getHighlightColor feeds the
 * theme, accent and checkable colours and the player-size dialog buttons. Player control goes out
 * as broadcasts with custom action strings, so receivers must register for those same actions.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draronix.tube.R;
import com.draronix.tube.model.PlaylistObject;
import com.draronix.tube.model.VideoObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppUtils {
    /**
     * Longest string formatCount may return, counting the suffix letter; longer strings are
     * trimmed one digit at a time.
     */
    public static int MAX_DIGITS = 4;
    /**
     * Indexed by exponent / 3, so index 1 is thousands and 2 is millions; the five entries cover
     * exponents 0 to 12.
     */
    public static String[] SIZE_SUFFIXES = {"", "K", "M", "B", "T"};

    public static void sendFeedbackEmail(Context context) {
        // The address comes from a key in the private preferences and falls back to a built-in
        // default when unset.
        String feedbackEmail = context.getSharedPreferences(

                "MySharedPreferences", Context.MODE_PRIVATE).getString("KEY_EMAIL_FEEDBACK", "feedback@mail.example");
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", Strings.builderOf("Feedback for ").append(context.getResources().getString(R.string.app_name)).toString());
        intent.putExtra("android.intent.extra.TEXT", "");
        intent.setData(Uri.parse("mailto:" + feedbackEmail));
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String readAssetFile(Context context, String file_name) {
        try {
            InputStream inputStream = context.getAssets().open(file_name);
            // available() is taken as the whole asset length and one read() call fills the buffer.
            // The bytes are decoded with the platform default charset. Any IOException yields an
            // empty string.
            int file_size = inputStream.available();
            byte[] buffer = new byte[file_size];

            inputStream.read(buffer);

            inputStream.close();
            return new String(buffer);
        } catch (IOException e) {
            return "";
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void openUrl(Context appContext, String url) {
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
        appContext.startActivity(i);
    }

    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        // Looks up the platform status_bar_height dimension by name; id 0 means no such resource,
        // and the result stays 0.
        int statusId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(statusId);
        }
        return statusHeight;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager == null){
            return false ;
        }
        // Returns true as soon as any network reports CONNECTED; a null manager or a null array
        // counts as offline.
        NetworkInfo [] netInfo = manager.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        // True for the LARGE and XLARGE size buckets, because those constants compare above SMALL
        // and NORMAL.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static ColorStateList getCheckableColors(Context context) {
        // The first matching state set wins, so the empty set must stay last as the catch-all.
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{android.R.attr.state_selected}, new int[]{android.R.attr.state_activated}, new int[0]}, new int[]{getHighlightColor(context), getHighlightColor(context), getHighlightColor(context), Color.GRAY});
    }

    public static String urlEncode(String input) {
        try {
            // If UTF-8 is reported unsupported, the input is returned unencoded.
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return input;
        }
    }

    public static int getHighlightColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorHighLight);
    }

    // The theme (selected tab, circle border, dialog buttons) and accent colours are the highlight colour.
    public static int getThemeColor(Context context) {
        return getHighlightColor(context);
    }

    public static int getAccentColor(Context context) {
        return getHighlightColor(context);
    }

    /**
     * Lets the user pick one of four sizes. On OK the chosen row index, 0 for Small to 3 for
     * Large, is stored as the player size and announced by broadcast. Cancel keeps the old value.
     */
    public static void showPlayerSizeDialog(final Activity context) {
        final AppSettings settings = new AppSettings(context);
        String[] array = new String[]{"Small", "Normal", "Medium", "Large"};
        AlertDialog.Builder xBuilder = AppUtils.createAlertDialogBuilder(context);
        ListView xView = new ListView(context);
        xView.setDividerHeight(0);
        final SizeAdapter adapter = new SizeAdapter(context, array);
        xView.setAdapter(adapter);
        xView.setItemsCanFocus(true);
        xView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        xView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // OK saves the adapter's selectedIndex, not the ListView's checked item.
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        xView.setItemChecked(settings.getPlayerSize(), true);
        xBuilder.setView(xView);
        xBuilder.setTitle("Player Size");
        xBuilder.setNegativeButton("Cancel", (DialogInterface.OnClickListener) null);
        xBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int selectedIndex = adapter.selectedIndex;
                // A negative index means nothing is selected, so nothing is saved and a toast asks
                // the user to retry.
                if (selectedIndex >= 0) {
                    settings.preferences.edit().putInt(settings.sizeKey, selectedIndex).apply();
                    context.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_PLAYER_SIZE_CHANGED"));
                    return;
                }
                Toast.makeText(context, "No item selected, Please try again!", Toast.LENGTH_SHORT).show();
            }
        });
        // Preselects the stored size, so pressing OK without a tap keeps it.
        adapter.selectedIndex = settings.getPlayerSize();
        adapter.notifyDataSetChanged();
        AlertDialog xDialog = xBuilder.create();
        // The overlay window type requires the draw-over-other-apps permission on Android.
        xDialog.getWindow().setType(AppUtils.getOverlayWindowType());
        xDialog.show();
        // Buttons exist only after show().
        xDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getHighlightColor(context));
        xDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getHighlightColor(context));
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        // Wraps the context in the dark dialog style, so every dialog built here shares one look.
        return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogDark));
    }

    @TargetApi(16)
    public static void requestStoragePermissions(Activity context) {
        boolean storageGranted = false;
        // Network-state and storage permissions are requested separately, with request codes 11
        // and 12, so the result callback must tell them apart by code.
        boolean hasNetworkStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        if (!hasNetworkStatePermission) {
            ActivityCompat.requestPermissions(context, new String[]{"android.permission.ACCESS_NETWORK_STATE"}, 11);
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            storageGranted = true;

        }

        if (!storageGranted) {
            ActivityCompat.requestPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 12);
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by the screen's physical horizontal dpi over 160, not by the density bucket. For
        // an xdpi of 320, 10 dp becomes 20 px.
        return Math.round(((float) dp) * (context.getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    public static String formatCount(long count) {
        // Engineering notation keeps the exponent a multiple of 3, and its last digit picks the
        // suffix. A mantissa of 1.234 with exponent 3 gives suffix index 1 and the string
        // "1.234K". The loop then drops the digit before the suffix, giving "1.23K" and then
        // "1.2K", which fits MAX_DIGITS. A value trimmed to "12.K" also matches the dangling-dot
        // pattern and becomes "12K".
        String value = new DecimalFormat("##0E0").format(count);
        int suffixIndex = Character.getNumericValue(value.charAt(value.length() - 1)) / 3;
        for (value = value.replaceAll("E[0-9]", SIZE_SUFFIXES[suffixIndex]); value.length() > MAX_DIGITS || value.matches("[0-9]+\\.[A-Z]"); value = value.substring(0, value.length() - 2) + value.substring(value.length() - 1)) {
        }
        return value;
    }

    @SuppressLint("SimpleDateFormat")
    public static String timeAgo(String dateTime) {
        try {
            // Null, empty or two-character input returns null, as does text the pattern cannot
            // parse.
            if (TextUtils.isEmpty(dateTime) || dateTime.length() <= 2) {
                return null;
            }
            // The pattern has no zone, so the text is read in the device's default time zone.
            Date past = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateTime);
            Date now = new Date();
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - past.getTime());
            long minutes = seconds / 60;
            long hours = seconds / 3600;
            long days = seconds / 86400;
            long weeks = seconds / 604800;
            // A month counts as 30 days and a year as 360. Example: 40 days is 3,456,000 seconds,
            // which is 5 weeks; that fails weeks < 5, so the result is "1 month ago".
            long months = seconds / 2592000;
            long years = seconds / 31104000;
            if (seconds < 60) {
                return seconds + " seconds ago";
            } else if (minutes < 60) {
                return minutes > 1 ? minutes + " minutes ago" : minutes + " minute ago";
            } else if (hours < 24) {
                return hours > 1 ? hours + " hours ago" : hours + " hour ago";
            } else if (days < 7) {
                return days > 1 ? days + " days ago" : days + " day ago";
            } else if (weeks < 5) {
                return weeks > 1 ? weeks + " weeks ago" : weeks + " week ago";
            } else if (months < 12) {
                return months > 1 ? months + " months ago" : months + " month ago";
            } else {
                return years > 1 ? years + " years ago" : years + " year ago";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String base64Decode(String base64) {
        try {
            // Every occurrence of the fixed marker is stripped before decoding with default flags;
            // any decoding failure returns an empty string.
            return new String(Base64.decode(base64.replaceAll("Wa8S", ""), 0), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAutoRotateOn(Context context) {
        // An absent setting defaults to 0 and reads as off.
        return Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0) == 1;
    }

    public static void requestPlaylistVideos(Activity context, PlaylistObject playlist) {
        Intent intent = new Intent("action.tubepro.tubis.INTENT_GET_VIDEO_BY_PLAYLIST_ID");
        intent.putExtra("playlistObject", playlist);
        context.sendBroadcast(intent);
    }


    public static void playVideoList(Activity context, ArrayList<VideoObject> frameList, int toPosition ) {
        // With no connected network, only a toast is shown and nothing is broadcast.
        if (!isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.app_no_network_please_check), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<VideoObject> resList;
        int newPosition;
        // Lists over 160 items are cut to a 51-item window whose first entry is the tapped video,
        // so the new position is 0.
        if (frameList.size() > 160) {
            // long lists are cut down to about 50 items around the selected one
            resList = new ArrayList<>();
            int range = 50;
            int index = 0;
            int size = frameList.size();
            int lastPosition = size - range;

            // Near the end the window runs backwards. For 200 items lastPosition is 150, so
            // tapping 170 takes items 170 down to 120 in reverse order, while tapping 10 takes
            // items 10 through 60.
            if (toPosition >= lastPosition) {
                for (index = toPosition; index >= toPosition - range; index--) {
                    resList.add(frameList.get(index));
                }
            }else if (toPosition < lastPosition) {
                for (index = toPosition; index <= toPosition + range; index++) {
                    resList.add(frameList.get(index));
                }
            }
            newPosition = 0;
            frameList = resList;
        } else {
            newPosition = toPosition;
        }
        Intent intent2 = new Intent("action.tubepro.tubis.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        intent2.putParcelableArrayListExtra("videoLists", frameList);
        intent2.putExtra("videoPosition", newPosition);
        context.sendBroadcast(intent2);
        context.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_HIDDEN_ADS_WHEN_PLAYING"));

    }

    // Tints the cursor drawable through reflection on TextView internals
    public static void setCursorColor(final EditText editText, @ColorInt int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes);
            // One tinted drawable fills both entries of mCursorDrawable; any reflection failure
            // leaves the cursor unchanged.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }


    public static void shareVideo(Context context, VideoObject videoObject) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Shares a YouTube watch link built from the video id; the NEW_TASK flag lets a
        // non-activity context start the chooser.
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("https://www.youtube.com/watch?v=%s", videoObject.getVideoId()));
        shareIntent.setType("text/plain");
        Intent createChooser = Intent.createChooser(shareIntent, "Complete With");
        createChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(createChooser);
    }

    public static int getOverlayWindowType() {
        // Returns TYPE_SYSTEM_ALERT before Android O (API 26) and TYPE_APPLICATION_OVERLAY from
        // then on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

    }

    public static void shareText(Context context, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        // Unlike shareVideo, this chooser gets no NEW_TASK flag.
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }


    public static PopupMenu createPopupMenu(Context theContext, View anchor) {
        // Wraps the context in the dark popup style before building the menu.
        Context context = new ContextThemeWrapper(theContext, R.style.AppCompatPopupThemeDark);
        return new PopupMenu(context, anchor);
    }
}
