/*
 * Tests the setup screens for each lock type. FourDigit_passcode, SixDigitPasscode and
 * LockpatternView each ask for the new secret twice and store it only when both entries match. On
 * a match they write the new type to "pattern_confirm" ("0" four-digit, "2" six-digit, "1"
 * pattern, as the asserts expect) and tick the matching box in the static SwitchLock.MyPreference.
 * Both PIN screens then start SettingsActivity. Every test starts from a stored PIN of 1234 and a
 * pattern type, with SwitchLock already built so its boxes exist before a setup screen updates
 * them.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.amnix.materiallockview.MaterialLockView;
import com.brinovio.applock.database.Db_password;
import com.brinovio.applock.database.Db_pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Lock type chosen in SwitchLock (which holds the type boxes), then set up on its screen. */
@RunWith(RobolectricTestRunner.class)
public class LockTypeSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void firstRunDone() {
        // A stored PIN and type mark first-run setup as done, so the setup screens act as changes
        // to an existing lock.
        new Db_password(app).Insert_password("1234");
        Password.SavePreferences(app, "pattern_confirm", "1");
        // SwitchLock is built only for its side effect of creating the MyPreference boxes that the
        // tests later read.
        Robolectric.buildActivity(SwitchLock.class).setup();
    }

    /**
     * The PIN is kept in the Db_password row with id "1".
     */
    private String pin() {
        return new Db_password(app).getPassword("1");
    }

    /**
     * Enters the PIN twice. The 600 ms of main-looper time after the first entry lets the screen
     * move on to the confirmation stage. mismatchDelay then gives a mismatch time to reset: 200 ms
     * is used after mismatching entries and 0 after matching ones.
     */
    private void twice(Activity screen, String suffix, String first, String second, long mismatchDelay) {
        Keys.type(screen, suffix, first);
        Keys.idle(600);
        Keys.type(screen, suffix, second);
        Keys.idle(mismatchDelay);
    }

    private void assertNextIsSettings() {
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourDigitPinIsStoredOnlyWhenBothEntriesMatch() {
        FourDigit_passcode screen = Robolectric.buildActivity(FourDigit_passcode.class).setup().get();
        // 5678 then 5670 do not match, so the old PIN 1234 stays.
        twice(screen, "_fourDigit", "5678", "5670", 200);
        assertEquals("1234", pin());

        twice(screen, "_fourDigit", "5678", "5678", 0);
        assertEquals("5678", pin());
        assertEquals("0", Password.getpreferences(app, "pattern_confirm"));
        assertTrue(SwitchLock.MyPreference.four_Digit_passowrdlock.isChecked());
        assertFalse(SwitchLock.MyPreference.patternlock.isChecked());
        assertNextIsSettings();
    }

    @Test
    public void sixDigitPinIsStoredOnlyWhenBothEntriesMatch() {
        SixDigitPasscode screen = Robolectric.buildActivity(SixDigitPasscode.class).setup().get();
        twice(screen, "_sixDigit", "135790", "135791", 200);
        assertEquals("1234", pin());

        twice(screen, "_sixDigit", "135790", "135790", 0);
        assertEquals("135790", pin());
        // A six-digit setup writes "2" to both "pattern_confirm" and "Lock".
        assertEquals("2", Password.getpreferences(app, "pattern_confirm"));
        assertEquals("2", Password.getpreferences(app, "Lock"));
        assertTrue(SwitchLock.MyPreference.six_Digit_passowrdlock.isChecked());
        assertFalse(SwitchLock.MyPreference.patternlock.isChecked());
        assertNextIsSettings();
    }

    @Test
    public void firstSixDigitEntryIsDroppedWhenTheScreenStopsBeforeTheConfirmation() {
        // The first screen gets only the first entry, 111111, before it is paused and stopped.
        ActivityController<SixDigitPasscode> left = Robolectric.buildActivity(SixDigitPasscode.class).setup();
        Keys.type(left.get(), "_sixDigit", "111111");
        Keys.idle(600);
        left.pause().stop();

        // A fresh screen must start from its first entry. If the stopped screen's 111111 were
        // kept, this screen's 135790 would be checked against 111111 and never stored.
        SixDigitPasscode screen = Robolectric.buildActivity(SixDigitPasscode.class).setup().get();
        twice(screen, "_sixDigit", "135790", "135790", 0);
        assertEquals("135790", pin());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setupScreensOpenWhenTheSavedBackgroundIsGone() {
        // "Blurry" points to a file under a folder that does not exist, so background loading
        // fails. Both setup screens must still accept a matching PIN. Native graphics mode lets
        // real image decoding run.
        Password.SavePreferences(app, "Blurry", new File(app.getFilesDir(), "gone/back.jpg").getAbsolutePath());
        twice(Robolectric.buildActivity(FourDigit_passcode.class).setup().get(), "_fourDigit", "5678", "5678", 0);
        assertEquals("5678", pin());
        twice(Robolectric.buildActivity(SixDigitPasscode.class).setup().get(), "_sixDigit", "135790", "135790", 0);
        assertEquals("135790", pin());
    }

    @Test
    public void patternIsStoredOnlyWhenDrawnTheSameTwice() {
        // Sets the type to four-digit and rebuilds SwitchLock, so the pattern setup starts from a
        // PIN type and the checks at the end show the switch to pattern.
        Password.SavePreferences(app, "pattern_confirm", "0");
        Robolectric.buildActivity(SwitchLock.class).setup();
        LockpatternView screen = Robolectric.buildActivity(LockpatternView.class).setup().get();
        MaterialLockView view = (MaterialLockView) screen.findViewById(R.id.pattern);

        // The cells are 1 to 9 row by row, so "2589" runs down the middle column and ends bottom
        // right.
        Keys.draw(view, "2589");
        Keys.idle(500);
        // A second drawing that differs shows a toast and leaves the Db_pattern row at "unknown".
        Keys.draw(view, "2587");
        assertEquals("Wrong Pattern", ShadowToast.getTextOfLatestToast());
        assertEquals("unknown", new Db_pattern(app).getPattern("1"));
        assertFalse(screen.isFinishing());

        // The first drawing is kept after a mismatch, so drawing 2589 again matches it, stores it
        // and closes the screen.
        Keys.draw(view, "2589");
        assertEquals("2589", new Db_pattern(app).getPattern("1"));
        assertEquals("1", Password.getpreferences(app, "pattern_confirm"));
        assertTrue(SwitchLock.MyPreference.patternlock.isChecked());
        assertFalse(SwitchLock.MyPreference.four_Digit_passowrdlock.isChecked());
        assertTrue(screen.isFinishing());
    }
}
