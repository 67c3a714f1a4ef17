/*
 * Feeds a list view with movement steps. The constructor copies each step into the adapter.
 * getView inflates or recycles a row, renders the movement's diagram for the arena size, and fills
 * two text fields according to display and colour preferences. When the automatic description is
 * not shown, the user description field gets this adapter as its focus listener. Losing focus then
 * writes the edited text back to the movement held in the view's tag.
 */
package uk.co.mivavio.dressageLite;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/** ArrayAdapter showing movement steps with their diagrams and descriptions */
public class MovementAdapter extends ArrayAdapter<MovementStep> implements
		View.OnFocusChangeListener {
	private int layoutResource;
	private final LayoutInflater inflater;
	private boolean showAutoDescription;
	private ArenaSize arenaSize;

	public MovementAdapter(Context context, int layout,
			boolean showAutoDescription, ArenaSize arenaSize,
			ArrayList<MovementStep> movements) {
		super(context, layout);
		this.layoutResource = layout;
		this.showAutoDescription = showAutoDescription;
		this.arenaSize = arenaSize;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Steps are added one by one in list order, which becomes the row order.
		for (MovementStep step : movements) {
			add(step);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SharedPreferences preferences = AppHelper.getPreferences();
		View row = convertView;
		// A recycled row is reused as is, so every field set below is overwritten for the new
		// position.
		if (row == null) {
			// if the row view was not recycled, then inflate it from the layout file
			row = inflater.inflate(layoutResource, parent, false);
		}

		// populate the image view
		MovementStep entry = getItem(position);
		ImageView image = (ImageView) row.findViewById(R.id.movementImage);
		// The diagram is rendered again on every getView call, including for recycled rows.
		image.setImageBitmap(entry.getMovement().renderDiagram(arenaSize));

		// The gait colour is read once and applied to either text field whose colour preference is
		// on; otherwise that field keeps its existing colour.
		int color = entry.getGaitColor();
		if (preferences.getBoolean("DisplayAutoDescription", true)) {
			// populate the auto-generated description text field
			TextView text = (TextView) row.findViewById(R.id.autoDescription);
			if (preferences.getBoolean("ColourAutoDescription", true)) {
				text.setTextColor(color);
			}
			// CallsheetTextSize is a string preference parsed as a float and applied in scaled
			// pixels.
			text.setTextSize(Float.valueOf(preferences.getString(
					"CallsheetTextSize", "")));
			text.setText(entry.describe());
		}

		if (preferences.getBoolean("DisplayUserDescription", true)) {
			// populate the user text field
			TextView text = (TextView) row.findViewById(R.id.userDescription);
			if (preferences.getBoolean("ColourUserDescription", true)) {
				text.setTextColor(color);
			}
			text.setTextSize(Float.valueOf(preferences.getString(
					"CallsheetTextSize", "")));
			text.setText(entry.getDescription());
			// The tag carries the movement so onFocusChange knows which one to update without
			// needing the row position.
			text.setTag(entry.getMovement());
			// Edits are written back only through focus loss, and only when the adapter was
			// created without the automatic description.
			if (!showAutoDescription) {
				text.setOnFocusChangeListener(this);
			}
		}
		return row;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// The tag must be the Movement2 set in getView; the description is saved only when
			// focus leaves the field.
			Movement2 m = (Movement2) v.getTag();
			m.setDescription(((TextView) v).getText().toString());
		}
	}
}
