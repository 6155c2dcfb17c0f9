package com.brinovio.applock.overlay_service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.brinovio.applock.OverlayActivityLower;
import com.brinovio.applock.Password;
import com.brinovio.applock.Pattern_PasscodeLower;
import com.brinovio.applock.SixDigitLockLower;

/**
 * The lock service: shows the lock screen of the chosen type for the package in "Event_Package"
 * ("null": nothing to lock), and for this app itself on the "Addview" broadcast.
 */
public class FourdigitLock_screen extends Service {

    private final BroadcastReceiver addview = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLock(FourdigitLock_screen.this, null);
        }
    };

    /**
     * pkg null locks this app itself: the lock screens then open MainActivity on the right code.
     */
    public static void showLock(Context context, String pkg) {
        String type = Password.getpreferences(context, "main_lock");
        Class<?> lock = type.equals("1") ? Pattern_PasscodeLower.class
                : type.equals("2") ? SixDigitLockLower.class : OverlayActivityLower.class;
        Password.SavePreferences(context, "AppIcon", pkg == null ? context.getPackageName() : pkg);
        Intent intent = new Intent(context, lock).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (pkg != null) {
            intent.putExtra("Event_Package", pkg);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(addview, new IntentFilter("Addview"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String pkg = intent == null ? null : intent.getStringExtra("Event_Package");
        if (pkg != null && !pkg.equals("null")) {
            showLock(this, pkg);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(addview);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
