/*
 * Stand-in for Play Games sign-in and the games service, which can't be had here and are not
 * rebuilt. Sign-in succeeds whenever the device has an active network; what the service is sent is
 * logged under the tag "Games".
 */
package com.google.android.gms.common.api;

/** The signed-in client handle. */
public class GoogleApiClient {
}
