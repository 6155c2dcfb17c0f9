/*
 * Robolectric tests of the PIN-change flow: Checkpass asking for the old PIN, ResetPassword
 * storing a new one after two equal entries, and the six-digit route from SettingsActivity. The
 * tests drive keypads with Keys.type, given a screen and an id suffix such as "_fourDigit", and
 * let delayed steps run with Keys.idle. Results are checked in Db_password row "1" and in the next
 * activity the shadowed application records.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.applock.database.Db_password;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChangePinTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rightOldPinLeadsToResetWhichStoresTheNewPin() {
        new Db_password(app).Insert_password("1234");
        Checkpass check = Robolectric.buildActivity(Checkpass.class).setup().get();

        Keys.type(check, "", "4321");
        // The wrong-PIN message is checked after a short wait.
        Keys.idle(60);
        assertEquals("Wrong PIN, try again.", ((TextView) check.findViewById(R.id.enter)).getText().toString());
        // A longer wait before the right PIN, so the second try is not typed while the first one
        // is still being handled.
        Keys.idle(1500);
        Keys.type(check, "", "1234");
        Keys.idle(60);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetPassword.class.getName(), next.getComponent().getClassName());

        // ResetPassword is started with the very Intent that Checkpass sent, so any extras it
        // carries reach the screen.
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class, next).setup().get();
        // First entry, a pause, then the same four digits as confirmation; only after that is row
        // "1" expected to hold the new PIN and SettingsActivity to be started.
        Keys.type(reset, "_fourDigit", "9876");
        Keys.idle(600);
        Keys.type(reset, "_fourDigit", "9876");
        Keys.idle(200);
        assertEquals("9876", new Db_password(app).getPassword("1"));
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldPinScreenShowsAnAppWhoseIconIsNotABitmap() {
        // PatternLockTest.bankWithAdaptiveIcon supplies a package whose icon is an
        // AdaptiveIconDrawable; the screen must show it as it is.
        Checkpass check = Robolectric.buildActivity(Checkpass.class,
                new Intent().putExtra("Event_Package", PatternLockTest.bankWithAdaptiveIcon(app))).setup().get();
        assertTrue(((ImageView) check.findViewById(R.id.appimg)).getDrawable() instanceof AdaptiveIconDrawable);
    }

    @Test
    public void deleteWhileConfirmingKeepsTheFirstPin() {
        new Db_password(app).Insert_password("1234");
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        Keys.type(reset, "_fourDigit", "9876");
        Keys.idle(600);
        // The confirmation is typed as 9 and 5, delete removes the 5, then 876 completes 9876, so
        // the stored PIN must match the first entry.
        Keys.type(reset, "_fourDigit", "95");
        reset.findViewById(R.id.lout_del_fourDigit).performClick();
        Keys.type(reset, "_fourDigit", "876");
        Keys.idle(200);
        assertEquals("9876", new Db_password(app).getPassword("1"));
    }

    /**
     * NATIVE graphics so images are really decoded. "Blurry" points at a file in a folder that
     * does not exist, and both screens must still open with their prompts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oldPinAndResetScreensOpenWhenTheSavedBackgroundIsGone() {
        Password.SavePreferences(app, "Blurry", new File(app.getFilesDir(), "gone/back.jpg").getAbsolutePath());
        Checkpass check = Robolectric.buildActivity(Checkpass.class).setup().get();
        assertEquals("Enter your old PIN", ((TextView) check.findViewById(R.id.enter)).getText().toString());
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        assertEquals("Enter new 4 digit PIN", ((TextView) reset.findViewById(R.id.enterpswd_fourDigit)).getText().toString());
    }

    @Test
    public void newPinIsTakenAfterSwitchingFromPatternToFourDigits() {
        new Db_password(app).Insert_password("1234");
        Password.SavePreferences(app, "Email", "owner@example.com");
        Password.SavePreferences(app, "pattern_confirm", "1");
        Password.SavePreferences(app, "Lock", "1");
        // Password runs once under the pattern settings, which are then switched to four digits;
        // the later ResetPassword must go by the current values.
        Robolectric.buildActivity(Password.class).setup();
        // what FourDigit_passcode leaves when the four-digit type is chosen later in the session
        Password.SavePreferences(app, "pattern_confirm", "0");
        Password.SavePreferences(app, "Lock", "0");

        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        Keys.type(reset, "_fourDigit", "2468");
        Keys.idle(600);
        Keys.type(reset, "_fourDigit", "2468");
        Keys.idle(200);
        assertEquals("2468", new Db_password(app).getPassword("1"));
    }

    @Test
    public void changePinUnderTheSixDigitLockStoresASixDigitCodeThatTheLockTakes() {
        new Db_password(app).Insert_password("135790");
        // All three keys set to "2", so settings, reset and the lock screen agree on six digits.
        for (String key : new String[]{"main_lock", "pattern_confirm", "Lock"}) {
            Password.SavePreferences(app, key, "2");
        }
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsTest.click(SettingsTest.fragment(settings, R.id.containerSettings), "change_pin");
        Intent reset = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetPassword.class.getName(), reset.getComponent().getClassName());
        // Under "main_lock" "2", ResetPassword itself goes on to SixDigitPasscode, which is the
        // next started activity checked.
        Robolectric.buildActivity(ResetPassword.class, reset).setup();
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(SixDigitPasscode.class.getName(), setup.getComponent().getClassName());

        SixDigitPasscode screen = Robolectric.buildActivity(SixDigitPasscode.class, setup).setup().get();
        Keys.type(screen, "_sixDigit", "246801");
        Keys.idle(600);
        Keys.type(screen, "_sixDigit", "246801");
        // The new code is checked right after the second entry, with no wait.
        assertEquals("246801", new Db_password(app).getPassword("1"));
        // Clears the recorded starts, so the final assertion sees only what the lock screen
        // starts.
        shadowOf(app).clearNextStartedActivities();

        // Without an "Event_Package" extra the six-digit lock guards this app itself, and the new
        // code must open MainActivity.
        Activity lock = Robolectric.buildActivity(SixDigitLockLower.class).setup().get();
        Keys.type(lock, "_sixDigit", "246801");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
