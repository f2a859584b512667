/*
 * Stand-in for the in-app billing helper in front of the store, which can't be had here and is
 * not rebuilt. It is a store that answers unpaid; see IabHelper.
 */
package com.dumadu.iab.util;

public class Purchase {
    private final String sku;

    /**
     * Holds only the SKU; the real purchase is parsed from store data.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
