/*
 * Stand-in for the in-app billing helper in front of the store, which can't be had here and is
 * not rebuilt. It is a store that answers unpaid: setup succeeds, the inventory holds only what
 * was bought in this process, and a purchase fails, as if the user did not pay, unless a test has
 * called userPays(true). It opens no store screen. Calls are logged under the tag "Billing".
 */
package com.dumadu.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
    private static final Set<String> owned = new HashSet<>();
    private static boolean pays;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: whether the next purchases are paid for. */
    public static void userPays(boolean paid) {
        pays = paid;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Log.i("Billing", "inventory " + owned);
        listener.onQueryInventoryFinished(new IabResult(true), new Inventory(new HashSet<>(owned)));
    }

    /**
     * Answers at once without opening the store; the real helper starts the store screen and
     * reports through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        Log.i("Billing", "purchase " + sku + (pays ? " paid" : " not paid"));
        if (pays) owned.add(sku);
        listener.onIabPurchaseFinished(new IabResult(pays), pays ? new Purchase(sku) : null);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean consumed = owned.remove(purchase.getSku());
        Log.i("Billing", "consume " + purchase.getSku() + (consumed ? "" : " not owned"));
        listener.onConsumeFinished(purchase, new IabResult(consumed));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here, where the real helper returns true for its own request code.
        return false;
    }
}
