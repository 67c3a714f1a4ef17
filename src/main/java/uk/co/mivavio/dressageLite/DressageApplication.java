/*
 * Registered as the preference change listener, it routes each changed key to ArenaSize or the
 * matching GaitType, after parsing the stored string or int.
 */
package uk.co.mivavio.dressageLite;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Sets up AppHelper and the settings' defaults before anything else runs, and hands on the
 * settings that the drawing code otherwise reads only once.
 */
public class DressageApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String LINESTYLE = "_LINESTYLE";

	@Override
	public void onCreate() {
		super.onCreate();
		// AppHelper is initialised before its preferences are fetched for the listener
		// registration below.
		AppHelper.init(this);
		PreferenceManager.setDefaultValues(this, R.xml.settings, true);
		PreferenceManager.setDefaultValues(this, R.xml.callsheet_settings, true);
		AppHelper.getPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		if ("ArenaLineThickness".equals(key)) {
			ArenaSize.setLineThickness(Float.parseFloat(preferences.getString(key, "0.5")));
		} else if ("ArenaLabelColour".equals(key)) {
			ArenaSize.setLabelColour(preferences.getInt(key, Color.RED));
		} else if (key != null && key.endsWith(LINESTYLE)) {
			String style = preferences.getString(key, "");
			if (GaitType.isValidStyle(style))
				GaitType.valueOf(key.substring(0, key.length() - LINESTYLE.length())).setStyle(style);
		}
	}
}
