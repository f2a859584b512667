/*
 * Walks one session on a single activity, each step being a call the game makes, and prints what
 * results instead of asserting it. The output interleaves the step headings with the log lines
 * written by the activity and by the ad, billing and games classes.
 */
package com.talrono.basketballstreethero;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays Android, which starts the activity, and this example plays the
 * Unity game, calling the activity the way the game does. What reaches the game is printed as
 * "I/UnityPlayer" lines, the stand-ins' other calls under their own tags. Run it with
 * mvn -q test -Dtest=BasketballExample
 */
@RunWith(RobolectricTestRunner.class)
public class BasketballExample {
    private static void step(String what) {
        // Runs what the previous step posted to the main looper, such as an ad finishing a load or
        // closing, so those lines print above the next heading rather than under it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("-- " + what);
    }

    @Test
    public void play() {
        // Sends every log call to the console as well as keeping it.
        ShadowLog.stream = System.out;
        step("Android starts the activity");
        Basketball activity = Robolectric.buildActivity(Basketball.class).setup().get();

        step("the game shows a toast");
        Basketball.showToastMsg("Welcome to the court!", activity);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        step("the game submits a score and unlocks an achievement, signed out");
        Basketball.submitScore("leaderboard_high_score", 120, activity);
        Basketball.unlockAchievement(activity.getString(R.string.achievement_beginner), activity);
        // No sign-in has happened, so the score and achievement are expected in the "GameServices"
        // preferences rather than sent.
        System.out.println("stored offline: " + activity.getSharedPreferences("GameServices", Context.MODE_PRIVATE).getAll());

        step("the game logs an event and asks for an interstitial");
        Basketball.analyticsEvent("Game_Level started_Level 1", activity);
        Basketball.showIntrestitial(2, activity);

        step("the game asks for a rewarded video");
        Basketball.showVideoAd(activity);

        step("the game buys coins; the store stand-in answers unpaid");
        // IabHelper leaves purchases unpaid unless userPays(true) is called, which this example
        // never does.
        Basketball.purchaseItem("com.basketball.coins5000", activity);

        step("the game asks to exit");
        Basketball.showExitPopUp(activity);
        step("the ad has closed");
        // The dialog exists only now, after the heading above ran the ad's posted close.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
    }
}
