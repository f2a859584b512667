/*
 * Stand-in for the in-app billing helper in front of the store, which can't be had here and is
 * not rebuilt. It is a store that answers unpaid; see IabHelper.
 */
package com.dumadu.iab.util;

public class IabResult {
    private final boolean success;

    /**
     * Only a flag; the real result holds a response code and a message.
     */
    IabResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }
}
