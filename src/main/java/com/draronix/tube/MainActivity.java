/*
 * The app's main screen: a bottom tab bar drives a ViewPager of list fragments, a round "now
 * playing" image doubles as a menu item, and banner and interstitial ads are picked from stored
 * settings. onCreate builds the bar and pages (three or four, by menu type), builds the loading
 * dialog, loads ads, registers the broadcast receiver and starts the floating and player services
 * once the overlay permission is granted. selectTab keeps the pager page, selectedTab, icon tints
 * and label selection in step, while broadcasts can shift the highlight to the round image
 * instead. Detail fragments are stacked over the pager on the back stack and popped by
 * popVisibleFragment and onBackPressed. AppSettings holds the shared state: app-active flag,
 * player state, screen mode and menu type.
 */
package com.draronix.tube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.draronix.tube.model.MyPlayListObject;
import com.draronix.tube.model.PlaylistObject;
import com.draronix.tube.model.VideoObject;
import com.draronix.tube.player.PlayerServiceOnline;
import com.draronix.tube.player.ServiceFloating;
import com.draronix.tube.ui.BaseMainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import de.hdodenhof.circleimageview.CircleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdmobInterstitialListener;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.BackgroundFetcher;
import unnamed.BrowserFragment;
import unnamed.FacebookBannerListener;
import unnamed.InterstitialAdHandler;
import unnamed.LibraryFragment;
import unnamed.MainAdListener;
import unnamed.MainFragmentCallback;
import unnamed.MyPlaylistFragment;
import unnamed.PageChangeListener;
import unnamed.PlaylistDetailFragment;
import unnamed.PlaylistVideosFragment;
import unnamed.SearchFragment;
import unnamed.ShowBackAdRunnable;
import unnamed.TabPagerAdapter;
import unnamed.VersionCheckRunnable;

/**
 * Implements View.OnClickListener for the bottom-bar tabs and the round image, and
 * MainFragmentCallback so detail fragments can ask this activity to pop them.
 */
public class MainActivity extends BaseMainActivity implements View.OnClickListener, MainFragmentCallback {
    /**
     * Set to this in onCreate; anonymous listeners and the receiver use it as the Context for
     * theme colors and service intents.
     */
    public Activity activity;
    /**
     * Created in onCreate; the receiver, lifecycle callbacks and tab logic all read it, so none of
     * them may run before onCreate.
     */
    public AppSettings settings;

    /**
     * Main bottom menu
     */

    public CircleImageView circleImage;
    /**
     * Stays null until the first INTENT_PLAY_NEW_VIDEO broadcast; the stop branch relies on that
     * null to tell whether the image was ever set spinning.
     */
    public Animation rotateAnimation;
    /**
     * The current pager index, whose meaning depends on menu type: with type 0 index 0 is Search,
     * with type 1 index 0 is Genres and Search is 1.
     */
    public int selectedTab = 0;
    public ImageView iconTop, iconSearch, iconHistory, iconYouMore;
    public TextView labelTop, labelSearch, labelHistory, labelYouMore;
    public LinearLayout tabTop, tabSearch, tabHistory, tabYouMore;
    /**
     * Its pages come from the list built in onCreate, so an index passed to selectTab must fit
     * that list's size.
     */
    public ViewPager viewPager;


    /**
     * Fragment
     */
    public BrowserFragment genresFragment;
    /**
     * Created once in onCreate; searchFragment, libraryFragment and myPlaylistFragment are always
     * pages, genresFragment is a page only for menu type 1.
     */
    public SearchFragment searchFragment;
    public LibraryFragment libraryFragment;
    public MyPlaylistFragment myPlaylistFragment;
    /**
     * Null until a playlist detail is first opened; each new open overwrites it, so it always
     * refers to the latest added instance.
     */
    public PlaylistDetailFragment playlistDetailFragment;
    /**
     * Same rule as playlistDetailFragment, for the user's own playlists.
     */
    public PlaylistVideosFragment myPlaylistDetailFragment;

    /**
     * ADS varibles
     */
    public View facebookAdsLayout, admobAdsLayout;
    /**
     * Created only when the banner type is 1; destroyed by the hide-ads broadcast and in
     * onDestroy.
     */
    public AdView facebookAdView;
    /**
     * Rebuilt on each Facebook interstitial load; the previous instance is destroyed first.
     */
    public InterstitialAd facebookInterstitialAd;


    /**
     * Looked up from the layout only when the banner type is 2, so it stays null otherwise.
     */
    public com.google.android.gms.ads.AdView admobAdView;
    /**
     * Created only for interstitial type 2; requestAdmobInterstitial needs it non-null.
     */
    public com.google.android.gms.ads.InterstitialAd admobInterstitialAd;

    /**
     * Others variables
     */
    public AlertDialog loadingDialog;
    /**
     * Filled from the launch intent's "strVersionApp" extra; stays empty when the intent has no
     * extras, and Bundle.getString gives null when the extras lack that key.
     */
    public String appVersion = "";
    /**
     * Dispatches on the action string of each broadcast that passes the filter in
     * registerActionReceiver; actions in that filter with no matching branch below arrive and do
     * nothing.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if (strAction.equals("action.tubepro.tubis.INTENT_SHOW_ADS_BACK_PLAYER")) {
                // The back-player ad is shown only while the stored flag is 0, and the flag is set
                // to 1 at once, so repeated broadcasts show it once until something else resets
                // the flag; the ad itself runs after a 200 ms delay.
                if (settings.preferences.getInt(settings.keyAdsBackPlayer, 0) == 0) {
                    new Handler().postDelayed(new ShowBackAdRunnable(MainActivity.this), 200L);
                    settings.setAdsBackPlayerState(1);
                }
            } else if ("action.tubepro.tubis.INTENT_HIDDEN_ADS_WHEN_PLAYING".equals(strAction)) {
                // Both banner containers are hidden whichever ad type was loaded, and the Facebook
                // banner view is also destroyed so it stops loading.
                if (facebookAdsLayout != null && facebookAdsLayout.getVisibility() == View.VISIBLE) {
                    facebookAdsLayout.setVisibility(View.GONE);
                }
                if (admobAdsLayout != null && admobAdsLayout.getVisibility() == View.VISIBLE) {
                    admobAdsLayout.setVisibility(View.GONE);
                }
                if (facebookAdView != null) {
                    facebookAdView.destroy();
                }
            } else if ("action.tubepro.tubis.INTENT_SHOW_DIALOG_ADD_PLAYLIST".equals(strAction)) {
                // The video comes as a Parcelable extra under "videoObject" and is passed straight
                // to the shared add-to-playlist dialog.
                VideoObject videoObject = intent.getParcelableExtra("videoObject");
                AppHelper.showAddToPlaylistDialog(context, videoObject);
            } else if (strAction.equals("action.tubepro.tubis.ACTION_FORCE")) {
                // Finishes the activity and then ends the whole process, so running services in
                // this process stop too.
                MainActivity.this.finish();
                System.exit(0);
            } else if ("action.tubepro.tubis.INTENT_PLAY_NEW_VIDEO".equals(strAction)) {
                // Starts the endless rotation on the round image and reloads its picture from the
                // URL stored in preferences.
                rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_infinte);
                circleImage.startAnimation(rotateAnimation);
                loadPlayingImage();
            } else if ("action.tubepro.tubis.INTENT_FORCUS_CIRCLE_IMAGE_MENU_BOTTOM".equals(strAction)) {
                // Gives focus to the round image: all four labels are deselected and all icons
                // tinted normal, the image border takes the theme color, circleFocused is set, and
                // any open detail fragment is popped.
                labelTop.setSelected(false);
                labelSearch.setSelected(false);
                labelHistory.setSelected(false);
                labelYouMore.setSelected(false);
                iconTop.setColorFilter(ContextCompat.getColor(context, R.color.menu_bottom_content_normal));
                iconSearch.setColorFilter(ContextCompat.getColor(context, R.color.menu_bottom_content_normal));
                iconHistory.setColorFilter(ContextCompat.getColor(context, R.color.menu_bottom_content_normal));
                iconYouMore.setColorFilter(ContextCompat.getColor(context, R.color.menu_bottom_content_normal));
                circleImage.setBorderColor(AppUtils.getThemeColor(context));
                circleFocused = true;
                popVisibleFragment();
            } else if ("action.tubepro.tubis.INTENT_UNFORCUS_CIRCLE_IMAGE_MENU_BOTTOM".equals(strAction)) {
                // Acts only when the round image holds focus; re-selecting the stored tab restores
                // its highlight and, through selectTab, clears circleFocused and the image border.
                if (circleFocused) {
                    selectTabStatic(MainActivity.this, selectedTab);
                }
            } else if ("action.tubepro.tubis.INTENT_STOP_VIDEO_PLAYING".equals(strAction)) {
                // Runs only if a rotation was ever started; clearAnimation stops the spin and the
                // picture is reloaded.
                if (rotateAnimation != null) {
                    circleImage.clearAnimation();
                    rotateAnimation.setFillAfter(true);
                    loadPlayingImage();
                }
            } else if ("action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE".equals(strAction)) {
                MainActivity.this.finish();
            } else if (strAction.equals("action.tubepro.tubis.INTENT_GET_VIDEO_BY_PLAYLIST_ID")) {
                // The playlist arrives as a Parcelable extra and is shown as a detail fragment
                // over the pager.
                PlaylistObject item = intent.getParcelableExtra("playlistObject");
                showPlaylistDetail(MainActivity.this, item);
            } else if (strAction.equals("action.tubepro.tubis.INTENT_GET_VIDEO_BY_MYPLAYLIST_ID")) {
                // Uses the same "playlistObject" key as the branch above, but reads the user's own
                // playlist type and opens the videos fragment.
                MyPlayListObject item = intent.getParcelableExtra("playlistObject");
                showMyPlaylistDetail(MainActivity.this, item);
            }
        }
    };
    /**
     * True while the round image, not a tab, is highlighted; set by the focus broadcast and
     * cleared in selectTab.
     */
    public boolean circleFocused = false;
    /**
     * Set by the first registerActionReceiver call and checked by later ones.
     */
    public boolean actionReceiverRegistered = false;

    /**
     * Static entry point used by the receiver; it simply adds the detail fragment on the given
     * activity.
     */
    public static void showPlaylistDetail(MainActivity activity, PlaylistObject item) {
        activity.addPlaylistDetailFragment(item);
    }

    private void registerActionReceiver() {
        // onCreate and every onResume call this; a second registration would deliver each
        // broadcast twice, so only the first one registers.
        if (actionReceiverRegistered) return;
        actionReceiverRegistered = true;
        // Each action listed here can reach onReceive; the dispatch there handles only some of
        // them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.tubepro.tubis.INTENT_CHANGE_COLOR_STYLE");
        intentFilter.addAction("action.tubepro.tubis.INTENT_SHOW_ADS_BACK_PLAYER");
        intentFilter.addAction("action.tubepro.tubis.INTENT_HIDDEN_ADS_WHEN_PLAYING");
        intentFilter.addAction("action.tubepro.tubis.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        intentFilter.addAction("action.tubepro.tubis.INTENT_SHOW_DIALOG_ADD_PLAYLIST");
        intentFilter.addAction("action.tubepro.tubis.ACTION_FORCE");
        intentFilter.addAction("action.tubepro.tubis.ACTION_REFRESH_FAVORITE");
        intentFilter.addAction("action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE");
        intentFilter.addAction("action.tubepro.tubis.INTENT_PLAY_NEW_VIDEO");
        intentFilter.addAction("action.tubepro.tubis.INTENT_STOP_VIDEO_PLAYING");
        intentFilter.addAction("action.tubepro.tubis.INTENT_FORCUS_CIRCLE_IMAGE_MENU_BOTTOM");
        intentFilter.addAction("action.tubepro.tubis.INTENT_UNFORCUS_CIRCLE_IMAGE_MENU_BOTTOM");
        intentFilter.addAction("action.tubepro.tubis.INTENT_GET_VIDEO_BY_MYPLAYLIST_ID");
        intentFilter.addAction("action.tubepro.tubis.INTENT_GET_VIDEO_BY_PLAYLIST_ID");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Resolves a string resource; used where getString was not called directly.
     */
    public String getStringById(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void popFragmentFirst() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Checks the playlist detail first and the user-playlist detail second, popping at most one
     * entry per call even when both are visible.
     */
    public final void popVisibleFragment() {
        Fragment visibleFragment = playlistDetailFragment;
        if (visibleFragment != null && visibleFragment.isVisible()) {
            popFragmentFirst();
        } else {
            visibleFragment = myPlaylistDetailFragment;
            if (visibleFragment != null && visibleFragment.isVisible()) {
                popFragmentFirst();
            }
        }
    }


    /**
     * Tints the icons from selectedTab. Menu type 0 has no Top tab, so indices 0 to 2 map to
     * Search, History and YouMore and iconTop is left alone; any other type maps 0 to 3 onto Top,
     * Search, History, YouMore. For example, type 1 with selectedTab 2 gives History the theme
     * color and the other three the normal color. An index outside those ranges changes no icon.
     */
    public final void updateTabIcons() {
        if (settings.getMenuType() == 0) {
            if (selectedTab == 0) {
                iconSearch.setColorFilter(AppUtils.getThemeColor(activity));
                iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            } else if (selectedTab == 1) {
                iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconHistory.setColorFilter(AppUtils.getThemeColor(activity));
                iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            } else if (selectedTab == 2) {
                iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconYouMore.setColorFilter(AppUtils.getThemeColor(activity));
            }
        } else {
            if (selectedTab == 0) {
                iconTop.setColorFilter(AppUtils.getThemeColor(activity));
                iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            } else if (selectedTab == 1) {
                iconTop.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconSearch.setColorFilter(AppUtils.getThemeColor(activity));
                iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            } else if (selectedTab == 2) {
                iconTop.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconHistory.setColorFilter(AppUtils.getThemeColor(activity));
                iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            } else if (selectedTab == 3) {
                iconTop.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                iconYouMore.setColorFilter(AppUtils.getThemeColor(activity));
            }
        }

    }

    /**
     * Starts PlayerServiceOnline after a 1500 ms pause spent in BackgroundFetcher's background
     * step, so the service does not start in the same moment as the floating service.
     */
    public final void startPlayerService() {
        new BackgroundFetcher(this) {
            @Override
            public void fetchInBackground() {
                try {
                    // An interrupt only logs the trace; onFetchFinished still starts the service.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFetchFinished() {
                Intent playerService = new Intent(MainActivity.this.activity, PlayerServiceOnline.class);
                MainActivity.this.startService(playerService);
            }
        }.start();
    }

    /**
     * Sets up the StartApp SDK with this app's id, turns off its automatic interstitial and splash
     * so only this explicit ad appears, then loads one ad and shows it as soon as it arrives. The
     * loading dialog opened by loadInterstitialAd is dismissed when the ad is displayed, when it
     * cannot be displayed, or when loading fails; adHidden and adClicked do nothing.
     */
    public final void initStartAppAds() {
        StartAppSDK.init(this, this.getString(R.string.startapp_app_id), false);
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();
        final StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {

            @Override
            public void onReceiveAd(Ad arg0) {
                startAppAd.showAd(new AdDisplayListener() {

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        dismissLoading(MainActivity.this);
                    }

                    @Override
                    public void adHidden(Ad ad) {
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                        dismissLoading(MainActivity.this);
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0) {
                dismissLoading(MainActivity.this);
            }
        });
    }

    /**
     * Loads the playing video's image URL from the KEY_IMAGE_PLAYING preference into the round
     * image with Picasso, showing the disc drawable while loading and on error; a stored empty
     * string shows the disc drawable directly without a request.
     */
    public void loadPlayingImage() {
        String linkImage = settings.preferences.getString("KEY_IMAGE_PLAYING", "someone@mail.example");
        if (!TextUtils.isEmpty(linkImage)) {
            RequestCreator request = Picasso.with(this).load(linkImage);
            request.placeholder(R.drawable.ic_disc_01);
            request.error(R.drawable.ic_disc_01);
            request.into(circleImage, null);
        } else {
            circleImage.setImageResource(R.drawable.ic_disc_01);
        }
    }

    /**
     * Nothing loads while the player is running. Otherwise the interstitial type picks the
     * network: 0 StartApp, 1 Facebook, 2 AdMob, and any other value loads no ad. Each network path
     * opens the loading dialog before loading, so the matching ad listener is where it must be
     * closed.
     */
    public void loadInterstitialAd() {
        if (!settings.isPlayerRunning()) {
            if (settings.getInterstitialAdsType() == 0) {
                showLoading();
                initStartAppAds();
            } else if (settings.getInterstitialAdsType() == 1) {
                showLoading();
                if (facebookInterstitialAd != null) {
                    facebookInterstitialAd.destroy();
                    facebookInterstitialAd = null;
                }
                // Uses the stored Facebook placement id and hands ad events to
                // InterstitialAdHandler with this activity.
                facebookInterstitialAd = new InterstitialAd(this, settings.getFacebookInterstitialId());
                facebookInterstitialAd.setAdListener(new InterstitialAdHandler(this));
                facebookInterstitialAd.loadAd();
            } else if (settings.getInterstitialAdsType() == 2) {
                showLoading();
                showLoading();
                // Initializes AdMob with the app id before creating the interstitial; the request
                // goes through requestAdmobInterstitial, which skips it if one is already pending
                // or ready.
                MobileAds.initialize(activity, getString(R.string.admob_app_id));
                admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitialAd.setAdUnitId(getString(R.string.admob_unitid_interstitial));
                admobInterstitialAd.setAdListener(new AdmobInterstitialListener(this));
                requestAdmobInterstitial();
            }
            //Else load no ads
        }
    }

    /**
     * Looks up both banner containers on each call and shows at most one of them. The stored
     * banner type defaults to 3, which matches no network, so both stay hidden; both are also
     * hidden while the player is running.
     */
    public void loadBannerAds() {
        facebookAdsLayout = findViewById(R.id.layout_ads_facebook);
        admobAdsLayout = findViewById(R.id.layout_ads_admob);
        if (!settings.isPlayerRunning()) {
            if (settings.preferences.getInt(settings.keyBannerAdsType, 3) == 1) {
                admobAdsLayout.setVisibility(View.GONE);
                facebookAdsLayout.setVisibility(View.VISIBLE);
                // A new Facebook banner is built each time this branch runs, using the stored
                // placement id, with a 50 dp height.
                facebookAdView = new AdView(this, settings.preferences.getString(settings.keyFacebookBannerId, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                // The banner is added into banner_container inside the Facebook layout.
                LinearLayout adViewFacebook = findViewById(R.id.banner_container);
                adViewFacebook.addView(facebookAdView);
                facebookAdView.setAdListener(new FacebookBannerListener(this));
                facebookAdView.loadAd();

            } else if (settings.preferences.getInt(settings.keyBannerAdsType, 3) == 2) {
                admobAdsLayout.setVisibility(View.VISIBLE);
                facebookAdsLayout.setVisibility(View.GONE);
                MobileAds.initialize(this, getStringById(R.string.admob_app_id));
                admobAdView = findViewById(R.id.ad_view);
                // Devices listed through addTestDevice receive test ads from AdMob instead of live
                // ones.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("5505BC2231AB107ADE148F0463315F45")
                        .addTestDevice("2F8B27387DD0ACBC48B47ABCB0508AF5")
                        .addTestDevice("ED9019F52806C47E5881A3ED63050565")
                        .addTestDevice("5AC4A7513CCEECB061F3D06FBAE68F2D")
                        .build();
                admobAdView.loadAd(adRequest);
                // The listener is attached after loadAd has been called on the layout's ad view.
                admobAdView.setAdListener(new MainAdListener(this));

            } else {
                admobAdsLayout.setVisibility(View.GONE);
                facebookAdsLayout.setVisibility(View.GONE);
            }
        } else {
            admobAdsLayout.setVisibility(View.GONE);
            facebookAdsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when back is pressed with no player running. "Exit" marks the app inactive and
     * finishes; "Ok" closes the dialog and opens this package's store page. The button tints are
     * set after show because AlertDialog buttons do not exist before the dialog is shown.
     */
    public void showRateDialog() {
        AlertDialog.Builder alertDialog = AppUtils.createAlertDialogBuilder(activity);
        alertDialog.setTitle("Rate for us")
                .setMessage(activity.getResources().getString(R.string.exit_app_messager))
                .setCancelable(true)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settings.setAppActive(false);
                        MainActivity.this.finish();
                    }
                }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                AppUtils.openUrl(MainActivity.this.activity, "https://play.google.com/store/apps/details?id=" + getPackageName());
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppUtils.getThemeColor(activity));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppUtils.getThemeColor(activity));
    }


    /**
     * Request code 1234 is the overlay-permission screen opened from onCreate. While permission is
     * still missing the settings screen is reopened with the same code, so the user returns to it
     * until they grant it; once granted, the floating and player services start. Below Android M
     * nothing is done here.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1234);
            } else {
                Intent floatService = new Intent(this, ServiceFloating.class);
                startService(floatService);
                startPlayerService();
            }
        }
    }

    /**
     * Back never reaches the default handling. With a screen mode above 0 it asks the floating
     * player to show in that mode; otherwise it pops an open detail fragment; otherwise, while the
     * player is running and its playing state is above 0, it sends the user to the home screen so
     * playback continues. A running but not playing player gets ACTION_NOTIFICATION_CLOSE, which
     * this activity's receiver also handles by finishing. With no player running the rate dialog
     * appears.
     */
    @Override
    public void onBackPressed() {
        if (settings.getScreenMode() > 0) {
            Intent intent = new Intent("action.tubepro.tubis.INTENT_FLOAT_SHOW");
            intent.putExtra("showFloat", settings.getScreenMode());
            sendBroadcast(intent);
        } else {
            Fragment visibleFragment = playlistDetailFragment;
            if (visibleFragment != null && visibleFragment.isVisible()) {
                popFragmentFirst();
            } else {
                visibleFragment = myPlaylistDetailFragment;
                if (visibleFragment != null && visibleFragment.isVisible()) {
                    popFragmentFirst();
                } else {
                    if (settings.isPlayerRunning()) {
                        if (settings.getPlayingState() > 0) {
                            // FLAG_ACTIVITY_NEW_TASK is set on the home intent so the launcher
                            // opens in its own task.
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startMain);
                        } else {
                            sendBroadcast(new Intent("action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE"));
                        }
                    } else {
                        showRateDialog();
                    }
                }
            }
        }
    }

    /**
     * Maps the clicked view to a pager index by menu type: with type 0 there is no Top page, so
     * Search, History and YouMore map to 0, 1, 2; with type 1 they map to 1, 2, 3. For example,
     * tapping History gives index 1 under type 0 and 2 under type 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The round image reacts only while the player is running: it broadcasts the click and
            // highlights itself the same way the focus broadcast does, but this branch does not
            // set circleFocused.
            case R.id.img_circle_menu_bottom:
                if (settings.isPlayerRunning()) {
                    sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CIRCLE_IMAGE_MENU_BOTTOM_CLICK"));
                    labelTop.setSelected(false);
                    labelSearch.setSelected(false);
                    labelHistory.setSelected(false);
                    labelYouMore.setSelected(false);
                    iconTop.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                    iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                    iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                    iconYouMore.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
                    circleImage.setBorderColor(AppUtils.getThemeColor(activity));
                }
                return;
            // The Top tab is visible only for menu type 1, where index 0 is the Genres page.
            case R.id.ll_bottom_top:
                selectTab(0);
                return;
            case R.id.ll_bottom_search:
                if (settings.getMenuType() == 0) {
                    selectTab(0);
                } else {
                    selectTab(1);
                }
                return;
            case R.id.ll_bottom_history:
                if (settings.getMenuType() == 0) {
                    selectTab(1);
                } else {
                    selectTab(2);
                }
                return;
            case R.id.ll_bottom_you_more:
                if (settings.getMenuType() == 0) {
                    selectTab(2);
                } else {
                    selectTab(3);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Order matters below: settings must exist before any tab or ad code reads it, circleImage
        // must be found before selectTab sets its border, and loadingDialog must be built before
        // loadInterstitialAd calls showLoading.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        settings = new AppSettings(this);
        // Marks the app active; onPause, onDestroy and the Home and Recents keys clear it again,
        // and onResume sets it back.
        settings.setAppActive(true);
        AppUtils.requestStoragePermissions(this);

        // A missing network only produces a toast; setup continues.
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.app_no_network_please_check), Toast.LENGTH_SHORT).show();
        }
        AdSettings.addTestDevice("98e21823-0a80-4019-ac34-ddfe51365782");
        View mainBottomMenu = findViewById(R.id.main_menu_bottom);

        tabTop = findViewById(R.id.ll_bottom_top);
        tabTop.setOnClickListener(this);
        tabSearch = findViewById(R.id.ll_bottom_search);
        tabSearch.setOnClickListener(this);
        tabHistory = findViewById(R.id.ll_bottom_history);
        tabHistory.setOnClickListener(this);
        tabYouMore = findViewById(R.id.ll_bottom_you_more);
        tabYouMore.setOnClickListener(this);

        iconTop = findViewById(R.id.ic_bottom_top);
        iconSearch = findViewById(R.id.ic_bottom_search);
        iconHistory = findViewById(R.id.ic_bottom_history);
        iconYouMore = findViewById(R.id.ic_bottom_you_more);


        labelTop = findViewById(R.id.txt_bottom_top);
        labelSearch = findViewById(R.id.txt_bottom_search);
        labelHistory = findViewById(R.id.txt_bottom_history);
        labelYouMore = findViewById(R.id.txt_bottom_you_more);
        // Two states: selected labels take the theme color and all others the normal color, so
        // selectTab only has to toggle setSelected.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
        ColorStateList colorStateList = new ColorStateList(states,
                new int[]{AppUtils.getThemeColor(activity), ContextCompat.getColor(this, R.color.menu_bottom_content_normal)});

        labelTop.setTextColor(colorStateList);
        labelSearch.setTextColor(colorStateList);
        labelHistory.setTextColor(colorStateList);
        labelYouMore.setTextColor(colorStateList);
        // Runs before any tab is selected, with selectedTab still 0, so the first page's icon
        // starts tinted.
        updateTabIcons();

        circleImage = findViewById(R.id.img_circle_menu_bottom);
        circleImage.setOnClickListener(this);
        loadPlayingImage();

        // Hidden by default; only menu type 1 shows it again below, together with the Genres page.
        tabTop.setVisibility(View.GONE);

        viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        List<Fragment> tabFragments = new ArrayList<>();
        genresFragment = new BrowserFragment();

        searchFragment = new SearchFragment();
        libraryFragment = new LibraryFragment();
        myPlaylistFragment = new MyPlaylistFragment();
        List<String> titles = new ArrayList<>();
        // Menu type 1 puts Genres first, giving pages Genres, Search, HF, My Playlist; any other
        // type gives Search, HF, My Playlist. This is the index shift onClick and updateTabIcons
        // follow.
        if (settings.getMenuType() == 1) {
            tabFragments.add(genresFragment);
            titles.add("Genres");
            tabTop.setVisibility(View.VISIBLE);
        }


        tabFragments.add(searchFragment);
        tabFragments.add(libraryFragment);
        tabFragments.add(myPlaylistFragment);


        titles.add("Search");
        titles.add("HF");
        titles.add("My Playlist");
        // Pages and titles are assigned straight to the adapter before it is attached to the
        // pager.
        adapter.fragments = tabFragments;
        adapter.titles = titles;
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count, so the pager keeps every page alive and switching tabs
        // does not recreate fragments.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Selects the first page and sets labels, icons and the round image border to match.
        selectTab(0);
        // Added after the first selectTab, so that initial selection does not reach
        // PageChangeListener.
        viewPager.addOnPageChangeListener(new PageChangeListener(this, adapter));
        // The loading dialog cannot be cancelled by the user and has a transparent window;
        // showLoading does nothing while it is null.
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);
        loadingDialog = builder.create();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The interstitial and banner are loaded after the dialog exists, so the loading dialog
        // can be shown for the interstitial.
        loadInterstitialAd();
        loadBannerAds();
        // Registers the receiver; onResume calls this again, which then returns at once.
        registerActionReceiver();

        // The floating player needs the overlay permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission, the system overlay settings for this package open with
            // request 1234, and onActivityResult carries on once the user returns.
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())), 1234);
            } else {
                // With permission already granted, the floating service starts first and the
                // player service follows after the delay in startPlayerService.
                startService(new Intent(MainActivity.this, ServiceFloating.class));
                startPlayerService();
            }
        } else {
            // Below Android M the overlay permission is granted at install, so both services start
            // at once.
            startService(new Intent(MainActivity.this, ServiceFloating.class));
            startPlayerService();
        }

        // The version string is taken from the launch intent's extras when present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appVersion = bundle.getString("strVersionApp");
        }
        // The version check runs on its own thread, off the main thread.
        new Thread(new VersionCheckRunnable( this)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        settings.setAppActive(false);
        unregisterReceiver(actionReceiver);
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        settings.setAppActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        settings.setAppActive(true);
        if (!settings.isPlayerRunning()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    startService(new Intent(activity, PlayerServiceOnline.class));
                }
            } else {
                startService(new Intent(activity, PlayerServiceOnline.class));
            }
        }
        registerActionReceiver();
    }

    /**
     * Does nothing if the dialog has not been built yet.
     */
    public final void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Sends a request only when no ad is loading and none is ready, so repeated calls do not stack
     * requests. admobInterstitialAd must already exist, as created in the type 2 branch of
     * loadInterstitialAd.
     */
    public final void requestAdmobInterstitial() {
        if (!admobInterstitialAd.isLoading() && !admobInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("5505BC2231AB107ADE148F0463315F45")
                    .addTestDevice("ED9019F52806C47E5881A3ED63050565")
                    .addTestDevice("2F8B27387DD0ACBC48B47ABCB0508AF5")
                    .addTestDevice("5AC4A7513CCEECB061F3D06FBAE68F2D")
                    .build();

            admobInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Static entry point used by the receiver to restore the stored tab.
     */
    public static void selectTabStatic(MainActivity activity, int index) {
        activity.selectTab(index);
    }

    /**
     * The Recents key marks the app inactive in settings, just as pausing the activity does.
     */
    @Override
    public void onRecentsPressed() {
        settings.setAppActive(false);
    }

    /**
     * Static entry point used by the receiver to open a user playlist.
     */
    public static void showMyPlaylistDetail(MainActivity context, MyPlayListObject item) {
        context.addMyPlaylistDetailFragment(item);
    }

    /**
     * Steps run in this order: move the pager, store the index, ask the floating player to show
     * when the screen mode is above 0, tint icons (which reads selectedTab, so it must follow the
     * assignment), pop any detail fragment, then take the highlight back from the round image and
     * select one label. For example, menu type 0 with index 1 selects the History label and
     * deselects Search and YouMore.
     */
    public final void selectTab(int index) {
        viewPager.setCurrentItem(index);
        this.selectedTab = index;
        if (settings.getScreenMode() > 0) {
            Intent intent = new Intent("action.tubepro.tubis.INTENT_FLOAT_SHOW");
            intent.putExtra("showFloat", settings.getScreenMode());
            sendBroadcast(intent);
        }
        updateTabIcons();
        popVisibleFragment();
        circleImage.setBorderColor(ContextCompat.getColor(activity, R.color.menu_bottom_content_normal));
        circleFocused = false;
        // Label mapping follows the same index shift as the icons: type 0 has no Top label.
        if (settings.getMenuType() == 0) {
            switch (index) {
                case 0:
                    labelSearch.setSelected(true);
                    labelHistory.setSelected(false);
                    labelYouMore.setSelected(false);
                    return;
                case 1:
                    labelSearch.setSelected(false);
                    labelHistory.setSelected(true);
                    labelYouMore.setSelected(false);
                    return;
                case 2:
                    labelSearch.setSelected(false);
                    labelHistory.setSelected(false);
                    labelYouMore.setSelected(true);
                    return;
                // An index outside 0 to 2 leaves every label unchanged.
                default:
                    return;
            }
        } else {
            switch (index) {
                case 0:
                    labelTop.setSelected(true);
                    labelSearch.setSelected(false);
                    labelHistory.setSelected(false);
                    labelYouMore.setSelected(false);
                    return;
                case 1:
                    labelTop.setSelected(false);
                    labelSearch.setSelected(true);
                    labelHistory.setSelected(false);
                    labelYouMore.setSelected(false);
                    return;
                case 2:
                    labelTop.setSelected(false);
                    labelSearch.setSelected(false);
                    labelHistory.setSelected(true);
                    labelYouMore.setSelected(false);
                    return;
                case 3:
                    labelTop.setSelected(false);
                    labelSearch.setSelected(false);
                    labelHistory.setSelected(false);
                    labelYouMore.setSelected(true);
                    return;
                // An index outside 0 to 3 leaves every label unchanged.
                default:
                    return;
            }
        }
    }

    /**
     * Each call creates a new detail fragment, passes the playlist under "playlistObject", and
     * adds it over the pager in frameMain rather than replacing, so the pages stay beneath it. The
     * back-stack entry is what popFragmentFirst removes. commit only schedules the transaction, so
     * when called on the main thread the listener set just after is in place before the fragment
     * is attached.
     */
    public final void addPlaylistDetailFragment(PlaylistObject item) {
        playlistDetailFragment = new PlaylistDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("playlistObject", item);
        playlistDetailFragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frameMain, playlistDetailFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        playlistDetailFragment.listener = this;
    }

    /**
     * Same pattern as addPlaylistDetailFragment, for the user's own playlists, using the same
     * argument key.
     */
    public final void addMyPlaylistDetailFragment(MyPlayListObject item) {
        myPlaylistDetailFragment = new PlaylistVideosFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("playlistObject", item);
        myPlaylistDetailFragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frameMain, myPlaylistDetailFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        myPlaylistDetailFragment.listener = this;
    }

    /**
     * Dismisses only a dialog that exists and is showing, so extra calls from several ad callbacks
     * are harmless; static so ad listeners can call it with the activity.
     */
    public static void dismissLoading(MainActivity context) {
        if (context.loadingDialog != null && context.loadingDialog.isShowing()) {
            context.loadingDialog.dismiss();
        }
    }

    /**
     * The Home key also marks the app inactive.
     */
    @Override
    public void onHomePressed() {
        settings.setAppActive(false);
    }
}
