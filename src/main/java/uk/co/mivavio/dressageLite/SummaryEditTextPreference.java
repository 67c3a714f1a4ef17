/*
 * An edit-text preference whose summary is a format string filled in with the current text,
 * refreshed whenever the text is set.
 */
package uk.co.mivavio.dressageLite;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class SummaryEditTextPreference extends EditTextPreference {

	public SummaryEditTextPreference(Context context) {
		super(context);
	}

	public SummaryEditTextPreference(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	   
    @Override
    public CharSequence getSummary() {
    	String str = getText();
		CharSequence summary = super.getSummary();
		// A missing summary or unset text gives null; a summary "Rider: %s" with text "A" shows
		// "Rider: A".
		if ((summary==null)  || (str==null)) return null;
		return String.format(summary.toString(), str);
	}

    @Override
    public void setText(String text) {
        super.setText(text);
        // notifyChanged updates the displayed preference, so the new summary shows at once.
        notifyChanged();
    }
}
