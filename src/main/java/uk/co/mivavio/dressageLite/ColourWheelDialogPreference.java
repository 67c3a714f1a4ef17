/*
 * Stores a colour preference as an int, edited in a dialog that holds a ColourWheelView. When the
 * dialog view is bound, the wheel is set from the stored value. The wheel's committed colour is
 * written back only when the dialog is confirmed and the change listener accepts it. Opaque black
 * is the fallback colour.
 */
package uk.co.mivavio.dressageLite;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

public class ColourWheelDialogPreference extends DialogPreference
{
    private ColourWheelView colourWheel;

    public ColourWheelDialogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(R.layout.colourwheel);
    }

    public ColourWheelDialogPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setDialogLayoutResource(R.layout.colourwheel);
    }

    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        colourWheel = (ColourWheelView) view.findViewById(R.id.colourWheel);
        int defaultValue = 0xFF000000;
        int colour = getPersistedInt(defaultValue);
        colourWheel.setColour(colour);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        if (positiveResult && shouldPersist()) {
            int colour = colourWheel.getColour();
            // A listener that returns false vetoes the change, and the stored colour is left as it
            // was.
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
        // When there is nothing to restore, the default from the XML is written at once, so later
        // reads find it.
        if (!restorePersistedValue)
            persistInt((Integer)defaultValue);
    }
}
