/*
 * Posts a status-bar notification that opens a given intent, and shows toasts. Each notification
 * takes the static MessageID as both its id and its PendingIntent request code, then the counter
 * advances, so earlier notifications stay shown.
 */
package torrivex.iot.sample.older.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import torrivex.iot.sample.older.R;

public class Notify {

	/**
	 * Starts at 0 and is shared by every call; it is raised by one after each notification.
	 */
	private static  int MessageID = 0;

	/**
	 * The title is the string resource named by titleId; the body is text, and the ticker shows
	 * both.
	 */
	static void notifcation(Context context, String text, Intent intent, int titleId) {
		PendingIntent pending = null;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Calendar.getInstance().getTime().toString();

		CharSequence tickerText = text;
		Notification notification;
		long when = System.currentTimeMillis();
		String app_name = context.getString(titleId);
		String ticker_name = app_name + " " + text;

		// Request code is the notification id, so each notification keeps its own intent and extras.
		pending = PendingIntent.getActivity(context, MessageID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder;
		mBuilder = new NotificationCompat.Builder(context);
		// Tapping the notification removes it and fires the pending intent.
		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle(app_name);
		mBuilder.setContentIntent(pending);
		mBuilder.setContentText(tickerText);
		mBuilder.setTicker(ticker_name);
		mBuilder.setWhen(when);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);

		notification = mBuilder.build();

		// notify comes before the increment, so this notification and its PendingIntent share one
		// id.
		notificationManager.notify(MessageID, notification);
		MessageID++;
	}

	/**
	 * duration goes straight to Toast.makeText, which takes Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	static void toast(Context context, CharSequence message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
