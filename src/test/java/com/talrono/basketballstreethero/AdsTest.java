/*
 * Checks, through the log, how the activity handles the game's interstitial, exit and
 * rewarded-video calls: ad requests appear under "Ads", analytics hits under "Analytics" and
 * messages to the game under "UnityPlayer". InterstitialAd finishes a load, and closes a shown ad,
 * only in a task posted to the main looper, so idle() is what moves an ad from loading to loaded
 * or from shown to closed. Start-up has already asked for one interstitial, so tests that count
 * requests clear the log first.
 */
package com.talrono.basketballstreethero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class AdsTest extends BasketballTestCase {
    /**
     * The exact lines InterstitialAd logs, its action followed by the ad unit id the activity set;
     * VIDEO_LOAD is the matching line for a rewarded-video request.
     */
    private static final String LOAD = "interstitial loadAd interstitial-placeholder";
    private static final String SHOW = "interstitial show interstitial-placeholder";
    private static final String VIDEO_LOAD = "rewarded video loadAd rewarded-video-placeholder";

    /**
     * Each hit is logged as a map ending in "label=...}", so matching the closing brace too keeps
     * a label from also matching a longer label that starts with it.
     */
    private static boolean analyticsSent(String label) {
        for (String hit : log("Analytics")) if (hit.contains("label=" + label + "}")) return true;
        return false;
    }

    /**
     * AlertDialog buttons pass the click to their listener, and the dismissal, as messages on the
     * main looper, so the listener has not run until idle() delivers them.
     */
    private static void clickOnDialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void loadedInterstitialShowsAndANewOneIsAskedForAfterClose() {
        ShadowLog.clear();
        Basketball.showIntrestitial(2, activity);
        assertEquals(asList(SHOW), log("Ads"));
        assertTrue(analyticsSent("Total Interstitials are shown"));
        // Running the posted onAdClosed is what makes the activity ask for the next interstitial,
        // so LOAD follows SHOW only after this.
        idle();
        assertEquals(asList(SHOW, LOAD), log("Ads"));
    }

    @Test
    public void launchInterstitialIsLoggedAsLaunch() {
        Basketball.showIntrestitial(1, activity);
        assertTrue(analyticsSent("OnLaunch Interstitial requests from game"));
        assertTrue(analyticsSent("Total Interstitial shown on launch"));
    }

    @Test
    public void interstitialIsAskedForWhenNoneIsLoadedAndSkippedWithAdsRemoved() throws Exception {
        Basketball.showIntrestitial(2, activity);
        ShadowLog.clear();
        Basketball.showIntrestitial(2, activity);
        Basketball.showIntrestitial(2, activity);
        // Two calls with nothing loaded give a single request, since the second arrives while the
        // first is still loading and idle() has not yet finished it.
        assertEquals(asList(LOAD), log("Ads"));
        idle();
        // With the ad now loaded, a full restart is expected to ask for no other.
        controller.pause().stop().restart().start().resume();
        assertEquals(asList(LOAD), log("Ads"));
        setStatic("RemovedAds", true);
        ShadowLog.clear();
        Basketball.showIntrestitial(2, activity);
        assertEquals(asList(), log("Ads", "Analytics"));
    }

    @Test
    public void exitShowsTheAdThenAsksAndYesFinishes() {
        Basketball.showExitPopUp(activity);
        // The exit ad is shown first and the question waits for it to close, which happens only in
        // the task idle() runs.
        assertNull(ShadowAlertDialog.getLatestDialog());
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Basketball", shadowOf(dialog).getTitle());
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage());
        assertTrue(analyticsSent("Exit Interstitial requests from game"));
        clickOnDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whileExitingTheDialogOpensAtOnceAndNoStartsOver() {
        Basketball.showExitPopUp(activity);
        idle();
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Leaves an interstitial loaded, so that the next exit logging no show proves the dialog
        // skipped the ad rather than found none; the final exit's show confirms one was ready.
        Basketball.showIntrestitial(2, activity);
        idle();
        ShadowLog.clear();
        Basketball.showExitPopUp(activity);
        assertFalse(first == ShadowAlertDialog.getLatestDialog());
        assertEquals(asList(), log("Ads"));
        // No is expected to end the exiting state, so the next exit shows the ad again instead of
        // the dialog.
        clickOnDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        Basketball.showExitPopUp(activity);
        assertEquals(asList(SHOW), log("Ads"));
    }

    @Test
    public void exitWithAdsRemovedFinishesWithoutAsking() throws Exception {
        setStatic("RemovedAds", true);
        Basketball.showExitPopUp(activity);
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void loadedVideoRewardsAndANewOneIsAskedForOnClose() {
        ShadowLog.clear();
        Basketball.showVideoAd(activity);
        idle();
        assertEquals(asList("ExternalInterfaceHandler.Receiver(true)"), log("UnityPlayer"));
        assertEquals(asList("rewarded video show", VIDEO_LOAD), log("Ads"));
    }

    @Test
    public void missingVideoTellsUnityAndIsAskedForOnce() {
        Basketball.showVideoAd(activity);
        ShadowLog.clear();
        // The first call used the preloaded video, so these two find none: each is expected to
        // toast and tell the game, yet only one load is asked for while it is still pending.
        Basketball.showVideoAd(activity);
        Basketball.showVideoAd(activity);
        assertEquals("No Videos Available..", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.nCopies(2, "ExternalInterfaceHandler.Receiver(VideoAds_false)"), log("UnityPlayer"));
        assertEquals(asList(VIDEO_LOAD), log("Ads"));
        activity.onRewardedVideoAdFailedToLoad(3);
        assertEquals(asList(VIDEO_LOAD, VIDEO_LOAD), log("Ads"));
    }

    @Test
    public void startAsksForAnInterstitialOnlyWithANetworkAndAds() throws Exception {
        // Not cleared: this reads the lines the start in @Before wrote.
        assertTrue(log("Ads").contains(LOAD));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowLog.clear();
        Robolectric.buildActivity(Basketball.class).setup();
        assertFalse(log("Ads").contains(LOAD));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        setStatic("RemovedAds", true);
        Robolectric.buildActivity(Basketball.class).setup();
        // Network back but ads removed, still no request; the log was not cleared since the
        // no-network start, so this covers both starts.
        assertFalse(log("Ads").contains(LOAD));
    }
}
