// Stand-in for the Google Play services class of the same name, written for this project from the
// app's calls; it is not Google's code.
package com.google.android.gms.common.api;

/**
 * Only used as a field type by the app; it has no members.
 */
public abstract class GoogleApiClient {
}
