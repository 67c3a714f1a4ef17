/*
 * Colour preference whose check box turns a custom colour on or off, all stored in a single int.
 * The check box state is kept in the alpha byte. On close, an unticked box clears the alpha while
 * keeping the RGB. On bind, GaitType.isOpaque of the stored value decides whether the box starts
 * ticked and whether the wheel is shown.
 */
package uk.co.mivavio.dressageLite;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class ColourWheelWithCustomColoursDialogPreference extends DialogPreference
    implements CompoundButton.OnCheckedChangeListener
{
    private ColourWheelView colourWheel;
    private CheckBox customColourCheckBox;

    public ColourWheelWithCustomColoursDialogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(R.layout.colourwheelwithcustomcolours);
    }

    public ColourWheelWithCustomColoursDialogPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setDialogLayoutResource(R.layout.colourwheelwithcustomcolours);
    }

    @Override
    public CharSequence getSummary()
    {
        return GaitType.isOpaque(getPersistedInt(0xFF000000)) ?
            AppHelper.getString(R.string.UseCustomColour) : null;
    }

    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        colourWheel = (ColourWheelView) view.findViewById(R.id.colourWheel);
        customColourCheckBox = (CheckBox) view.findViewById(R.id.useCustomColour);
        // The listener is attached before setChecked, but the explicit setVisibility calls below
        // are still needed, because setChecked does not fire the listener when the state does not
        // change.
        customColourCheckBox.setOnCheckedChangeListener(this);
        int defaultValue = 0xFF000000;
        int colour = getPersistedInt(defaultValue);
        boolean customColour = GaitType.isOpaque(colour);
        if (customColour) {
            customColourCheckBox.setChecked(true);
            colourWheel.setVisibility(View.VISIBLE);
        } else {
            customColourCheckBox.setChecked(false);
            colourWheel.setVisibility(View.GONE);
        }
        // Alpha is forced to full so the wheel shows the stored hue even when it was saved
        // unticked. For example, 0x00336699 shows as 0xFF336699, so ticking the box again brings
        // back that hue.
        colourWheel.setColour(0xFF000000 | colour);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (buttonView.getId() == R.id.useCustomColour) {
            if (isChecked)
                colourWheel.setVisibility(View.VISIBLE);
            else
                colourWheel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        if (positiveResult && shouldPersist()) {
            int colour = colourWheel.getColour();
            // Keeps the hue but marks the colour as not custom, which is how getSummary and
            // onBindDialogView read it back.
            if (!customColourCheckBox.isChecked())
                colour &= 0x00FFFFFF;
            if (callChangeListener(colour)) {
                persistInt(colour);
                notifyChanged();
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        return a.getInteger(index, 0xFF000000);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        if (!restorePersistedValue)
            persistInt((Integer)defaultValue);
    }
}
