/*
 * Checks how the game's analytics strings become hits logged under "Analytics", and that activity
 * start and stop are reported; the calls pass a null activity, which they are expected to accept.
 */
package com.talrono.basketballstreethero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.NoSuchElementException;

public class AnalyticsTest extends BasketballTestCase {
    @Test
    public void eventIsSplitIntoCategoryActionAndLabel() {
        ShadowLog.clear();
        Basketball.analyticsEvent("Ads_Total Interstitials are shown_Total Interstitials are shown", null);
        // Split on underscores, only the first three parts count, so the fourth, "extra", is
        // dropped from the hit.
        Basketball.analyticsEvent("Game_Level started_Level 3_extra", null);
        assertEquals(asList(
                "{type=event, category=Ads, action=Total Interstitials are shown, label=Total Interstitials are shown}",
                "{type=event, category=Game, action=Level started, label=Level 3}"), log("Analytics"));
    }

    @Test(expected = NoSuchElementException.class)
    public void eventWithFewerThanThreePartsThrows() {
        // The doubled underscore gives only two parts, the empty one between them not counting, so
        // asking for the label throws.
        Basketball.analyticsEvent("Game__Level started", null);
    }

    @Test
    public void screenViewIsSentUnderItsName() {
        ShadowLog.clear();
        Basketball.analyticsScreen("Main Menu", null);
        assertEquals(asList("{type=screenview, screen=Main Menu}"), log("Analytics"));
    }

    @Test
    public void startAndStopAreReported() {
        // Not cleared: the start line was written by @Before.
        assertEquals("start Basketball", log("Analytics").get(0));
        ShadowLog.clear();
        controller.pause().stop();
        assertEquals(asList("stop Basketball"), log("Analytics"));
    }
}
