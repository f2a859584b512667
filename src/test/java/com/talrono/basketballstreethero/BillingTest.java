/*
 * Checks purchases against IabHelper, where a purchase fails unless userPays(true) was called and
 * owned SKUs sit in a static set that outlives any one activity or test. Results reach the game as
 * Receiver(true) or Receiver(false) lines; store calls are logged under "Billing".
 */
package com.talrono.basketballstreethero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dumadu.iab.util.IabHelper;
import com.dumadu.iab.util.IabResult;
import com.dumadu.iab.util.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends BasketballTestCase {
    private static final String REMOVE_ADS = "com.basketball.removeads";
    private static final String TRUE = "ExternalInterfaceHandler.Receiver(true)";

    @After
    public void forgetPurchases() {
        IabHelper.userPays(false);
        new IabHelper(null, null).consumeAsync(new Purchase(REMOVE_ADS), new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
            }
        });
    }

    @Test
    public void unpaidPurchaseFails() {
        ShadowLog.clear();
        Basketball.purchaseItem("com.basketball.unlock_balls", activity);
        assertEquals(asList("ExternalInterfaceHandler.Receiver(false)"), log("UnityPlayer"));
    }

    @Test
    public void paidRemoveAdsRemovesAds() {
        IabHelper.userPays(true);
        ShadowLog.clear();
        Basketball.purchaseItem(REMOVE_ADS, activity);
        assertEquals(asList(TRUE), log("UnityPlayer"));
        Basketball.showIntrestitial(2, activity);
        // With ads removed, no interstitial is requested or shown.
        assertEquals(asList(), log("Ads"));
        Basketball.showExitPopUp(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidCoinsAreConsumedBeforeUnityIsTold() {
        IabHelper.userPays(true);
        ShadowLog.clear();
        Basketball.purchaseItem("com.basketball.coins16500", activity);
        // The paid coins are consumed before the game hears of them, so they are not left owned.
        assertEquals(asList("purchase com.basketball.coins16500 paid", "consume com.basketball.coins16500", TRUE),
                log("Billing", "UnityPlayer"));
    }

    @Test
    public void ownedRemoveAdsIsNotBoughtAgain() throws Exception {
        setStatic("RemovedAds", true);
        ShadowLog.clear();
        Basketball.purchaseItem(REMOVE_ADS, activity);
        // Already removed, nothing reaches the store: no "Billing" line, only success for the game
        // and a toast.
        assertEquals(asList(TRUE), log("Billing", "UnityPlayer"));
        assertEquals("You've already purchased this item", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startRestoresOwnedRemoveAds() throws Exception {
        // At first start nothing is owned, so the game was not told of a purchase.
        assertFalse(log("UnityPlayer").contains(TRUE));
        IabHelper.userPays(true);
        Basketball.purchaseItem(REMOVE_ADS, activity);
        setStatic("RemovedAds", false);
        ShadowLog.clear();
        // A new start queries the inventory, finds the owned SKU, tells the game and asks for no
        // interstitial.
        Robolectric.buildActivity(Basketball.class).setup();
        assertTrue(log("UnityPlayer").contains(TRUE));
        assertTrue(log("Ads").stream().noneMatch(line -> line.startsWith("interstitial")));
    }
}
