/*
 * Stand-in for Play Games sign-in and the games service, which can't be had here and are not
 * rebuilt. Sign-in succeeds whenever the device has an active network; what the service is sent is
 * logged under the tag "Games".
 */
package com.dumadu.google.playgames;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
    private GoogleApiClient client;

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    /**
     * Calls back before returning, unlike real Play Games sign-in, which connects asynchronously.
     */
    public void beginUserInitiatedSignIn() {
        if (((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            client = new GoogleApiClient();
            onSignInSucceeded();
        } else {
            onSignInFailed();
        }
    }

    public GoogleApiClient getApiClient() {
        return client;
    }
}
