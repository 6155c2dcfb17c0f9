/*
 * Drives the settings and lock-type screens through their preference lists under Robolectric.
 * fragment() runs pending main-looper work before looking the fragment up by its container id.
 * click() then finds the list row backing a preference and performs an item click on it, so each
 * test goes through the same row path a tap uses. One test toggles each switch twice and reads the
 * stored value; the other checks which activity each lock choice starts.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Idling first applies any fragment transaction still posted to the main looper, so the lookup
     * by container id can find the fragment that setup committed.
     */
    static PreferenceFragment fragment(Activity activity, int container) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(container);
    }

    /** Clicks the preference's row in the fragment's list, as a touch would. */
    static void click(PreferenceFragment fragment, String key) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by object identity against the Preference the fragment holds for
            // the key. A key with no matching row ends the loop and reaches the AssertionError.
            if (adapter.getItem(i) == fragment.findPreference(key)) {
                // The view argument is null, and performItemClick still calls the list's item
                // click listener with this position and id.
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void eachSwitchWritesTheValueItsReaderCompares() {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = fragment(activity, R.id.containerSettings);
        // Each pair is a preference key and the string Password.getpreferences must return once
        // that switch is on; pattern_visible expects "1" rather than "true".
        String[][] switches = {{"ValueBreakAlert", "true"}, {"FingerOn", "true"}, {"pattern_visible", "1"}, {"Lock_App", "true"}};
        for (String[] s : switches) {
            click(fragment, s[0]);
            assertEquals(s[0], s[1], Password.getpreferences(context, s[0]));
            click(fragment, s[0]);
            // The second click turns the switch off again. Only inequality to the on-value is
            // asserted, so any other stored string passes.
            assertFalse(s[0], Password.getpreferences(context, s[0]).equals(s[1]));
        }
    }

    @Test
    public void choosingALockTypeOpensItsSetupScreen() {
        // Each pair maps a preference key on the lock-type screen to the class name of the
        // activity its click must start.
        String[][] choices = {{"four_Digit_passowrdlock", FourDigit_passcode.class.getName()},
                {"six_Digit_passowrdlock", SixDigitPasscode.class.getName()},
                {"patternlock", LockpatternView.class.getName()}};
        for (String[] choice : choices) {
            // A fresh SwitchLock for each choice keeps one click's started activity and choice
            // state out of the next check.
            Activity activity = Robolectric.buildActivity(SwitchLock.class).setup().get();
            click(fragment(activity, R.id.containerSwitchLock), choice[0]);
            assertEquals(choice[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The static patternlock preference in SwitchLock.MyPreference must read unchecked
            // after every choice, including the pattern choice itself.
            assertFalse(SwitchLock.MyPreference.patternlock.isChecked());
        }
    }
}
