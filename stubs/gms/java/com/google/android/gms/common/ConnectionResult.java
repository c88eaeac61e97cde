// Stand-in for the Google Play services class of the same name, written for this project from the
// app's calls; it is not Google's code.
package com.google.android.gms.common;

/**
 * Result codes of a Play services check; the app only compares against SUCCESS.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
