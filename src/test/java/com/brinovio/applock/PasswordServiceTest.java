/*
 * Tests that the Password start activity sends the user to the main lock only when
 * "pattern_confirm" and "Lock" agree. With both set to "2", it sets "main_lock" to "2", starts
 * SixDigitLockLower and finishes. When the two differ, it starts nothing and stays open.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.brinovio.applock.database.Db_password;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainLockFollowsTheLockTypeOnlyWhenBothKeysAgree() {
        new Db_password(app).Insert_password("123456");
        // An "Email" value is set as well, so the start screen has that preference in place before
        // choosing a lock.
        Password.SavePreferences(app, "Email", "me@example.com");
        Password.SavePreferences(app, "pattern_confirm", "2");
        Password.SavePreferences(app, "Lock", "2");
        Password start = Robolectric.buildActivity(Password.class).setup().get();
        assertEquals("2", Password.getpreferences(app, "main_lock"));
        assertEquals(SixDigitLockLower.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Preferences persist between the two launches, so "main_lock" still reads "2" from the
        // first run; the check only shows that the mismatch does not change it.
        Password.SavePreferences(app, "pattern_confirm", "1");
        start = Robolectric.buildActivity(Password.class).setup().get();
        assertEquals("2", Password.getpreferences(app, "main_lock"));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
    }
}
