/*
 * Inflates R.xml.preferences; PreferenceActivity writes each change to the default shared
 * preferences under the keys that XML declares.
 */
package com.telnenix.parkhelp.app.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.telnenix.parkhelp.app.R;

/**
 * Settings screen; SharedPreferencesHelper reads what it stores.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
