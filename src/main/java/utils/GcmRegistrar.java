/*
 * Obtains and caches a push registration id. getRegistrationId reads the id saved in
 * Global.sharedPreferences. When that id is empty, registerInBackground asks the messaging service
 * for a new one on a worker thread, saves it through storeRegistrationId, and reports any failure
 * in a toast on the UI thread. checkPlayServices separately tests whether Play Services are usable
 * and handles the failure case.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class GcmRegistrar {

	private Context context;

	public GoogleCloudMessaging gcm;
	private AtomicInteger msgId;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public String registrationId = "";

	public GcmRegistrar(Context context) {
		this.context = context;
		if (gcm == null) {
			this.gcm = GoogleCloudMessaging.getInstance(this.context);
		}

		msgId = new AtomicInteger();
		msgId.set(0);

	}

	/**
	 * Global.sharedPreferences is static and starts null, so it must be assigned before this runs;
	 * a missing key yields "".
	 */
	public String getRegistrationId() {
		registrationId = Global.sharedPreferences.getString(
				Constant.RegisterId, "");
		if (registrationId.isEmpty()) {
			return "";
		}
		return registrationId;
	}

	public void registerInBackground() {
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				String msg = "";
				try {

					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					registrationId = gcm.register(Constant.SENDER_ID);

					storeRegistrationId(registrationId);

				} catch (IOException ex) {
					// Only this path produces text containing "Error", which is what onPostExecute
					// tests for; success returns "".
					msg = "Error :" + ex.getMessage();
				}

				return msg;
			}

			@Override
			protected void onPostExecute(Object o) {

				/** Shows the registration error message, if any */
				if (o.toString().contains("Error")) {
					toast("Registration Id Error : " + o.toString());
				}
			}
		}.execute(null, null, null);

	}

	private void storeRegistrationId(String regId) {
		registrationId = regId;
		SharedPreferences.Editor editor = Global.sharedPreferences.edit();
		editor.putString(Constant.RegisterId, regId);
		editor.apply();
	}

	/**
	 * Returns true only when Play Services report success. A recoverable problem shows the
	 * service's fix-it dialog, while any other problem shows a toast and finishes the activity;
	 * both return false.
	 */
	public boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);

		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(activity, "This device is not supported.",
						Toast.LENGTH_LONG).show();
				activity.finish();
			}
			return false;
		}
		return true;
	}

	public void toast(String s) {
		Toast.makeText(context, s, Toast.LENGTH_LONG).show();
	}

}
