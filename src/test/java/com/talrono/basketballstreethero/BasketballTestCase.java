/*
 * Each test runs on a fresh activity already taken through create, start and resume, so start-up
 * log lines are present when it begins. Subclasses read results back with log() and advance posted
 * work with idle().
 */
package com.talrono.basketballstreethero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the activity as Android does, and puts back the static state that a test changed. */
@RunWith(RobolectricTestRunner.class)
public abstract class BasketballTestCase {
    ActivityController<Basketball> controller;
    Basketball activity;

    @Before
    public void startActivity() {
        controller = Robolectric.buildActivity(Basketball.class).setup();
        activity = controller.get();
    }

    @After
    public void resetStaticState() throws Exception {
        setStatic("RemovedAds", false);
        setStatic("exit", false);
        setStatic("gamesClient", null);
    }

    /**
     * Works on private fields by exact name; a wrong name throws NoSuchFieldException, and a
     * Boolean is unboxed into a boolean field.
     */
    static void setStatic(String name, Object value) throws Exception {
        Field field = Basketball.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The messages logged under the given tags, in order. */
    static List<String> log(String... tags) {
        // With no tags the result is empty.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList(tags).contains(item.tag)) messages.add(item.msg);
        }
        return messages;
    }

    static void idle() {
        // Runs every task due on the main looper, including those posted while it runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
