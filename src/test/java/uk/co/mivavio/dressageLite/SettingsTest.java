/*
 * Opens the library settings screen with each of the app's two preference resources and works its
 * custom preferences. It then commits preference values directly and checks that ArenaSize and
 * GaitType report them. ReflectionHelpers calls the preferences' onClick and reads private fields.
 * Every edit uses commit, so the value is stored before the next assertion runs.
 */
package uk.co.mivavio.dressageLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import uk.co.mivavio.activityLibrary.SettingsActivity;

/** Both settings screens with their custom preferences, and changed settings reaching the drawing. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * android.preference and its activity methods are deprecated, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	private static SettingsActivity open(int resource) {
		return Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("SETTINGS_RESOURCE_ID", resource)).setup().get();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void theSettingsScreensInflateAndTheirCustomPreferencesBind() {
		SettingsActivity callsheet = open(R.xml.callsheet_settings);
		// Inflating the callsheet screen leaves "200" stored for the diagram size.
		assertEquals("200", AppHelper.getPreferences().getString("CallsheetDiagramSize", ""));
		assertNotNull(callsheet.findPreference("ColourUserDescription"));

		SettingsActivity settings = open(R.xml.settings);
		Preference speed = settings.findPreference("EXTENDED_TROT_SPEED");
		// A null view to recycle makes the custom preference build and bind its row: current value
		// with unit, and minimum.
		View row = speed.getView(null, settings.getListView());
		assertEquals("10.0 m/s", ((TextView) row.findViewById(R.id.currentValue)).getText().toString());
		assertEquals("1.0", ((TextView) row.findViewById(R.id.minValue)).getText().toString());

		// onClick opens the colour dialog, whose wheel holds the preference's colour in a private
		// field.
		ReflectionHelpers.callInstanceMethod(settings.findPreference("WalkColour"), "onClick");
		ColourWheelView wheel = (ColourWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.colourWheel);
		assertEquals(0xFF1565C0, (int) (Integer) ReflectionHelpers.getField(wheel, "colour"));

		ReflectionHelpers.callInstanceMethod(settings.findPreference("COLLECTED_WALK_COLOUR"), "onClick");
		AlertDialog custom = (AlertDialog) ShadowDialog.getLatestDialog();
		CheckBox useCustom = (CheckBox) custom.findViewById(R.id.useCustomColour);
		// A colour with no custom value opens with the checkbox clear and the wheel hidden.
		assertFalse(useCustom.isChecked());
		assertEquals(View.GONE, custom.findViewById(R.id.colourWheel).getVisibility());
		useCustom.setChecked(true);
		custom.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Checking the box and pressing OK gives COLLECTED_WALK the colour 0xFF000000.
		assertEquals(0xFF000000, GaitType.COLLECTED_WALK.getColour());

		Preference style = settings.findPreference("MEDIUM_WALK_LINESTYLE");
		AppHelper.getPreferences().edit().putString("MEDIUM_WALK_LINESTYLE", "1,0.5").commit();
		((SummaryEditTextPreference) style).setText("1,0.5");
		assertEquals("Dashes and gaps in metres: 1,0.5", style.getSummary().toString());
	}

	@Test
	public void changedSettingsReachTheDrawingCode() {
		// Touching ArenaSize initialises the class before the preferences change. The checks below
		// therefore see paints that follow a change, not paints built after it.
		ArenaSize.values();
		AppHelper.getPreferences().edit().putString("ArenaLineThickness", "1.0").putInt("ArenaLabelColour", 0xFF00FF00)
				.putString("WORKING_TROT_LINESTYLE", "2,1").commit();
		assertEquals(1.0f, ((Paint) ReflectionHelpers.getStaticField(ArenaSize.class, "outlinePaint")).getStrokeWidth(), 0f);
		assertEquals(0xFF00FF00, ((Paint) ReflectionHelpers.getStaticField(ArenaSize.class, "labelPaint")).getColor());
		assertArrayEquals(new float[] { 2f, 1f }, GaitType.WORKING_TROT.getStyle(), 0f);

		// A three-number pattern leaves the earlier two-number style in place.
		AppHelper.getPreferences().edit().putString("WORKING_TROT_LINESTYLE", "2,1,3").commit();
		assertArrayEquals(new float[] { 2f, 1f }, GaitType.WORKING_TROT.getStyle(), 0f);
	}
}
