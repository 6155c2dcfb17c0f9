/*
 * Checks under Robolectric that the lock overlay service starts no activity on its first start
 * command. It then checks that a later "Addview" broadcast opens SixDigitLockLower when main_lock
 * is stored as "2", with no Event_Package extra on that intent. It also checks that the app's own
 * package name is saved under AppIcon.
 */
package com.brinovio.applock.overlay_service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinovio.applock.Password;
import com.brinovio.applock.SixDigitLockLower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FourdigitLockScreenTest {

    @Test
    public void addviewLocksThisAppWithTheChosenLock() {
        Application app = RuntimeEnvironment.getApplication();
        Password.SavePreferences(app, "main_lock", "2");
        // Event_Package here is the four-letter text "null", not a missing extra.
        Robolectric.buildService(FourdigitLock_screen.class, new Intent().putExtra("Event_Package", "null"))
                .create().startCommand(0, 1);
        // Creating and starting the service on its own must not bring up a lock screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent("Addview"));
        // The broadcast is delivered through the main looper, so the looper is run idle to let the
        // service's receiver act before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(SixDigitLockLower.class.getName(), lock.getComponent().getClassName());
        assertNull(lock.getStringExtra("Event_Package"));
        assertEquals(app.getPackageName(), Password.getpreferences(app, "AppIcon"));
    }
}
