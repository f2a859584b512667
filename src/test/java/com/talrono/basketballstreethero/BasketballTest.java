/*
 * Checks the activity's wiring around the Unity player: that its view is placed in the layout,
 * that lifecycle, focus, configuration and input calls are passed on to the player, and the
 * microphone opt-out, which depends on both the RECORD_AUDIO grant and a flag kept in the
 * "AlphonsoMicStatus" preferences. What reaches the player or the game is read back from the
 * "UnityPlayer" log lines.
 */
package com.talrono.basketballstreethero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BasketballTest extends BasketballTestCase {
    /**
     * Prefix of the player's log line for each key or motion event handed to it.
     */
    private static final String IN = "injectEvent ";

    private SharedPreferences micPrefs() {
        return activity.getSharedPreferences("AlphonsoMicStatus", Context.MODE_PRIVATE);
    }

    /**
     * Sets the grant Robolectric reports for RECORD_AUDIO, so the activity's permission check sees
     * it as granted or denied.
     */
    private void grantMic(boolean granted) {
        if (granted) shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        else shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void launchPutsUnityViewInGameView() {
        FrameLayout gameView = (FrameLayout) activity.findViewById(R.id.game_view);
        assertSame(activity.mUnityPlayer.getView(), gameView.getChildAt(0));
    }

    @Test
    public void lifecycleAndInputReachThePlayer() {
        // Drops the start-up lines so the count below begins at this pause.
        ShadowLog.clear();
        controller.pause().resume();
        activity.onWindowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This KeyEvent constructor builds an ACTION_MULTIPLE event carrying the characters "ab",
        // the third kind of key event checked below.
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        // Arguments are down time, event time, action, x, y and meta state.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, 1, 0);
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(scroll);
        // Stop is expected to log nothing; pause and destroy give the last two lines.
        controller.pause().stop().destroy();

        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
        List<String> unity = log("UnityPlayer");
        // Eleven lines: pause, resume and focus, one configuration change, five injected events
        // (key down, key up, multiple, touch, scroll), then pause and quit on teardown.
        assertEquals(11, unity.size());
        assertEquals(asList("pause", "resume", "windowFocusChanged true"), unity.subList(0, 3));
        assertTrue(unity.get(3).startsWith("configurationChanged "));
        assertTrue(unity.get(4).startsWith(IN + "KeyEvent { action=ACTION_DOWN"));
        assertTrue(unity.get(5).startsWith(IN + "KeyEvent { action=ACTION_UP"));
        assertTrue(unity.get(6).startsWith(IN + "KeyEvent { action=ACTION_MULTIPLE"));
        assertTrue(unity.get(7).startsWith(IN + "MotionEvent { action=ACTION_DOWN"));
        assertTrue(unity.get(8).startsWith(IN + "MotionEvent { action=ACTION_SCROLL"));
        assertEquals(asList("pause", "quit"), unity.subList(9, 11));
    }

    @Test
    public void toastShowsTheMessage() {
        Basketball.showToastMsg("Level up!", activity);
        assertEquals("Level up!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void micStatusWithoutPermissionOnlyHints() {
        // Robolectric grants no permission unless told, so the mic is denied here: only the
        // settings hint is expected, with no stored choice and no message.
        ShadowLog.clear();
        Basketball.micStatus(false, activity);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Settings-->Apps-->Basketball-->Permissions"));
        assertFalse(micPrefs().contains(Basketball.KEY_OPTOUT_CLICK));
        assertEquals(asList(), log("UnityPlayer"));
    }

    @Test
    public void micStatusWithPermissionStoresTheChoice() {
        grantMic(true);
        ShadowLog.clear();
        // Storing true sends the game nothing; storing false also sends SetMicStatus(false).
        Basketball.micStatus(true, activity);
        assertTrue(micPrefs().getBoolean(Basketball.KEY_OPTOUT_CLICK, false));
        assertEquals(asList(), log("UnityPlayer"));
        Basketball.micStatus(false, activity);
        assertFalse(micPrefs().getBoolean(Basketball.KEY_OPTOUT_CLICK, true));
        assertEquals(asList("ExternalInterfaceHandler.SetMicStatus(false)"), log("UnityPlayer"));
    }

    @Test
    public void micPermissionIsRequestedOnlyWhileNotGranted() {
        grantMic(true);
        activity.requestMicPermission();
        // Null means no permission request was made while the permission was granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        grantMic(false);
        activity.requestMicPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void optoutOptionIsTrueOnlyWhenGrantedAndOptedIn() {
        // Starts opted in, but with the permission not yet granted.
        micPrefs().edit().putBoolean(Basketball.KEY_OPTOUT_CLICK, true).commit();
        ShadowLog.clear();
        activity.setOptoutOption(false);
        grantMic(true);
        activity.setOptoutOption(true);
        activity.setOptoutOption(false);
        micPrefs().edit().putBoolean(Basketball.KEY_OPTOUT_CLICK, false).commit();
        activity.setOptoutOption(false);
        String message = "ExternalInterfaceHandler.SetMicStatus(";
        // Traced: denied, so false; granted and opted in with argument true, false; the same with
        // argument false, true, the only true; opted out, false.
        assertEquals(asList(message + "false)", message + "false)", message + "true)", message + "false)"),
                log("UnityPlayer"));
    }
}
