// Stand-in for Google Play services' GooglePlayServicesUtil: the services count as present on every device.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {}

    public static int isGooglePlayServicesAvailable(Context ctx) {
        return ConnectionResult.SUCCESS;
    }

    /** A plain dialog naming the error code. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancel) {
        // requestCode is unused; Play services' dialog starts its fix with it.
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).setOnCancelListener(cancel).create();
    }
}
