/*
 * Builds the screen in code as a single TextView set as the content view, so no layout resource is
 * involved.
 */
package uk.co.mivavio.activityLibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the intent's ABOUT_TEXT. */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("ABOUT_TEXT"));
		setContentView(text);
	}
}
