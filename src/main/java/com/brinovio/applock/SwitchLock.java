/*
 * Shows three checkboxes for the lock types, ticked from "pattern_confirm". A change is never
 * accepted here: the tapped box opens its setup screen, this screen closes, and false is returned
 * so the box keeps its old state. Back and the toolbar arrow both start a fresh SettingsActivity,
 * since SettingsActivity finished itself on the way here.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Chooses the lock type. A box is ticked by its setup screen once the new PIN or pattern is
 * confirmed; choosing one only opens that screen, which comes back through SettingsActivity.
 */
public class SwitchLock extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_lock);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarSwitchLock);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Lock type");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.containerSwitchLock, new MyPreference()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // SettingsActivity finished itself when it opened this screen, so a plain back would not
        // reach it; a new one is started instead.
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }

    public static class MyPreference extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

        /**
         * These static fields are reassigned in each onCreate and compared by identity in
         * onPreferenceChange, so the comparison uses the boxes of the fragment created last.
         */
        public static CheckBoxPreference four_Digit_passowrdlock;
        public static CheckBoxPreference six_Digit_passowrdlock;
        public static CheckBoxPreference patternlock;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.switch_lock);
            four_Digit_passowrdlock = (CheckBoxPreference) findPreference("four_Digit_passowrdlock");
            six_Digit_passowrdlock = (CheckBoxPreference) findPreference("six_Digit_passowrdlock");
            patternlock = (CheckBoxPreference) findPreference("patternlock");
            // "pattern_confirm" holds the lock type: "0" four digits, "1" pattern, "2" six digits.
            String type = Password.getpreferences(getActivity(), "pattern_confirm");
            four_Digit_passowrdlock.setChecked(type.equals("0"));
            patternlock.setChecked(type.equals("1"));
            six_Digit_passowrdlock.setChecked(type.equals("2"));
            four_Digit_passowrdlock.setOnPreferenceChangeListener(this);
            six_Digit_passowrdlock.setOnPreferenceChangeListener(this);
            patternlock.setOnPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Any box other than the pattern and six-digit ones, that is the four-digit box, opens
            // FourDigit_passcode.
            Class<?> setup = preference == patternlock ? LockpatternView.class
                    : preference == six_Digit_passowrdlock ? SixDigitPasscode.class : FourDigit_passcode.class;
            startActivity(new Intent(getActivity(), setup));
            getActivity().finish();
            // Tapping the unticked pattern box, for example, leaves it unticked while
            // LockpatternView opens.
            return false;
        }
    }
}
