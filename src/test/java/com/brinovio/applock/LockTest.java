/*
 * Tests the lock flow end to end: the accessibility watcher `service` decides when to start
 * OverlayActivityLower, the four- and six-digit lock screens check keypad input against the PIN in
 * Db_password, BluetoothReceiver holds a locked Wi-Fi off, and SaveImage stores a background. The
 * parts share state through Password.SavePreferences/getpreferences: "Pack1" is a comma-prefixed
 * list of locked packages, and "PCKG" holds the package that was last unlocked. A correct PIN
 * writes that package into "PCKG". Bringing another app to the front resets "PCKG" to "0", so the
 * locked app must be unlocked again.
 */
package com.brinovio.applock;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovio.applock.database.Db_password;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers an activity named pkg + ".Main" so the event's class name points at a component
     * that exists, then builds the window-state-changed event the watcher listens for.
     */
    private AccessibilityEvent front(String pkg) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(pkg + ".Main");
        return event;
    }

    private static void press(Activity lock, int... keys) {
        for (int key : keys) {
            lock.findViewById(key).performClick();
        }
    }

    /**
     * The lock screens take the package they guard from the "Event_Package" extra.
     */
    private static Intent lockFor(String pkg) {
        return new Intent().putExtra("Event_Package", pkg);
    }

    @Test
    public void lockedAppComingToFrontShowsItsLock() {
        Password.SavePreferences(app, "Pack1", ",com.example.bank");
        Password.SavePreferences(app, "PCKG", "com.example.bank");
        service watcher = Robolectric.setupService(service.class);

        // "PCKG" already names the bank, so bringing it to the front counts as already unlocked
        // and no lock starts.
        watcher.onAccessibilityEvent(front("com.example.bank"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A different app in front clears the unlock: "PCKG" drops back to "0" and nothing starts.
        watcher.onAccessibilityEvent(front("com.example.notes"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("0", Password.getpreferences(app, "PCKG"));

        // Now the bank is locked and not unlocked, so the watcher starts the four-digit lock and
        // passes the package along.
        watcher.onAccessibilityEvent(front("com.example.bank"));
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(OverlayActivityLower.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.bank", lock.getStringExtra("Event_Package"));
    }

    @Test
    public void fourDigitLockOpensOnlyOnTheRightPin() {
        new Db_password(app).Insert_password("1234");
        Activity lock = Robolectric.buildActivity(OverlayActivityLower.class, lockFor("com.example.bank")).setup().get();

        // The fourth digit triggers the check: 1235 ≠ 1234, so the screen stays open, shows the
        // error, clears the field and does not unlock the bank.
        press(lock, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num5);
        assertFalse(lock.isFinishing());
        assertEquals("Wrong PIN, try again.", ((TextView) lock.findViewById(R.id.enter)).getText().toString());
        assertEquals("", ((EditText) lock.findViewById(R.id.text1)).getText().toString());
        assertEquals("0", Password.getpreferences(app, "PCKG"));

        press(lock, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        assertTrue(lock.isFinishing());
        assertEquals("com.example.bank", Password.getpreferences(app, "PCKG"));
    }

    @Test
    public void sixDigitLockOpensOnlyOnTheRightPin() {
        new Db_password(app).Insert_password("123456");
        Activity lock = Robolectric.buildActivity(SixDigitLockLower.class, lockFor("com.example.bank")).setup().get();

        // Six digits 123457 against the stored 123456: wrong, so nothing is unlocked.
        press(lock, R.id.lout_num1_sixDigit, R.id.lout_num2_sixDigit, R.id.lout_num3_sixDigit,
                R.id.lout_num4_sixDigit, R.id.lout_num5_sixDigit, R.id.lout_num7_sixDigit);
        assertFalse(lock.isFinishing());
        assertEquals("0", Password.getpreferences(app, "PCKG"));

        // The delete key removes only the last digit: 1,2,3,4,9 then delete leaves 1234, and 5,6
        // make 123456, which matches.
        press(lock, R.id.lout_num1_sixDigit, R.id.lout_num2_sixDigit, R.id.lout_num3_sixDigit,
                R.id.lout_num4_sixDigit, R.id.lout_num9_sixDigit, R.id.lout_del_sixDigit,
                R.id.lout_num5_sixDigit, R.id.lout_num6_sixDigit);
        assertTrue(lock.isFinishing());
        assertEquals("com.example.bank", Password.getpreferences(app, "PCKG"));
    }

    @Test
    public void lockedWifiStaysOffUntilTheRightPin() {
        new Db_password(app).Insert_password("1234");
        Password.SavePreferences(app, "Pack1", ",com.wifi");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Intent switchedOn = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
        // Wi-Fi starts on, so the test can see the receiver turn it off.
        wifi.setWifiEnabled(true);

        // "com.wifi" is in "Pack1", so the receiver turns Wi-Fi off and opens a lock for that
        // package.
        new BluetoothReceiver().onReceive(app, switchedOn);
        assertFalse(wifi.isWifiEnabled());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals("com.wifi", shown.getStringExtra("Event_Package"));

        Activity lock = Robolectric.buildActivity(OverlayActivityLower.class, shown).setup().get();
        press(lock, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        // Wi-Fi comes back on only after main-looper time passes, so the test advances the clock
        // 500 ms before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(wifi.isWifiEnabled());

        // After the right PIN, the same Wi-Fi-on broadcast no longer locks: Wi-Fi stays on and no
        // lock starts.
        new BluetoothReceiver().onReceive(app, switchedOn);
        assertTrue(wifi.isWifiEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void savedBackgroundReachesBlurry() {
        // SaveImage writes the bitmap to a file and stores that file's path under "Blurry".
        OverlayActivityLower.SaveImage(Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888), app);

        File saved = new File(Password.getpreferences(app, "Blurry"));
        assertTrue(saved.length() > 0);
        // DIY_SixDigit deletes the folder of the old background.
        assertNotEquals(app.getFilesDir(), saved.getParentFile());
    }
}
