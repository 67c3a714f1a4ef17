/*
 * Static helpers that set window flags from preferences and open dialogs, web pages, the About
 * screen and the share chooser. Each flag is added or cleared to match the KeepScreenOn or
 * FullScreen preference, both on by default, so calling the method again after a preference change
 * brings the window in line. Texts come from string resources through the given context, while
 * preferences, toasts and activity launches go through AppHelper, which must already be
 * initialised.
 */
package uk.co.mivavio.dressageLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

/** Utility functions for displaying dialog boxes, etc */
public class DialogHelper {
	/** Toggle the "Keep Screen On" behaviour, depending on the user's preference */
	public static void setKeepScreenOn(final Activity activity) {
		// The flag only applies while this activity's window is shown, so each activity has to
		// call this itself.
		Window w = activity.getWindow();
		if (AppHelper.getPreferences().getBoolean("KeepScreenOn", true))
			w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** Toggle the "Full Screen" behaviour, depending on the user's preference */
	public static void setFullScreen(final Activity activity) {
		Window w = activity.getWindow();
		if (AppHelper.getPreferences().getBoolean("FullScreen", true))
			w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Display the app's help */
	public static void showHelp(final Context context) {
		// The first argument is the HTML file name passed to the web view activity; the second is
		// its title.
		AppHelper.showWebview(context, "help.html", context.getString(R.string.Help));
	}

	public static void showWhatsNew(final Context context) {
		AppHelper.showWebview(context, "whats_new.html", context.getString(R.string.WhatsNew));
	}

	public static void showMessageAndCloseResource(final Context context, int id) {
		showMessageAndClose(context, context.getString(id));
	}

	/**
	 * Hints are shown only as long toasts, and only while the Hints preference is on (the
	 * default).
	 */
	public static void showHint(final Context context, final String message) {
		if (AppHelper.getPreferences().getBoolean("Hints", true)) {
			AppHelper.showToast(message);
		}
	}

	public static void showHintResource(final Context context, final int id) {
		showHint(context, context.getString(id));
	}

	public static void showMessageResource(final Context context, final int id) {
		showMessage(context, context.getString(id));
	}

	/** Display a simple message */
	public static void showMessage(final Context context, final String text) {
		// Passing null as the button listener lets OK simply dismiss the dialog.
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setMessage(text);
		b.setPositiveButton(R.string.OK, null);
		b.show();
	}

	/** Display a simple message and close the current activity */
	public static void showMessageAndClose(final Context context,
			final String text) {
		// The OK listener does nothing itself; closing the activity is left to the dismiss
		// listener, so OK and any other way of dismissing both finish it.
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setMessage(text);
		b.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		Dialog d = b.create();
		// The context must be an Activity, otherwise the cast throws when the dialog is dismissed
		// rather than when it is built.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((Activity) context).finish();
			}
		});
		d.show();
	}

	/** Display the "About" page */
	public static void showAbout(final Context context) {
		// AboutText is a format string that receives the app name and the integer version code,
		// which is 0 if the lookup failed.
		AppHelper.showAbout(context,
				context.getString(R.string.AboutText, context.getString(R.string.app_name), AppHelper.getVersionCode()));
	}
	
	/** Show the intent to share this app with someone else */
	public static void shareApp(final Context context) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.ShareAppSubject));
		// The body repeats the subject as its first line, then the store link from AppHelper, so
		// the link matches the store the app came from.
		i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.ShareAppSubject) + ":\n\n" + AppHelper.getShareUrl());
		i.setType("text/plain");
		context.startActivity(Intent.createChooser(i, context.getString(R.string.ShareTestTo)));
	}
}
