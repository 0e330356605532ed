package com.syrovia.CLUB_ACONCAGUA.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenrofen.utils.Objects;
import com.fenrofen.utils.hardware.Device;
import com.fenrofen.utils.prefs.SharedHelper;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.util.gcm.ServerUtilities;

import java.io.IOException;

/**
 * In order to register the device to Google Cloud Messaging, the activity needs to be subclass. With this class
 * the process is simpler
 *
 */
public abstract class OAGcmBaseActivity extends FragmentActivity {

	/* ==============================================================================================
	 *   							S T A T I C    M E M B E R S
	 * ============================================================================================== */

	private final static String TAG 					= OAGcmBaseActivity.class.getSimpleName();
	/**
	 * Key templates. initGCM fills %s with OAConfig.getAppId(), so each app id keeps its own
	 * registration entries. They are not final because initGCM overwrites them.
	 */
	private static String PROPERTY_REG_ID 				= "com.syrovia.CLUB_ACONCAGUA.registration_id.%s";
	private static String PROPERTY_APP_VERSION 			= "com.syrovia.CLUB_ACONCAGUA.appVersion.%s";

	/**
	 * Request code passed to the Play services error dialog.
	 */
	private final static int GPLAY_SERVICES_REQ_CODE 	= 1778;

	/**
	 * Values held by mGcmRegistered and passed to onGcmRegistered. They match the status codes
	 * returned by GcmRegisterTask.
	 */
	protected static final int GCM_STATUS_OK 			= 1;
	protected static final int GCM_STATUS_DEFAULT 		= 0;
	protected static final int GCM_STATUS_ERROR 		= -1;

	/* ==============================================================================================
	 *  							M E M B E R S
	 * ============================================================================================== */
	private int mGcmRegistered						= GCM_STATUS_DEFAULT;
	private boolean mNeedToUnregister;


	/* ==============================================================================================
	 *   							C O N S T R U C T O R
	 * ============================================================================================== */
    public OAGcmBaseActivity() {
		super();
		// Stays GCM_STATUS_DEFAULT until a registration check finishes.
		mGcmRegistered = GCM_STATUS_DEFAULT;
	}

	protected int getGcmStatus() {
		return mGcmRegistered;
	}



    /* ==============================================================================================
     *   							L I F E C Y C L E
     * ============================================================================================== */

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the error dialog can show again each time the activity comes
        // back.
        boolean ok = checkGPlayServices();
        onGplayServicesChecked(ok);
    }

    /**
     * Called after checking the Google Play services on resume
     * @param present true if the Google Play is present and all ok
     */
    protected void onGplayServicesChecked(boolean present) {}


    /* ==============================================================================================
	 *   							M E T H O D S
	 * ============================================================================================== */

    /** Checks if GooglePlay services is available. If not, allow the user to install or activate it */
    protected boolean checkGPlayServices() {
        boolean gPlayPresent = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Cancelling the dialog finishes the activity. The method returns false at once and
            // does not wait for the user.
            Dialog d = GooglePlayServicesUtil.getErrorDialog(resultCode, this, GPLAY_SERVICES_REQ_CODE, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OAGcmBaseActivity.this.finish();
                }
            });
            d.show();

            gPlayPresent = false;

        }
        return gPlayPresent;
    }


	/**
	 * Must run before any registration state is read, since it initialises SharedHelper and
	 * resolves the preference keys.
	 */
	protected void initGCM(Context ctx){
		mNeedToUnregister = false;
		SharedHelper.init(this);

		// Once formatted, the keys contain no %s, so later calls leave them unchanged.
		PROPERTY_REG_ID 		= String.format(PROPERTY_REG_ID, OAConfig.getAppId());
		PROPERTY_APP_VERSION 	= String.format(PROPERTY_APP_VERSION, OAConfig.getAppId());

		// If already registered, GCM_STATUS_OK is reported at once. Otherwise the task reports its
		// result to onGcmRegistered when it finishes.
		if(isRegistered(ctx)) {
			mGcmRegistered = GCM_STATUS_OK;
			onGcmRegistered(mGcmRegistered);
		}
		else if(mNeedToUnregister) {
			unregisterInBackground();
		}
		else registerInBackground(null);
	}


    /**
     * Returns true when an id is stored for the current app version. An empty stored id or an app
     * version change sets mNeedToUnregister instead, so initGCM unregisters and registers again.
     */
    private boolean isRegistered(Context ctx){
        boolean isRegistered	= false;

        // Get user's in-app pref.
		String regId = SharedHelper.getString(ctx, PROPERTY_REG_ID);
        if(regId!=null) {
            // Found regId: the key holds this app's id, so a non-empty stored id is this app's
			if(!TextUtils.isEmpty(regId)) {
                // Found regId: Check if matches current app version
				String savedappVersion = SharedHelper.getString(ctx, PROPERTY_APP_VERSION);
				int savedVersionCode 	= Objects.parse(savedappVersion, Integer.class);
				int currentVersionCode 	= Device.getAppVersion(this);
				if(savedVersionCode != currentVersionCode) {
					Log.i(TAG, "App version changed.");
					mNeedToUnregister = true;
				}
			}
            else{
                mNeedToUnregister = true;
            }
            isRegistered = !mNeedToUnregister;
		}

        return isRegistered;
    }




	/* ------------------------------------------------------------------------------------------------------------------
	 * 									ASYNCTASK
	 * ------------------------------------------------------------------------------------------------------------------ */
	/**  Registers the application with Google Cloud Messaging. The application id and senderId must be configured at @OAConfig
	 *
	 * @param deviceRegistrationID
	 */
	private void registerInBackground(String deviceRegistrationID) {
		GcmRegisterTask.AsyncTaskCallback callback = new GcmRegisterTask.AsyncTaskCallback() {

			@Override
			public void onAsyncTaskFinished(int res_status) {
				mGcmRegistered = res_status;
				onGcmRegistered(mGcmRegistered);
			}
		};

		GcmRegisterTask task = new GcmRegisterTask(this, true, callback);
		task.execute(deviceRegistrationID);
	}


	private void unregisterInBackground() {
		GcmRegisterTask.AsyncTaskCallback callback = new GcmRegisterTask.AsyncTaskCallback() {

			@Override
			public void onAsyncTaskFinished(int res_status) {
				// Registration always follows unregistration, whatever its result.
				registerInBackground(null);
			}
		};

		GcmRegisterTask task = new GcmRegisterTask(this, false, callback);
		task.execute();
	}


	protected void onGcmRegistered(int res_status) {}


	public static class GcmRegisterTask extends AsyncTask<String, Void, Integer> {

		public interface AsyncTaskCallback {
			public void onAsyncTaskFinished(int res_status);
		}

		boolean mDoRegistration;
		AsyncTaskCallback mCallback;
		Context mContext;

		public GcmRegisterTask(Context ctx, boolean doRegistration, AsyncTaskCallback callback) {
			// Keeps only the application context, so this field gives the running task no
			// reference to the activity.
			mContext = ctx.getApplicationContext();
			mCallback = callback;
			mDoRegistration = doRegistration;
		}

		@Override
		protected Integer doInBackground(String... deviceRegistrationID) {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mContext);
			// A null or empty devId makes doRegistration request a new id from GCM.
			String devId = (deviceRegistrationID != null && deviceRegistrationID.length > 0) ? deviceRegistrationID[0] : null;

			// Up to two attempts before reporting an error
			int fCount = 2;
			// Stays GCM_STATUS_ERROR if both attempts throw IOException.
			int res_status = GCM_STATUS_ERROR;
			while(fCount > 0) {
				try {
					if(mDoRegistration) {
						// GCM_STATUS_ERROR without an exception, such as a refusal from the app
						// server, is returned at once with no retry.
						res_status = doRegistration(gcm, devId);
						break;
					}
					else{
						res_status = doUnregistration(gcm);
						break;
					}
				} catch (IOException ex) {
					Log.i(TAG, "Error : " + ex.getMessage());
					fCount--;
				}
			}
			return res_status;
		}


		/* ------------------------------------------------------------------------------------------------------------------
		 * 									P R O C E S S I N G    M E T H O D S
		 * ------------------------------------------------------------------------------------------------------------------ */

		/**
		 * Registers the application with GCM servers.
		 * <p>
		 * Stores the registration ID and app versionCode in the application's shared preferences.
		 */
		private int doRegistration(GoogleCloudMessaging gcm, String devId) throws IOException {
			int res_status 	= GCM_STATUS_OK;

			// Attempt to register device on GCM server.
			if(TextUtils.isEmpty(devId)) devId 	= gcm.register(OAConfig.getGcm(OAConfig.Gcm.SENDERID));

			// Send the registration ID to the app server
			boolean registered	= ServerUtilities.register(OAConfig.getGcm(OAConfig.Gcm.SERVER_URL), OAConfig.getGcm(OAConfig.Gcm.PKEY), OAConfig.getGcm(OAConfig.Gcm.APPID), devId);
			Log.i(TAG, String.format("Device registration(%s) registration ID=%s", String.valueOf(registered), devId));
			// The id is stored only after the app server accepts it. A failed server call leaves
			// the earlier stored values in place.
			if(registered) storeRegistrationId(mContext, devId);
			else  		   res_status = GCM_STATUS_ERROR;

			return res_status;
		}


		private int doUnregistration(GoogleCloudMessaging gcm) throws IOException {
			int res_status 			= GCM_STATUS_OK;
			// Returns GCM_STATUS_OK whenever no IOException is thrown. The result of
			// ServerUtilities.unregister is not checked.
			gcm.unregister();

			 // Reads the stored id after the GCM unregister call. The stored entry itself is left
			 // in place.
			 String devId 	= SharedHelper.getString(this.mContext, PROPERTY_REG_ID);
            Log.i(TAG, "Device unregistered, registration ID=" + devId);

			// Notify the app server that the device was unregistered
			ServerUtilities.unregister(OAConfig.getGcm(OAConfig.Gcm.SERVER_URL), OAConfig.getGcm(OAConfig.Gcm.PKEY), OAConfig.getGcm(OAConfig.Gcm.APPID), devId);
			return res_status;
		}


		@Override
		protected void onPostExecute(Integer res_status) {
			// Runs on the main thread, so the callback may touch the UI.
			if(mCallback != null) mCallback.onAsyncTaskFinished(res_status);
		}

	}

    /**
     * Stores the registration ID and app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param devId registration ID
     */
    private static void storeRegistrationId(Context context, String devId) {
        // The version is stored as a string and parsed back in isRegistered to detect an app
        // update.
        int appVersion = Device.getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedHelper.save(context, PROPERTY_REG_ID, devId);
        SharedHelper.save(context, PROPERTY_APP_VERSION, String.valueOf(appVersion));
    }

}
