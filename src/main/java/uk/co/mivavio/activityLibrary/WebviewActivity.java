package uk.co.mivavio.activityLibrary;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the asset page named by the intent's HTML_FILENAME under the title TITLE. */
public class WebviewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("TITLE"));
		WebView webView = new WebView(this);
		setContentView(webView);
		// The name is appended as given, so it is a path under the app's assets folder, such as
		// help.html.
		webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("HTML_FILENAME"));
	}
}
