package com.brinovio.applock;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.brinovio.applock.overlay_service.FourdigitLock_screen;

import java.util.Arrays;

/**
 * Watches which activity comes to the front. A package listed in "Pack1" gets its lock screen
 * unless it is the one just unlocked ("PCKG"); any other activity ends that unlock. The Wi-Fi and
 * Bluetooth unlocks are ended by BluetoothReceiver when the radio goes off.
 */
public class service extends AccessibilityService {

    public static boolean isLocked(Context context, String pkg) {
        return Arrays.asList(Password.getpreferences(context, "Pack1").split(",")).contains(pkg);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return;
        }
        String pkg;
        try {
            // Dialogs, keyboards and other windows that are no activity leave the unlock standing.
            pkg = event.getPackageName().toString();
            getPackageManager().getActivityInfo(new ComponentName(pkg, event.getClassName().toString()), 0);
        } catch (Exception e) {
            return;
        }
        String unlocked = Password.getpreferences(this, "PCKG");
        if (pkg.equals(getPackageName()) || pkg.equals(unlocked)) {
            return;
        }
        if (!unlocked.equals("com.wifi") && !unlocked.equals("com.bluetooth")) {
            Password.SavePreferences(this, "PCKG", "0");
        }
        if (isLocked(this, pkg)) {
            FourdigitLock_screen.showLock(this, pkg);
        }
    }

    @Override
    public void onInterrupt() {
    }
}
