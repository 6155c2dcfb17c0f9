package com.brinovio.applock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.brinovio.applock.overlay_service.FourdigitLock_screen;

/**
 * Locks Wi-Fi and Bluetooth: switched on while "com.wifi" / "com.bluetooth" is in "Pack1" and not
 * just unlocked ("PCKG"), the radio is held off and the lock is shown for that pseudo-package; the
 * lock screens switch it on after the right code. Switching the radio off ends the unlock.
 */
public class BluetoothReceiver extends BroadcastReceiver {

    public static void SavePreferences(Context context, String key, String value) {
        Password.SavePreferences(context, key, value);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String radio;
        boolean on, off;
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            radio = "com.wifi";
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            on = state == WifiManager.WIFI_STATE_ENABLED;
            off = state == WifiManager.WIFI_STATE_DISABLED;
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            radio = "com.bluetooth";
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            on = state == BluetoothAdapter.STATE_ON;
            off = state == BluetoothAdapter.STATE_OFF;
        } else {
            return;
        }
        String unlocked = Password.getpreferences(context, "PCKG");
        if (off && unlocked.equals(radio)) {
            SavePreferences(context, "PCKG", "0");
        }
        if (!on || unlocked.equals(radio) || !service.isLocked(context, radio)) {
            return;
        }
        if (radio.equals("com.wifi")) {
            ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
            SavePreferences(context, "WifiClicked", radio);
        } else {
            BluetoothAdapter.getDefaultAdapter().disable();
            SavePreferences(context, "bluetoothClicked", radio);
        }
        FourdigitLock_screen.showLock(context, radio);
    }
}
