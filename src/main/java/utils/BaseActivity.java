/*
 * Base activity that gives subclasses a short toast helper and a check for an active Wi-Fi or
 * mobile data connection.
 */
package utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

public class BaseActivity extends ActionBarActivity {

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only the Wi-Fi and mobile types are checked, so a device connected some other way gets
	 * false.
	 */
	public boolean isInternetConnected() {
		boolean checkInternet = false;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = conMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// A network type the device lacks comes back as null
		if ((wifi != null && wifi.isConnected())
				|| (mobile != null && mobile.isConnected())) {
			checkInternet = true;
		}

		return checkInternet;
	}
}
