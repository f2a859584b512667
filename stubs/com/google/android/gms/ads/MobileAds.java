/*
 * Stand-in for the mobile ads SDK, which is not rebuilt here: an ad network that always has an ad
 * and answers later, on the main looper. It logs what it is asked under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
