/*
 * Stand-in for the in-app billing helper in front of the store, which can't be had here and is
 * not rebuilt. It is a store that answers unpaid; see IabHelper.
 */
package com.dumadu.iab.util;

import java.util.Set;

public class Inventory {
    private final Set<String> owned;

    Inventory(Set<String> owned) {
        this.owned = owned;
    }

    public Purchase getPurchase(String sku) {
        // Makes a new Purchase on each call; the real inventory returns the one it stored.
        return owned.contains(sku) ? new Purchase(sku) : null;
    }
}
