/*
 * Stand-in for the mobile ads SDK, which is not rebuilt here: an ad network that always has an ad
 * and answers later, on the main looper. It logs what it is asked under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * Drops the extras; the real builder passes them on to the named adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
