/*
 * Hosts a PreferenceFragment that mirrors four stored string flags onto switches and turns taps on
 * five keys into screen launches. Each switch is set from its stored value on creation, and on
 * every change the on or off string is written back, so the stored strings stay what other screens
 * read. The lock type and PIN change entries also close this screen, since those flows return by
 * starting SettingsActivity again.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brinovio.applock.listviewpackage.pick.AlertWrongPIN;

/**
 * Ways to the lock type, PIN change, intruder photos, fingerprint shortcut and lock background,
 * and the switches for the preferences that other screens read.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarSettings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on a first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.containerSettings, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {

        /**
         * Key, value when on, value when off: the on value is what each reader compares with.
         */
        private static final String[][] SWITCHES = {
                {"ValueBreakAlert", "true", "false"},
                {"FingerOn", "true", "false"},
                {"pattern_visible", "1", "0"},
                {"Lock_App", "true", "false"}
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            for (final String[] s : SWITCHES) {
                TwoStatePreference preference = (TwoStatePreference) findPreference(s[0]);
                // equalsIgnoreCase lets a stored "True" show as on; any other value, including a
                // missing one, shows as off.
                preference.setChecked(Password.getpreferences(getActivity(), s[0]).equalsIgnoreCase(s[1]));
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Returning true lets the switch update itself. The string saved is s[1]
                        // or s[2]: turning pattern_visible on stores "1", not "true".
                        Password.SavePreferences(getActivity(), s[0], (Boolean) newValue ? s[1] : s[2]);
                        return true;
                    }
                });
            }
        }

        /**
         * SwitchLock and Checkpass come back by starting SettingsActivity anew, so this one closes.
         */
        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
            Class<?> target;
            boolean leave = false;
            switch (preference.getKey()) {
                case "lock_type":
                    target = SwitchLock.class;
                    leave = true;
                    break;
                case "change_pin":
                    // Under "main_lock" "2", the six-digit lock in FourdigitLock_screen's mapping,
                    // the flow goes straight to ResetPassword; any other value asks for the old
                    // PIN in Checkpass first.
                    target = Password.getpreferences(getActivity(), "main_lock").equals("2") ? ResetPassword.class : Checkpass.class;
                    leave = true;
                    break;
                case "intruder_photos":
                    target = AlertWrongPIN.class;
                    break;
                case "fingerprint_shortcut":
                    target = shortcut.class;
                    break;
                case "lock_background":
                    target = DIY_SixDigit.class;
                    break;
                // Keys not listed here keep the framework's default handling.
                default:
                    return super.onPreferenceTreeClick(screen, preference);
            }
            startActivity(new Intent(getActivity(), target));
            if (leave) {
                getActivity().finish();
            }
            return true;
        }
    }
}
