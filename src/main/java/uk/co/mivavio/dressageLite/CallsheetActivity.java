/*
 * Shows one dressage test's movements as a list, either editable or read-only, with an options
 * menu and a banner ad. onCreate loads the test named in the launching intent; if loading fails it
 * reports the error and returns early, leaving the test null, and onPause and onResume then do
 * nothing. Each onResume builds a fresh adapter over the test's arena and movements, so the list
 * is rebuilt on every resume, including after the settings screen closes. Each onPause takes any
 * pending text from the focused field and saves the test unless it is read-only.
 */
package uk.co.mivavio.dressageLite;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import uk.co.mivavio.activityLibrary.SettingsActivity;

public class CallsheetActivity extends ListActivity
{
    /**
     * Null when loading failed in onCreate; onPause and onResume return early in that case instead
     * of using it.
     */
    private DressageTest test;
    private ArrayAdapter<MovementStep> adapter;
    private boolean readOnly;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A caller that omits READ_ONLY gets a read-only callsheet, so editing has to be asked for
        // explicitly.
        readOnly = intent.getBooleanExtra("READ_ONLY", true);
        String testName = intent.getStringExtra("TEST_NAME");
        try {
            test = new DressageTest(testName);
        } catch (ParserConfigurationException e) {
            DialogHelper.showMessageAndClose(this, e.toString());
            return;
        } catch (SAXException e) {
            DialogHelper.showMessageResource(this, R.string.FailedToParseTest);
            return;
        } catch (IOException e) {
            DialogHelper.showMessageResource(this, R.string.FailedToReadTest);
            return;
        } catch (DressageTest.TestVersionException e) {
            DialogHelper.showMessageResource(this, R.string.TestVersionMoreRecent);
            return;
        }
        // With readAgain set to true, defaults from the callsheet settings XML are applied to any
        // keys that have no value yet, and values already stored are kept.
        PreferenceManager.setDefaultValues(this, R.xml.callsheet_settings, true);

        MobileAds.initialize(this, getResources().getString(R.string.AdMobAdUnitId));
        setContentView(R.layout.callsheet);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.callsheet, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Unknown items return false so the framework can pass them on to other handlers.
        switch (item.getItemId()) {
            case R.id.settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                intent.putExtra("SETTINGS_RESOURCE_ID", R.xml.callsheet_settings);
                startActivity(intent);
                return true;
            case R.id.help:
                DialogHelper.showHelp(this);
                return true;
            case R.id.whatsNew:
                DialogHelper.showWhatsNew(this);
                return true;
            case R.id.about:
                DialogHelper.showAbout(this);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (test == null)
            return;

        // The description field that still has the cursor gives up its focus, so the adapter's
        // listener takes its text before the test is saved.
        View focused = getListView().findFocus();
        if (focused != null)
            focused.clearFocus();

        // Read-only sessions never write back. A failed save is only shown as a hint, and the
        // activity still pauses.
        if (!readOnly)
            try {
                test.save();
            } catch (IOException e) {
                DialogHelper.showHintResource(this, R.string.FailedToSaveTest);
            }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (test == null)
            return;

        int rowResource;
        if (readOnly)
            rowResource = R.layout.callsheetrowreadonly;
        else
            rowResource = R.layout.callsheetrow;

        // The row layout chosen above and the readOnly flag are both passed in, so the rows the
        // adapter builds match the mode.
        adapter = new MovementAdapter(this, rowResource, readOnly, test.getArena(), test.getMovementRefs());
        setListAdapter(adapter);

        DialogHelper.setKeepScreenOn(this);
        DialogHelper.setFullScreen(this);
    }
}
