/*
 * Reads the app's own version code and the display metrics.
 */
package com.fenrofen.utils.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public final class Device {

    private Device() {}

    /** @return the package's versionCode */
    public static int getAppVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The package looked up is the running app itself, so this branch is not expected. It
            // is rethrown unchecked so callers need not handle a checked exception.
            throw new IllegalStateException(e);
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        return ctx.getResources().getDisplayMetrics();
    }
}
