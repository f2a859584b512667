/*
 * Checks Play Games calls in both states: signed out, achievements and scores go to the
 * "GameServices" preferences, and signed in they are logged under "Games".
 * beginUserInitiatedSignIn signs in at once when there is an active network, which Robolectric
 * provides, and onSignInFailed is called directly to go back to signed out.
 */
package com.talrono.basketballstreethero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class GamesTest extends BasketballTestCase {
    private SharedPreferences gamePrefs() {
        return activity.getSharedPreferences("GameServices", Context.MODE_PRIVATE);
    }

    private void assertScreenStarted(String action) {
        // Takes the next started-for-result intent off the queue, so a later call sees the one
        // after it, or null.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(5001, started.requestCode);
    }

    @Test
    public void achievementIsStoredSignedOutAndSentSignedIn() {
        Basketball.unlockAchievement("offline_id", activity);
        // Stored as true under the achievement id itself.
        assertTrue(gamePrefs().getBoolean("offline_id", false));
        activity.beginUserInitiatedSignIn();
        ShadowLog.clear();
        Basketball.unlockAchievement("online_id", activity);
        assertEquals(asList("unlock online_id"), log("Games"));
        assertFalse(gamePrefs().contains("online_id"));
    }

    @Test
    public void onlyTheBestScoreIsStoredSignedOutAndScoresAreSentSignedIn() {
        Basketball.submitScore("board", 120, activity);
        // Worked: 120 is stored, 90 is lower so 120 stays, then 150 replaces it.
        Basketball.submitScore("board", 90, activity);
        assertEquals(120, gamePrefs().getInt("board", 0));
        Basketball.submitScore("board", 150, activity);
        assertEquals(150, gamePrefs().getInt("board", 0));
        activity.beginUserInitiatedSignIn();
        ShadowLog.clear();
        Basketball.submitScore("board", 10, activity);
        assertEquals(asList("submitScore board 10"), log("Games"));
        // Signed in, even a lower score is sent and the stored best is left as it was.
        assertEquals(150, gamePrefs().getInt("board", 0));
    }

    @Test
    public void screensSignInWhenSignedOutAndOpenWhenSignedIn() {
        Basketball.showLeaderBoards(activity);
        // Signed out, the first call opens nothing but signs in, so the second call opens the
        // board.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        Basketball.showLeaderBoards(activity);
        assertScreenStarted("games.SHOW_LEADERBOARDS");
        // Back to signed out for the achievements screen.
        activity.onSignInFailed();
        Basketball.showAchievements(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        Basketball.showAchievements(activity);
        assertScreenStarted("games.SHOW_ACHIEVEMENTS");
    }

    @Test
    public void firstSignInSendsStoredAchievementsAndFailureGoesOffline() {
        Basketball.unlockAchievement(activity.getString(R.string.achievement_beginner), activity);
        Basketball.unlockAchievement(activity.getString(R.string.achievement_quick_shot_master), activity);
        ShadowLog.clear();
        activity.beginUserInitiatedSignIn();
        // Sign-in sets the "sync" flag and sends both stored achievements.
        assertTrue(gamePrefs().getBoolean("sync", false));
        assertEquals(asList("unlock achievement_beginner", "unlock achievement_quick_shot_master"), log("Games"));
        activity.onSignInSucceeded();
        // With the flag set, a second success sends nothing more, so the log still holds two
        // lines.
        assertEquals(2, log("Games").size());
        activity.onSignInFailed();
        Basketball.unlockAchievement("later_id", activity);
        // After a failure, unlocks are stored again instead of sent.
        assertEquals(2, log("Games").size());
        assertTrue(gamePrefs().getBoolean("later_id", false));
    }
}
