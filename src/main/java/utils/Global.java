/*
 * Static holder for app-wide state, set up by AssignGlobalVariables, which must run first because
 * later calls use mcontext, sharedPreferences and GcmRegistrar. It also stacks push messages into
 * one notification. sendNotification appends each message and reposts under the same id, while
 * ClearNotification resets the stack and cancels every notification.
 */
package utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.rk.drivinglicense.drivinglicense.Home;
import com.rk.drivinglicense.drivinglicense.R;

public class Global {

	public static SharedPreferences sharedPreferences;
	public static GcmRegistrar GcmRegistrar;
	public static Context mcontext = null;
	public static Typeface AppsFont=null;

	public static MyPreference myPreference = null;

	public static final int NOTIFICATION_ID = 1;
	static NotificationCompat.Builder mBuilder;
	private static NotificationCompat.InboxStyle inboxStyle;
	private static NotificationManager mNotificationManager;
	/**
	 * Either numMessages equals messagedata.length, or it is 0 while messagedata is null.
	 * sendNotification grows both together, and ClearNotification resets both.
	 */
	private static int numMessages = 0;
	public static String[] messagedata;

	public static void AssignGlobalVariables(Context context) {
		mcontext = context;
		// On API levels above 9, the thread policy is replaced with one that permits every
		// operation, so StrictMode flags nothing on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);

		}


		myPreference = new MyPreference(mcontext);
		
		// An unset language reads as "", which falls to the else branch and loads Cuprum.
		if (myPreference.getlanguage(Constant.LANGUAGE_FILE).equals(Constant.GUJARATI) || myPreference.getlanguage(Constant.LANGUAGE_FILE).equals(Constant.HINDI)) {
			AppsFont=Typeface.createFromAsset(context.getAssets(),Constant.FONT_SHRUTI);
		}
		else{
			AppsFont=Typeface.createFromAsset(context.getAssets(), Constant.FONT_CUPRUM_REGULAR);
		}

		context.getResources().getString(R.string.app_name);
		// This must be assigned before the next lines, because getRegistrationId reads this
		// preference object.
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		GcmRegistrar = new GcmRegistrar(context);
		if (GcmRegistrar.getRegistrationId().isEmpty()) {
			GcmRegistrar.registerInBackground();
		}
	}

	public static void ClearNotification(Context context) {
		mBuilder = null;
		inboxStyle = null;
		messagedata = null;
		numMessages = 0;

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}

	public static void sendNotification(String title, String msg,
			int fragmentnumber) {

		Bitmap largeIcon = BitmapFactory.decodeResource(
				mcontext.getResources(), R.drawable.ic_notificatoin);
		mNotificationManager = (NotificationManager) mcontext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = null;
		if (mBuilder == null) {
			mBuilder = new NotificationCompat.Builder(mcontext);
			mBuilder.setContentTitle(mcontext.getResources().getString(
					R.string.app_name));

			mBuilder.setContentText(title + " : " + msg);
			mBuilder.setTicker("New Notification Alert!");
			mBuilder.setSmallIcon(R.drawable.ic_notificatoin);
			mBuilder.setLargeIcon(largeIcon);
			mBuilder.setAutoCancel(true);
		}
		mBuilder.setDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);

		// A tap opens Home through a back stack built by TaskStackBuilder. FLAG_UPDATE_CURRENT
		// makes a repeat post refresh the existing pending intent rather than create another.
		Intent resultIntent = new Intent(mcontext, Home.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(mcontext);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setNumber(++numMessages);

		// Example: with messages a and b stored, a third message c grows the array from 2 to 3 and
		// is stored at index numMessages - 1 = 2.
		if (messagedata == null) {
			messagedata = new String[1];

		} else {

			String[] data = new String[messagedata.length + 1];
			System.arraycopy(messagedata, 0, data, 0, messagedata.length);
			messagedata = data;
		}

		messagedata[numMessages - 1] = msg;
		inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setSummaryText(numMessages + " new messages");

		// Lines are added newest first, so for a, b and c the inbox reads c, b, a under "3 new
		// messages".
		for (int i = messagedata.length - 1; i > -1; i--)
			inboxStyle.addLine(messagedata[i]);

		mBuilder.setStyle(inboxStyle);
		// Reusing NOTIFICATION_ID replaces the notification on screen instead of adding another.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

	}
}
