/*
 * Process-wide static helpers built on the context stored by init, which also caches that
 * context's assets, resources and default preferences in static fields. Nearly every other method
 * reads those fields, so init must run before them or they throw NullPointerException. On top of
 * that state it offers angle arithmetic in degrees and enum-to-int conversion for Bundles, with -1
 * standing for null. It also copies streams between assets, private internal files, external paths
 * and content URIs, builds store links chosen by the installer package, and provides small UI
 * helpers for toasts, click listeners and spinners.
 */
package uk.co.mivavio.dressageLite;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.mivavio.activityLibrary.AboutActivity;
import uk.co.mivavio.activityLibrary.WebviewActivity;

public class AppHelper {
	private static Context context;
	private static SharedPreferences preferences;
	private static AssetManager assets;
	private static Resources resources;

	/** Ensure (angle % 360) lies in the range 0..360 */
	public static float normalizeAngle(final float degrees) {
		// Java's % keeps the dividend's sign, so -30 stays -30 and is shifted to 330, while 720
		// becomes 0; results fall in [0, 360).
		float d = degrees % 360f;
		return (d < 0f) ? d + 360f : d;
	}

	/**
	 * Rotate the given angle closer to the target angle by the given angle of
	 * rotation
	 */
	public static float rotateTowards(final float angle, float targetAngle,
			float angleOfRotation) {
		float result;
		// The sign of the step is discarded; the direction of travel comes only from diff.
		angleOfRotation = Math.abs(angleOfRotation);
		float a = normalizeAngle(angle);
		float b = normalizeAngle(targetAngle);
		// diff becomes the signed shortest turn from a to b, wrapped into [-180, 180]: angle 350
		// and target 10 give -340, which becomes +20, so the rotation goes forward through 360.
		float diff = b - a;
		if (diff < -180f)
			diff += 360f;
		else if (diff > 180f)
			diff -= 360f;
		// A step larger than the remaining gap snaps to the target instead of overshooting. For
		// example, a=350, b=10 and step 30 give 10. A smaller step is added without normalizing,
		// so a=355, b=10 and step 10 give 365.
		if (diff > 0) {
			result = a + angleOfRotation;
			if (angleOfRotation > diff)
				result = b;
		} else {
			result = a - angleOfRotation;
			if (angleOfRotation > Math.abs(diff))
				result = b;
		}
		return result;
	}

	/**
	 * -1 encodes null so that putEnumExtra and getEnumExtra or enumAt can carry a missing enum
	 * through an int.
	 */
	static int ordinalOf(Enum<?> value) {
		return (value == null) ? -1 : value.ordinal();
	}

	public static Context getContext() {
		return context;
	}

	public static File getFileStreamPath(String file) {
		return context.getFileStreamPath(file);
	}

	/**
	 * Bundle.getInt returns 0 for an absent key, so a missing extra yields the first constant
	 * rather than null.
	 */
	static Enum<?> getEnumExtra(Bundle extras, String name, Class<?> cls) {
		return enumAt(cls, extras.getInt(name));
	}

	static Enum<?> enumAt(Class<?> cls, int ord) {
		// The cast and indexing assume cls is an enum class and ord is a valid ordinal; any other
		// ordinal throws ArrayIndexOutOfBoundsException.
		return (ord == -1) ? null : (Enum<?>) cls.getEnumConstants()[ord];
	}

	public static String getFormattedString(int id, Object... args) {
		return context.getString(id, args);
	}

	public static void showToastResource(int id) {
		showToast(context.getString(id));
	}

	public static void init(Context context) {
		AppHelper.context = context;
		AppHelper.assets = context.getAssets();
		AppHelper.resources = context.getResources();
		AppHelper.preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
	}

	/** Display the "About" page */
	static void showAbout(Context context, String aboutMessage) {
		Intent i = new Intent(context, AboutActivity.class);
		i.putExtra("ABOUT_TEXT", aboutMessage);
		context.startActivity(i);
	}

	static void showWebview(Context context, String htmlResource, String title) {
		Intent i = new Intent(context, WebviewActivity.class);
		i.putExtra("HTML_FILENAME", htmlResource);
		i.putExtra("TITLE", title);
		context.startActivity(i);
	}

	/** Copy data from one InputStream to an OutputStream */
	public static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] buffer = new byte[1024];
		int sz;
		// Copies in 1 KB chunks until read signals end of stream; neither stream is closed here,
		// so the callers below own them.
		while ((sz = is.read(buffer)) > 0) {
			os.write(buffer, 0, sz);
		}
	}

	public static void copyInternalToExternal(final String in,
			final String extPath) throws IOException {
		// try-with-resources closes both streams even when the copy throws; FileOutputStream
		// creates or truncates the target before any byte is copied.
		try (InputStream fis = context.openFileInput(in);
				OutputStream fos = new FileOutputStream(extPath)) {
			copyStream(fis, fos);
		}
	}

	public static void copyAssetToInternal(final String in, final String out)
			throws IOException {
		// MODE_PRIVATE replaces any existing file of that name in app-private storage rather than
		// appending.
		try (InputStream fis = assets.open(in);
				OutputStream fos = context.openFileOutput(out, Context.MODE_PRIVATE)) {
			copyStream(fis, fos);
		}
	}

	public static void copyInternalFile(final String in, final String out)
			throws IOException {
		try (InputStream fis = context.openFileInput(in);
				OutputStream fos = context.openFileOutput(out, Context.MODE_PRIVATE)) {
			copyStream(fis, fos);
		}
	}

	public static void copyExternalToInternal(final String in, final String out)
			throws IOException {
		try (InputStream fis = new FileInputStream(in);
				OutputStream fos = context.openFileOutput(out, Context.MODE_PRIVATE)) {
			copyStream(fis, fos);
		}
	}

	/**
	 * Copy a file specified by a URI (but not necessarily an actual filename a a
	 * file in external storage) to a new private internal storage name.
	 */
	public static void copyUriToFile(final Uri in, final String out)
			throws IOException {
		ContentResolver rs = context.getContentResolver();
		try (InputStream fis = rs.openInputStream(in);
				OutputStream fos = context.openFileOutput(out, Context.MODE_PRIVATE)) {
			copyStream(fis, fos);
		}
	}

	public static String getInstallerPackage() {
		String s = context.getPackageManager().getInstallerPackageName(
				context.getPackageName());
		// No recorded installer gives null, which is turned into an empty string so the startsWith
		// checks in the store methods need no null test.
		if (s == null)
			s = "";
		return s;
	}

	public static String getMarketUrl() {
		String s;
		// Only an installer package starting with com.amazon selects the Amazon scheme; every
		// other installer, including none, gets the Play store scheme.
		if (getInstallerPackage().startsWith("com.amazon"))
			s = "amzn://apps/android/?p=";
		else
			s = "market://details?id=";
		return s + context.getPackageName();
	}

	/** Get the URL on the store app for my applications */
	public static String getStoreSearchUrl() {
		String s;
		if (getInstallerPackage().startsWith("com.amazon"))
			s = "http://www.amazon.com/gp/mas/dl/android?p="
					+ context.getPackageName();
		else
			s = "market://search?q=pub:SamplePublisher";
		return s;
	}

	/** Get the URL on the store app for sharing a link to this app with a friend */
	public static String getShareUrl() {
		String s;
		if (getInstallerPackage().startsWith("com.amazon"))
			s = "http://www.amazon.com/gp/mas/dl/android?p=";
		else
			s = "http://play.google.com/store/apps/details?id=";
		return s + context.getPackageName();
	}

	public static String getString(int id) {
		return context.getString(id);
	}

	public static void writeStringToFile(final String s, final String file)
			throws IOException {
		try (FileOutputStream fos = context.openFileOutput(file,
				Context.MODE_PRIVATE)) {
			// getBytes uses the platform default charset.
			fos.write(s.getBytes());
		}
	}

	public static boolean isExternalStorageMounted() {
		return (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()));
	}

	public static boolean fileExists(final String file) {
		return getFileStreamPath(file).exists();
	}

	public static boolean fileExistsOrError(final String file) {
		File path;
		try {
			// If resolving the path throws, the name is reported as existing, so callers treat an
			// unusable name as taken.
			path = getFileStreamPath(file);
		} catch (Exception e) {
			return true;
		}
		return path.exists();
	}

	public static int getVersionCode() {
		int v = 0;
		try {
			// versionCode stays 0 when the package lookup fails.
			v = AppHelper
					.getContext()
					.getPackageManager()
					.getPackageInfo(AppHelper.getContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return v;
	}

	public static void showToast(final String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void setClickListeners(ViewGroup vg) {
		if (vg == null)
			return;
		final int N = vg.getChildCount();
		for (int i = 0; i < N; ++i) {
			// Recursion reaches nested groups, so only leaf views get a listener. That listener is
			// the group's context cast to OnClickListener, so the hosting context must implement
			// it or a ClassCastException follows.
			if (vg.getChildAt(i) instanceof ViewGroup)
				setClickListeners((ViewGroup) vg.getChildAt(i));
			else
				vg.getChildAt(i).setOnClickListener((View.OnClickListener) vg.getContext());
		}
	}

	public static void selectSpinnerItem(Spinner spinner, String item) {
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner
				.getAdapter();
		// The adapter must be an ArrayAdapter of strings, and getPosition gives -1 for an item it
		// does not hold.
		int position = adapter.getPosition(item);
		spinner.setSelection(position);
	}

	static void putEnumExtra(Bundle extras, String name, Enum<?> obj) {
		extras.putInt(name, ordinalOf(obj));
	}

	public static Resources getResources() {
		return resources;
	}

	public static SharedPreferences getPreferences() {
		return preferences;
	}
}
