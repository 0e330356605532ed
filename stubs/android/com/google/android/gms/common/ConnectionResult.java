// Stand-in for Google Play services' ConnectionResult (not available outside Google's SDK): only the constant the app reads.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {}
}
