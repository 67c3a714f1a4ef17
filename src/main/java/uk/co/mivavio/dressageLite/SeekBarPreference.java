/*
 * Shows an integer setting as a seek bar with min, max and current labels. The stored value is an
 * int between minValue and maxValue, and the bar's progress is that value minus minValue. Labels
 * show the value divided by scale and formatted with format plus prefix and suffix. Dragging
 * updates only the in-memory value and label, and the value is persisted when the touch ends.
 * Instance state wraps the superclass state together with the current value.
 */
package uk.co.mivavio.dressageLite;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Preference showing a SeekBar. Features support for Instance State
 * saving and restoration.
 */
public final class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private String format;
	private String prefix;
	private String suffix;

	/**
	 * scale only affects display: with min 0, max 100 and scale 10, a stored 30 shows as "3" using
	 * the default format.
	 */
	private final float scale;
	private final int maxValue, minValue;

	private SeekBar seekBar;
	private TextView currentValueView;

	private int currentValue;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes come from the app's own XML namespace. Defaults are min 0, max 100, scale 1,
		// format "%.0f", and empty prefix and suffix.
		minValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/uk.co.mivavio.dressageLite", "minValue", 0);
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/uk.co.mivavio.dressageLite", "maxValue", 100);
		scale = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/uk.co.mivavio.dressageLite", "scale", 1.0f);
		format = attrs.getAttributeValue("http://schemas.android.com/apk/res/uk.co.mivavio.dressageLite", "format");
		if (format == null) {
			format = "%.0f";
		}
		prefix = attrs.getAttributeValue("http://schemas.android.com/apk/res/uk.co.mivavio.dressageLite", "prefix");
		if (prefix == null) {
			prefix = "";
		}
		suffix = attrs.getAttributeValue("http://schemas.android.com/apk/res/uk.co.mivavio.dressageLite", "suffix");
		if (suffix == null) {
			suffix = "";
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((TextView) view.findViewById(R.id.title)).setText(getTitle());
		((TextView) view.findViewById(R.id.minValue)).setText(String.format(format, minValue / scale));
		((TextView) view.findViewById(R.id.maxValue)).setText(String.format(format, maxValue / scale));

		seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		// Progress runs from 0, so the range is shifted by minValue: min 10 and max 50 give a bar
		// max of 40.
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(currentValue - minValue);
		seekBar.setOnSeekBarChangeListener(this);

		currentValueView = (TextView) view.findViewById(R.id.currentValue);
		currentValueView.setText(prefix + String.format(format, currentValue / scale) + suffix);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.seekbar, null);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default falls back to minValue when it is absent.
		return a.getInteger(index, minValue);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		// This needs onBindView to have run, since currentValueView is set there.
		currentValue = value + minValue;
		currentValueView.setText(prefix + String.format(format, currentValue / scale) + suffix);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Check whether we saved the state in onSaveInstanceState
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;

			// Update the Preference according to the saved state
			currentValue = bundle.getInt("currentValue");
			// seekBar is null until the view has been bound.
			if (seekBar != null) {
				seekBar.setProgress(currentValue - minValue);
			}

			// Restore the instance state
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
			return;
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// The keys here must match those read in onRestoreInstanceState.
		final Parcelable superState = super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState", superState);
		bundle.putInt("currentValue", currentValue);
		return bundle;
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// When not restoring, the default value must be an Integer, and it is persisted at once.
		currentValue = restore ? getPersistedInt(minValue) : (Integer) defaultValue;
		if (!restore) {
			persistInt(currentValue);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		// The value is saved only if persistence is on and the change listener accepts it.
		// notifyChanged then lets the views refresh.
		if (shouldPersist() && callChangeListener(currentValue)) {
			persistInt(currentValue);
			notifyChanged();
		}
	}
}
