/*
 * Hosts the Unity game view inside an Android activity and gives the game static entry points for
 * interstitial and rewarded ads, in-app purchases, analytics, microphone opt-out and Play Games
 * achievements and leaderboards. Most entry points put a code in a Message and pass it to the
 * handler built in onCreate, whose switch moves the visible work onto the UI thread with
 * runOnUiThread. Results go back to the game through UnityPlayer.UnitySendMessage to the
 * "ExternalInterfaceHandler" object. The handler, billing helper, tracker, activity and preference
 * editor are static and only set in onCreate, so the static entry points need onCreate to have run
 * first. While the player is signed out, achievements and best scores are cached in "GameServices"
 * preferences, and cached achievements are replayed once after the first successful sign-in.
 */
package com.talrono.basketballstreethero;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dumadu.google.playgames.BaseGameActivity;
import com.dumadu.iab.util.IabHelper;
import com.dumadu.iab.util.IabResult;
import com.dumadu.iab.util.Inventory;
import com.dumadu.iab.util.Purchase;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Acts as its own rewarded video listener, so the callbacks at the end of the class track the
 * loading flag, reload after close or failure, and report rewards to the game.
 */
public class Basketball extends BaseGameActivity implements RewardedVideoAdListener {
    private RewardedVideoAd mRewardedVideoAd;
    protected UnityPlayer mUnityPlayer;
    private static final int SHOW_VIDEO = 12;
    /**
     * Set to true when a rewarded video request starts and back to false in
     * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad, so loadRewardedVideoAd cannot
     * start a second request while one is pending.
     */
    boolean isVideoLoading;
    private AdView banner;
    /**
     * Static, so once the inventory query or a purchase sets it, it holds for the rest of the
     * process. Nothing shown resets it to false. Every interstitial load and show path checks it
     * first.
     */
    private static boolean RemovedAds = false;
    private InterstitialAd interstitial;
    private FrameLayout layout;
    /**
     * Null until the first "No Videos Available.." message; after that one Toast is reused so
     * repeated failures update its text instead of stacking new toasts.
     */
    Toast toast;

    /**
     * The handler's switch codes: the values 1 to 13 are all distinct, so each code reaches
     * exactly one case.
     */
    private static final int STOP_ALPHONSO = 4;
    private static final int START_ALPHONSO = 3;
    private static final int INITIALIZE = 1;
    private static final int OPTOUT = 2;
    private static final int SHOW_TOAST = 5;
    private static final int SHOW_INTERSTITIAL = 6;
    private static final int SHOW_BANNER_BOTTOM = 10;
    private static final int SHOW_BANNER_TOP = 9;
    private static final int HIDE_BANNER = 11;
    private static final int SHOW_EXIT = 7;
    private static final int GOOGLE_LOGIN = 8;
    private static final int SHOW_LAUNCH_AD = 13;
    private View mDecorView;
    private static Tracker tracker;
    /**
     * These product IDs are compared by equals in the billing listeners; the coin and unlock SKUs
     * are consumed after purchase, while remove-ads is only ever detected as owned.
     */
    private static final String REMOVE_ADS_SKU = "com.basketball.removeads";
    private static final String COINS_SKU_5000 = "com.basketball.coins5000";
    private static final String COINS_SKU_16500 = "com.basketball.coins16500";
    private static final String COINS_SKU_30000 = "com.basketball.coins30000";
    private static final String UNLOCK_PLAYERS_SKU = "com.basketball.unlock_players";
    private static final String UNLOCK_BALLS_SKU = "com.basketball.unlock_balls";
    private static final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlsW114xrJ5oUJHDgxNH8XL8TbrK29AUhLbp06Y3LcFLOkz3aSqlyjB3lo1yVv4JY63QUqMu2akeCb1ZWizcGnTbCMAiySlS8C00gafa6NvkT/2P7O6UCd9kQFacz17r4Mye/ako5JEcMLlDLYCFmDbucdnA6wNIg4qhqdszghKmholomuHw7LufbDEPDV3Zg+sLlIZwGX4aD+Kanf/54A/W3RD5mC7ZGcHBzgUgWyQDOKLbv9bY6EUNG3CPeViRlzz4thVmikymrc91GN5zJs0utPmUxM/AQkvNbYzP5QuWsUmuhmSVAQy1t4FFlyoY8fs8ibkmOC450lKbczL3aiQIDAQAB";
    private static IabHelper billingHelper;
    private static GoogleAnalytics analytics;
    /**
     * purchaseItem passes the literal 20001, which has the same value, so onActivityResult can
     * hand that result to the billing helper.
     */
    private static final int RC_INAPP = 20001;
    SharedPreferences sharedpreferences;
    /**
     * A static editor on the "AlphonsoMicStatus" preferences, so that the static micStatus can
     * write KEY_OPTOUT_CLICK; it is null until onCreate runs.
     */
    static SharedPreferences.Editor editor;
    private static IabHelper.QueryInventoryFinishedListener inventoryFinishedListener;
    private static IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
    private static IabHelper.OnConsumeFinishedListener consumeFinishedListener;
    /**
     * Set to true when the exit interstitial is shown, so that closing that ad opens the exit
     * dialog instead of preloading another ad; the dialog's "No" button sets it back to false.
     */
    private static boolean exit = false;
    /**
     * Null while signed out, and set by the sign-in callbacks. A non-null value makes achievement
     * and score calls go straight to Play Games instead of the local cache.
     */
    private static GoogleApiClient gamesClient;

    static final String KEY_OPTOUT_CLICK = "optout_Click";
    static final String KEY_OPTOUT_CLICK_TEMP = "optout_Click_temp";
    private static boolean alphonsServiceInitialized = false;
    /**
     * The static entry points call handleMessage directly, so the switch runs on the caller's
     * thread, and each case posts its real work with runOnUiThread.
     */
    private static Handler handler;
    private static Activity activity;
    /**
     * Shared between the caller and the SHOW_TOAST runnable; the runnable reads it when it runs,
     * not when it is posted.
     */
    static String toastmessage = "";
    boolean alphonsoFlag;

    static {
        // Looks only for an owned remove-ads purchase. On a failed query, or when that purchase is
        // absent, nothing is sent to the game and RemovedAds keeps its value.
        inventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                if (!result.isFailure()) {
                    Purchase purchase = inv.getPurchase(REMOVE_ADS_SKU);
                    if (purchase != null) {
                        RemovedAds = true;
                        purchaseSuccess();
                    }
                }
            }
        };

        // Three outcomes: a failure sends "false"; remove-ads sets the flag and sends "true"; a
        // coin or unlock SKU is consumed first and its result is reported later by
        // consumeFinishedListener. Any other SKU sends nothing.
        purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                if (result.isFailure()) {
                    purchaseFailure();
                } else if (info.getSku().equals(Basketball.REMOVE_ADS_SKU)) {
                    RemovedAds = true;
                    purchaseSuccess();
                } else if (info.getSku().equals(Basketball.COINS_SKU_5000) || info.getSku().equals(Basketball.COINS_SKU_16500) ||
                        info.getSku().equals(Basketball.COINS_SKU_30000) || info.getSku().equals(Basketball.UNLOCK_BALLS_SKU) ||
                        info.getSku().equals(Basketball.UNLOCK_PLAYERS_SKU)) {
                    // Consuming lets the same SKU be bought again; success is not reported until
                    // the consume finishes.
                    billingHelper.consumeAsync(info, consumeFinishedListener);
                }
            }
        };

        consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isSuccess()) {
                    purchaseSuccess();
                } else {
                    purchaseFailure();
                }
            }
        };
    }

    private ResultReceiver mStatusReceiver = null;
    private ResultReceiver mIdentificationReceiver = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_game_screen);
        layout = findViewById(R.id.game_view);
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // The Unity view is added into the game_view container of the layout, and all input events
        // below are forwarded to this player.
        mUnityPlayer = new UnityPlayer(this);
        mUnityPlayer.requestFocus();
        layout.addView(mUnityPlayer.getView());
        mDecorView = getWindow().getDecorView();

        // The tracker is stored statically because analyticsEvent and analyticsScreen are static
        // and are called from the game.
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getString(R.string.ga_trackingId));
        tracker.enableAutoActivityTracking(true);
        tracker.enableAdvertisingIdCollection(true);

        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_interstitial));
        // After any interstitial closes, this either continues the exit flow (exit is true) or
        // preloads the next ad, unless ads were removed.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (exit) {
                    nativeExitPopup();
                } else if (!RemovedAds) loadInterstitialAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                analyticsEvent("Ads_Total Interstitials are shown_Total Interstitials are shown", null);
            }
        });

        // The first rewarded video load starts here so that a video may be ready before the game
        // first asks for one.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        activity = this;

        // Holds KEY_OPTOUT_CLICK, which micStatus writes and setOptoutOption reads.
        sharedpreferences = getSharedPreferences("AlphonsoMicStatus", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        final List<String> moreSkus = new ArrayList<>();
        moreSkus.add(REMOVE_ADS_SKU);
        moreSkus.add(COINS_SKU_5000);
        moreSkus.add(COINS_SKU_16500);
        moreSkus.add(COINS_SKU_30000);
        moreSkus.add(UNLOCK_BALLS_SKU);
        moreSkus.add(UNLOCK_PLAYERS_SKU);

        // Setup is asynchronous, and the inventory query only runs if setup succeeds. If it fails,
        // RemovedAds stays false for this session even for a player who owns remove-ads.
        billingHelper = new IabHelper(this, base64EncodedPublicKey);
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    billingHelper.queryInventoryAsync(true, moreSkus, inventoryFinishedListener);
                }
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case INITIALIZE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });

                        break;
                    case STOP_ALPHONSO:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        break;
                    case START_ALPHONSO:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    // Builds a new Toast each time from the current toastmessage, unlike the
                    // SHOW_VIDEO case, which reuses the toast field.
                    case SHOW_TOAST:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Basketball.this, toastmessage, Toast.LENGTH_SHORT).show();

                            }
                        });
                        break;
                    // Starts the Play Games sign-in; the outcome arrives in onSignInSucceeded or
                    // onSignInFailed.
                    case GOOGLE_LOGIN:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                beginUserInitiatedSignIn();
                            }
                        });
                        break;
                    // The request is always counted. When no ad is ready, this request shows
                    // nothing and only starts a load, so that a later request can show an ad.
                    case SHOW_INTERSTITIAL:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                analyticsEvent("Ads_Total Interstitial requests from game_Total Interstitial requests from game", null);
                                if (!RemovedAds) {
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    } else loadInterstitialAd();
                                }
                            }
                        });
                        break;
                    // Same as SHOW_INTERSTITIAL, but with launch-specific events, including an
                    // extra event when an ad is actually shown.
                    case SHOW_LAUNCH_AD:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                analyticsEvent("Ads_Total Interstitial requests from game_OnLaunch Interstitial requests from game", null);
                                if (!RemovedAds) {
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                        analyticsEvent("Ads_Total Interstitial shown on launch_Total Interstitial shown on launch", null);
                                    } else loadInterstitialAd();
                                }
                            }
                        });
                        break;
                    case SHOW_BANNER_TOP:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            }
                        });
                        break;
                    case SHOW_BANNER_BOTTOM:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            }
                        });
                        break;
                    case HIDE_BANNER:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        break;
                    case OPTOUT:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                            }
                        });
                        break;
                    // With ads removed, the activity finishes with no dialog. If a loaded ad
                    // exists and exit is not yet set, the ad is shown and exit is set, so
                    // onAdClosed opens the dialog. Otherwise the dialog opens at once.
                    case SHOW_EXIT:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                analyticsEvent("Ads_Total Interstitial requests from game_Exit Interstitial requests from game", null);
                                if (!RemovedAds) {
                                    if (!exit && interstitial.isLoaded()) {
                                        interstitial.show();
                                        exit = true;
                                    } else {
                                        nativeExitPopup();
                                    }
                                } else {
                                    finish();
                                }
                            }
                        });
                        break;

                    // A loaded video is shown and its reward comes later through onRewarded.
                    // Otherwise the player sees a toast, the game gets "VideoAds_false", and a new
                    // load is started.
                    case SHOW_VIDEO:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (mRewardedVideoAd.isLoaded()) {

                                    mRewardedVideoAd.show();
                                    Log.e("test", "isLoaded");
                                } else {
                                    toastmessage = "No Videos Available..";

                                    try {
                                        // Throws while no toast has been created yet
                                        toast.getView().isShown();
                                        toast.setText(toastmessage);
                                    } catch (Exception e) {
                                        toast = Toast.makeText(Basketball.this, toastmessage, Toast.LENGTH_SHORT);
                                    }
                                    toast.show();

                                    UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "VideoAds_false");

                                    Log.e("test", "Video Ad Failed: is not Loaded");
                                    Log.e("test", "is not Loaded");
                                    loadRewardedVideoAd();

                                }

                            }
                        });
                        break;


                }

            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An interstitial is requested on each start unless ads were removed or one is already
        // loaded or loading, so one may be ready for the first show request.
        if (!RemovedAds) loadInterstitialAd();
        // Paired with reportActivityStop in onStop, so analytics sees the activity's visible
        // lifetime.
        analytics.reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        analytics.reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // The Unity player is shut down before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(request, response, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(request, response, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        // The immersive flags are set again on each gain of focus, and only on KitKat or later,
        // where these flags exist.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-character key events go straight to Unity; the others go through normal dispatch,
        // which reaches onKeyDown and onKeyUp, and these also inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns Unity's own handled result, so keys such as Back reach the game and not the
        // activity's default handling.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * The dialog cannot be cancelled, so the player must choose: "Yes" finishes the activity,
     * while "No" clears exit and preloads an interstitial so the next exit request can show an ad
     * again.
     */
    public void nativeExitPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setMessage("Do you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                exit = false;
                dialog.cancel();
                if (!RemovedAds) loadInterstitialAd();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Starts a request only when no ad is loading or loaded and a network is active, so repeated
     * calls start at most one request at a time.
     */
    private void loadInterstitialAd() {
        if (!interstitial.isLoading() && !interstitial.isLoaded()) {
            if (isNetworkAvailable()) interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void loadRewardedVideoAd() {

        // The flag is set before loadAd, and only the loaded or failed callback clears it. The
        // "_noRefresh" extra goes to the AdMob adapter in the request's network extras.
        if (!mRewardedVideoAd.isLoaded() && !isVideoLoading) {
            isVideoLoading = true;

            Bundle extras = new Bundle();
            extras.putBoolean("_noRefresh", true);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            mRewardedVideoAd.loadAd(getString(R.string.admob_rewarded_video), adRequest);
        }
    }

    /**
     * Only checks that an active network exists; it does not test whether that network can reach
     * the internet.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * When remove-ads is already owned, the reply is made locally: the banner is hidden and "true"
     * is sent with no billing flow. Any other case launches the purchase flow, and its result
     * returns through onActivityResult.
     */
    public static void purchaseItem(String itemId, Activity activity) {

        if (RemovedAds && itemId.equals(REMOVE_ADS_SKU)) {
            hideBanner(true, activity);
            UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "true");
            showToastMsg("You've already purchased this item", activity);
        } else {
            billingHelper.launchPurchaseFlow(activity, itemId, 20001, purchaseFinishedListener, null);
        }

    }

    public static void showToastMsg(String msg, Activity activity) {
        toastmessage = msg;
        Message message = new Message();
        message.what = SHOW_TOAST;
        handler.handleMessage(message);
    }

    /**
     * A label of 1 selects the launch interstitial and any other value selects the normal one;
     * with ads removed, no message is sent at all.
     */
    public static void showIntrestitial(int label, Activity activity) {
        if (!RemovedAds) {
            Message message = new Message();
            switch (label) {
                case 1:
                    message.what = SHOW_LAUNCH_AD;
                    handler.handleMessage(message);
                    break;
                default:
                    message.what = SHOW_INTERSTITIAL;
                    handler.handleMessage(message);
                    break;

            }

        }
    }

    /**
     * With ads removed, a HIDE_BANNER message is sent whatever the value of top.
     */
    public static void showBanner(boolean top, Activity activity) {
        if (!RemovedAds) {
            if (top) {
                Message message = new Message();
                message.what = SHOW_BANNER_TOP;
                handler.handleMessage(message);
            } else {
                Message message = new Message();
                message.what = SHOW_BANNER_BOTTOM;
                handler.handleMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = HIDE_BANNER;
            handler.handleMessage(message);
        }
    }


    /**
     * The top argument is not used; both positions send the same HIDE_BANNER message.
     */
    public static void hideBanner(boolean top, Activity activity) {
        Message message = new Message();
        message.what = HIDE_BANNER;
        handler.handleMessage(message);
    }

    /**
     * Rewarded videos are not gated by RemovedAds, so they can still be shown after ads have been
     * removed.
     */
    public static void showVideoAd(Activity activity) {
        analyticsEvent("Rewarded_Total RewardedVideo requests from game_Total RewardedVideo requests from game", null);

        Message message = new Message();
        message.what = SHOW_VIDEO;
        handler.handleMessage(message);
    }

    /**
     * While signed out, the unlock is cached as a true flag stored under the achievement ID in
     * "GameServices" preferences; updateGameServices later replays only the ten IDs it checks.
     */
    public static void unlockAchievement(String achId, Activity activity) {
        if (gamesClient != null) {
            Games.Achievements.unlock(gamesClient, achId);
        } else {
            SharedPreferences preferences = activity.getSharedPreferences("GameServices", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(achId, true);
            editor.commit();
        }
    }

    /**
     * While signed out, this starts sign-in instead; the achievements screen does not open on its
     * own after sign-in succeeds.
     */
    public static void showAchievements(Activity activity) {
        if (gamesClient != null) {
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gamesClient), 5001);
        } else {
            Message message = new Message();
            message.what = GOOGLE_LOGIN;
            handler.handleMessage(message);
        }
    }


    /**
     * While signed out, only the best score is cached: with 120 stored, submitting 90 keeps 120,
     * while submitting 150 stores 150.
     */
    public static void submitScore(String leaderboardId, int score, Activity activity) {

        if (gamesClient != null) {
            Games.Leaderboards.submitScore(gamesClient, leaderboardId, score);
        } else {
            SharedPreferences preferences = activity.getSharedPreferences("GameServices", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(leaderboardId, Math.max(score, preferences.getInt(leaderboardId, 0)));
            editor.commit();
        }
    }

    public static void showLeaderBoards(Activity activity) {
        if (gamesClient != null) {
            activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gamesClient), 5001);
        } else {
            Message message = new Message();
            message.what = GOOGLE_LOGIN;
            handler.handleMessage(message);
        }
    }

    /**
     * The message is split on underscores only, so spaces stay: "Rewarded_RewardedVideo
     * started_RewardedVideo started" gives category "Rewarded", with both action and label set to
     * "RewardedVideo started". Tokens after the third are ignored, and fewer than three tokens
     * make nextToken throw NoSuchElementException.
     */
    public static void analyticsEvent(String message, Activity activity) {
        StringTokenizer tokens = new StringTokenizer(message, "_");
        String category = tokens.nextToken();
        String action = tokens.nextToken();
        String label = tokens.nextToken();
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * The screen name stays set on the shared tracker, so later hits from the tracker also carry
     * it.
     */
    public static void analyticsScreen(String message, Activity activity) {
        tracker.setScreenName(message);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public static void showExitPopUp(Activity activity) {
        Message message = new Message();
        message.what = SHOW_EXIT;
        handler.handleMessage(message);
    }

    public static void initialize(Activity activity) {
        Message message = new Message();
        message.what = INITIALIZE;
        handler.handleMessage(message);
    }

    /**
     * With the permission granted, false stores KEY_OPTOUT_CLICK as false and reports "false" to
     * the game, while true stores it as true and sends START_ALPHONSO. Without the permission,
     * only a toast with the settings path is shown, and nothing is stored.
     */
    public static void micStatus(boolean status, Activity activity) {
        if (checkPermission_RecordAudio()) {
            if (!status) {
                Basketball.editor.putBoolean(KEY_OPTOUT_CLICK, false);
                Basketball.editor.commit();
                if (alphonsServiceInitialized) {
                    Message message = new Message();
                    message.what = STOP_ALPHONSO;
                    handler.handleMessage(message);
                }
                UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "SetMicStatus", "false");
            } else {
                Basketball.editor.putBoolean(KEY_OPTOUT_CLICK, true);
                Basketball.editor.commit();

                Message message = new Message();
                message.what = START_ALPHONSO;
                handler.handleMessage(message);
            }
        } else {
            toastmessage = "To revoke microphone permission fully kindly go to Settings-->Apps-->" + activity.getString(R.string.app_name)
                    + "-->Permissions-->Microphone (Enable).";

            Message message = new Message();
            message.what = SHOW_TOAST;
            handler.handleMessage(message);
        }
    }

    /**
     * Asks with request code 1, and only when the permission is not already granted.
     */
    public void requestMicPermission() {
        if (!checkPermission_RecordAudio()) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    /**
     * Uses the static activity field, so it needs onCreate to have run.
     */
    private static boolean checkPermission_RecordAudio() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The game gets "true" only when the permission is granted, status is false and the stored
     * KEY_OPTOUT_CLICK is true; every other combination sends "false".
     */
    public void setOptoutOption(boolean status) {

        if ((checkPermission_RecordAudio()) && (!status)) {
            boolean isOptedIn = sharedpreferences.getBoolean(KEY_OPTOUT_CLICK, false);
            if (isOptedIn) {
                UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "SetMicStatus", "true");
            } else {
                UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "SetMicStatus", "false");
            }
        } else {
            UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "SetMicStatus", "false");
        }

    }

    @Override
    public void onSignInFailed() {
        // Clearing the client makes achievement and score calls fall back to the local cache.
        gamesClient = null;
    }

    @Override
    public void onSignInSucceeded() {
        // The "sync" flag is committed before the replay, so cached achievements are replayed once
        // per install; anything cached after that first replay is not sent by this path.
        gamesClient = getApiClient();
        SharedPreferences prefs = getSharedPreferences("GameServices", Context.MODE_PRIVATE);
        boolean synced = prefs.getBoolean("sync", false);
        if (!synced) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sync", true);
            editor.commit();
            updateGameServices(prefs);
        }
    }

    /**
     * Checks ten achievement IDs from string resources and unlocks each one that was cached as
     * true while signed out.
     */
    private void updateGameServices(SharedPreferences prefs) {

        if (prefs.getBoolean(getString(R.string.achievement_beginner), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_beginner));
        }
        if (prefs.getBoolean(getString(R.string.achievement_arcade_master), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_arcade_master));
        }
        if (prefs.getBoolean(getString(R.string.achievement_quick_scorer), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_quick_scorer));
        }
        if (prefs.getBoolean(getString(R.string.achievement_star_player), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_star_player));
        }
        if (prefs.getBoolean(getString(R.string.achievement_perfect_master), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_perfect_master));
        }
        if (prefs.getBoolean(getString(R.string.achievement_combo_master), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_combo_master));
        }
        if (prefs.getBoolean(getString(R.string.achievement_explorer), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_explorer));
        }
        if (prefs.getBoolean(getString(R.string.achievement_spunky), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_spunky));
        }
        if (prefs.getBoolean(getString(R.string.achievement_combo_king), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_combo_king));
        }
        if (prefs.getBoolean(getString(R.string.achievement_quick_shot_master), false)) {
            Games.Achievements.unlock(gamesClient, getString(R.string.achievement_quick_shot_master));
        }

    }

    /**
     * The game hears "true" on Receiver for purchases, for an already-owned remove-ads and for
     * rewarded video rewards alike.
     */
    private static void purchaseSuccess() {
        UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "true");
    }

    private static void purchaseFailure() {
        UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "false");
    }

    /**
     * Sends the same "true" on Receiver as a successful purchase does.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        analyticsEvent("Rewarded_RewardedVideo closed_RewardedVideo closed", null);

        UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "true");
    }

    /**
     * The loaded callback has already cleared isVideoLoading, so the guard lets this reload start.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

        // The flag must be cleared first, or the guard in loadRewardedVideoAd would block the
        // retry; each failure starts another request at once.
        isVideoLoading = false;
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

        // Clearing the flag lets onRewardedVideoAdClosed and a failed SHOW_VIDEO start the next
        // load.
        isVideoLoading = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        analyticsEvent("Rewarded_RewardedVideo started_RewardedVideo started", null);

    }

    @Override
    public void onRewardedVideoCompleted() {

    }


}
