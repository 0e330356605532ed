/*
 * Keeps the running Application instance in a static field during onCreate and exposes its
 * settings through static methods. These cover a device form-factor check, a debuggable flag read
 * from the application info, a debug-only rtm flag, an advert switch, resource lookups, an
 * external image cache folder and a device id. The accessors read instance fields written in
 * onCreate. Several of them return false or null when no instance is set, while the resource
 * lookups and the cache and id helpers need onCreate to have run first.
 */
package com.syrovia.CLUB_ACONCAGUA;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.Executors;

public class OctopusApplication extends Application {
    private static OctopusApplication mApp;

    private boolean mDebug;
    private boolean mRtm;
    public boolean mForceHideAds;
    private TabletCompat mTabletCompat;
    public static File EXTERNAL_IMAGE_CACHE_DIR;

    /**
     * Availability is a bit mask: SMARTPHONE 1, TABLET 2, BOTH 3. The checks compare by equality,
     * so any other value counts as neither.
     */
    public static class TabletCompat {
        public final static int SMARTPHONE = 1;
        public final static int TABLET = 1 << 1;
        public final static int BOTH = SMARTPHONE | TABLET;

        private boolean tablet;
        private int availability;

        public TabletCompat(boolean tabletPresent, int availability) {
            this.tablet = tabletPresent;
            this.availability = availability;
        }

        public void forceDevice(int dev) {
            availability = dev;
        }

        private boolean isTabletAvailable() {
            return (availability == TABLET) || (availability == BOTH);
        }

        private boolean isSmartphoneAvailable() {
            return (availability == SMARTPHONE) || (availability == BOTH);
        }

        private boolean isSmartphoneCompatible() {
            return !tablet && isSmartphoneAvailable();
        }

        public boolean isTabletCompatible() {
            return tablet && isTabletAvailable();
        }

        /**
         * A tablet is always compatible whatever the availability, while a phone needs smartphone
         * availability. Example: availability TABLET (2) on a phone gives false.
         */
        public boolean isCompatible() {
            return (tablet || isSmartphoneCompatible());
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        // Stored before anything else so the static accessors work during the rest of setup.
        mApp = this;
        super.onCreate();
        final Resources res = getResources();
        this.mTabletCompat = new TabletCompat(res.getBoolean(R.bool.isTablet), res.getInteger(R.integer.device_family));
        try {
            mDebug = ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            mDebug = false;
        }
        // Non-short-circuit & on booleans: the result is true only when both the resource flag and
        // the debuggable flag are set.
        mRtm = res.getBoolean(R.bool.rtm) & mDebug; // rtm can only be enabled in debug builds
        Picasso.Builder pb = new Picasso.Builder(this.getApplicationContext());
        pb.executor(Executors.newFixedThreadPool(10));

        // if debug, enable the strict modes
        if (mDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Violations are only logged, not turned into crashes.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    public static Context getStaticContext() {
        return mApp;
    }

    public static boolean isRtm() {
        return mApp != null && mApp.mRtm;
    }

    public static void forceDisableRtm() {
        if (mApp != null)
            mApp.mRtm = false;
    }

    public static boolean canShowAdverts() {
        // The force-hide switch only matters while rtm is on; with rtm off, adverts are allowed.
        return (mApp != null && !mApp.mRtm) || (mApp.mRtm && !mApp.mForceHideAds);
    }

    public static void setForceHideAds(boolean doit) {
        if (mApp != null)
            mApp.mForceHideAds = doit;
    }

    public static boolean isDebug() {
        return mApp != null && mApp.mDebug;
    }

    public static TabletCompat getTabletCompat() {
        return mApp != null ? mApp.mTabletCompat : null;
    }

    public static String[] getResourceStringArray(int id) {
        return mApp.getResources().getStringArray(id);
    }

    public static String getResourceString(int id) {
        return mApp.getString(id);
    }

    public static String getResourceString(int id, String... args) {
        // The cast passes the strings as separate format arguments rather than as one array
        // argument.
        return mApp.getString(id, (Object[]) args);
    }

    /**
     * @return The image external file cache directory
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheImageDir() {
        // The path is stored in the static field on the first call with external storage, and
        // mkdirs runs only if the directory is missing then. Without external storage it is null.
        if (EXTERNAL_IMAGE_CACHE_DIR == null && mApp.getExternalCacheDir() != null)
            synchronized (OctopusApplication.class) {
                EXTERNAL_IMAGE_CACHE_DIR = new File(mApp.getExternalCacheDir(), "image");
                if (!EXTERNAL_IMAGE_CACHE_DIR.exists())
                    EXTERNAL_IMAGE_CACHE_DIR.mkdirs();
            }
        return EXTERNAL_IMAGE_CACHE_DIR;
    }

    /**
     * @return A device ID based on {@linkplain Settings.Secure#ANDROID_ID ANDROID_ID}
     */
    public static String getDeviceId_2() {
        // Below FROYO the empty string is returned unchanged.
        String uuid = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            uuid = Settings.Secure.getString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Fallback order: ANDROID_ID when it has at least 2 characters, else the hash of
            // Build.SERIAL on GINGERBREAD and later when non-empty, else the hash of the package
            // name, each hash as a decimal string.
            if (TextUtils.isEmpty(uuid) || uuid.length() < 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !TextUtils.isEmpty(Build.SERIAL))
                    uuid = String.valueOf(Build.SERIAL.hashCode());
                else
                    uuid = String.valueOf(mApp.getPackageName().hashCode());
            }
        }
        return uuid;
    }
}
