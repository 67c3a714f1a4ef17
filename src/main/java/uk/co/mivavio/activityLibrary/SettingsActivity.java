/*
 * Shows a preference screen built from the XML resource whose id arrives in the
 * SETTINGS_RESOURCE_ID extra. If the extra is missing, the id defaults to 0 and no preferences are
 * added.
 */
package uk.co.mivavio.activityLibrary;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity{
        
        @SuppressWarnings("deprecation")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                
                super.onCreate(savedInstanceState);
                
                Intent intent=getIntent();
                int res=intent.getIntExtra("SETTINGS_RESOURCE_ID", 0);
                if(res==0)
                	return;
                addPreferencesFromResource(res);
        }
        
}
