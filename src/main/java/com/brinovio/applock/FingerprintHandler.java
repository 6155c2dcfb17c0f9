/*
 * Turns fingerprint results from the platform FingerprintManager into unlock actions, with every
 * decision read from values in the Password preference store. startAuth stops any earlier session
 * and starts a new one with a fresh CancellationSignal, which stopAuth later cancels. On a match,
 * onAuthenticationSucceeded uses Pack1Finger and AppIcon to choose one of three routes: switch on
 * Bluetooth or Wi-Fi, launch the package named in Pack1Finger, or run this app's own unlock
 * through firepasswdunlock. That path sets Key to "Success" and then calls Finger, FingerPattern
 * or FingerSix according to pattern_confirm; each of these consumes Key by resetting it to "0" and
 * may open MainActivity. The lock screens learn the outcome through broadcasts such as
 * four_digit_right_overlay and close_settingcontainer.
 */
package com.brinovio.applock;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * FingerprintManager and its callback class exist only from API 23, so the whole class is marked
 * for that level.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {


    /**
     * Every preference read, broadcast and activity start in the callbacks goes through this
     * context, so it has to stay valid for as long as a session can report.
     */
    private Context appContext;
    /**
     * Holds pattern_confirm as read in firepasswdunlock. The values "1", "0" and "2" select
     * FingerPattern, Finger and FingerSix; any other value ends the unlock without further action.
     */
    private String lockType;
    /**
     * Null until the first startAuth call; it then holds the signal for the current session.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Copy of bluetoothClicked taken at the start of each Finger method, before that method may
     * reset the preference to "0".
     */
    private String fingerPckg;
    public FingerprintHandler(Context context)
    {
        appContext=context;
    }

    /**
     * Acts only when FingerOn is "true" and Finger is "0", both compared ignoring case. Key is set
     * to "Success" first because each handler checks for that value and clears it. Example: with
     * pattern_confirm "1", FingerPattern runs, four_digit_right_overlay is sent, MainActivity
     * starts if launcher is "1", and close_settingcontainer follows 300 ms later.
     */
    private void firepasswdunlock(){
        if (Password.getpreferences(appContext,"FingerOn").equalsIgnoreCase("true")) {
            if (Password.getpreferences(appContext,"Finger").equalsIgnoreCase("0")){
                Password.SavePreferences(appContext,"Key", "Success");
                lockType = Password.getpreferences(appContext,"pattern_confirm");
                if (lockType.equalsIgnoreCase("1")) {
                    FingerPattern(appContext);
                    appContext.sendBroadcast(new Intent("four_digit_right_overlay"));
                    if (Password.getpreferences(appContext,"launcher").equalsIgnoreCase("1")) {
                        Intent startMain = new Intent(appContext, MainActivity.class);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        appContext.startActivity(startMain);
                    }

                    // The Handler is bound to the current thread's looper, so the container closes
                    // 300 ms after the overlay has already received the success broadcast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appContext.sendBroadcast(new Intent("close_settingcontainer"));
                        }
                    }, 300);
                } else if (lockType.equalsIgnoreCase("0")) {
                    // Unlike the other two branches, the "0" branch does nothing unless service is
                    // "1", and it records Success as "1" after Finger returns.
                    if (Password.getpreferences(appContext,"service").equalsIgnoreCase("1")) {
                        Finger(appContext);
                        Password.SavePreferences(appContext,"Success", "1");
                        appContext.sendBroadcast(new Intent("four_digit_right_overlay"));
                        if (Password.getpreferences(appContext,"launcher").equalsIgnoreCase("1")) {
                            Intent startMain = new Intent(appContext, MainActivity.class);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            appContext.startActivity(startMain);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appContext.sendBroadcast(new Intent("close_settingcontainer"));
                            }
                        }, 300);
                    }
                } else if (lockType.equalsIgnoreCase("2")) {
                    // Follows the same broadcast, launcher and delayed-close sequence as the "1"
                    // branch, but routes through FingerSix.
                    FingerSix(appContext);
                    appContext.sendBroadcast(new Intent("four_digit_right_overlay"));
                    if (Password.getpreferences(appContext,"launcher").equalsIgnoreCase("1")) {
                        Intent startMain = new Intent(appContext, MainActivity.class);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        appContext.startActivity(startMain);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appContext.sendBroadcast(new Intent("close_settingcontainer"));
                        }
                    }, 300);
                }

            }
        }
    }

    /**
     * Reads the "start" preferences file directly and returns value when key is absent.
     */
    private String getprefrences(String key,String value){
        return appContext.getSharedPreferences("start", Context.MODE_PRIVATE).getString(key,value);
    }
    /**
     * Goes on to firepasswdunlock only when AppIcon matches this app's package name, ignoring
     * case; for any other AppIcon the match causes no action.
     */
    private void unlockscreen() {
            Log.i("screen","AppIcon"+Password.getpreferences(appContext,"AppIcon"));
            if(Password.getpreferences(appContext,"AppIcon").equalsIgnoreCase("com.brinovio.applock")) {
                firepasswdunlock();
            }

    }

    /**
     * Acts once per "Success" in Key, resetting it to "0" at once so a repeated call does nothing.
     * When both flags are set, Wi-Fi is chosen over Bluetooth, and each choice also requires Pack1
     * to contain that package.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void Finger(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerPckg= Password.getpreferences(context, "bluetoothClicked");
            if (Password.getpreferences(context,"Key").equalsIgnoreCase("Success")){
                    Password.SavePreferences(context,"Key", "0");
                    // The Wi-Fi flag is cleared through BluetoothReceiver's store before PCKG is
                    // set, so the next call cannot take this branch again.
                    if (Password.getpreferences(context, "WifiClicked").equalsIgnoreCase("com.wifi") && Password.getpreferences(context, "Pack1").contains("com.wifi")) {
                        BluetoothReceiver.SavePreferences(context, "WifiClicked", "0");
                        Password.SavePreferences(context,"PCKG", "com.wifi");
                       WifiManager m = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                       m.setWifiEnabled(true);
                    } else if (Password.getpreferences(context, "bluetoothClicked").equalsIgnoreCase("com.bluetooth") && Password.getpreferences(context, "Pack1").contains("com.bluetooth")) {
                        // Enabling Bluetooth is posted 50 ms later instead of running inside the
                        // callback.
                        BluetoothReceiver.SavePreferences(context, "bluetoothClicked", "0");
                        Password.SavePreferences(context,"PCKG", "com.bluetooth");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                mBluetoothAdapter.enable();
                            }
                        }, 50);
                    }
                    // PCKG is read after the branches above may have written it. Example: after
                    // the Wi-Fi branch PCKG is "com.wifi", which matches none of the three values,
                    // so MainActivity stays closed; only "null", "0" or this app's package opens
                    // it.
                    if (Password.getpreferences(context,"PCKG").equalsIgnoreCase("null") || Password.getpreferences(context,"PCKG").equalsIgnoreCase("0") || Password.getpreferences(context,"PCKG").equalsIgnoreCase("com.brinovio.applock")) {
                        String valueBreakAlert = Password.getpreferences(context,"ValueBreakAlert");
                        Password.SavePreferences(context,"Key", "0");
                        // The + "" turns a null ValueBreakAlert into the text "null" before it is
                        // stored as ALERT.
                        Password.SavePreferences(context,"ALERT", valueBreakAlert + "");
                        Password.SavePreferences(context,"PCKG", Password.getpreferences(context,"PCKG"));
                        Intent startMain = new Intent(context, MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                        // Activity.
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startMain);
                    }
            }
        }
    }
    /**
     * Has no runtime SDK check, unlike Finger, and does not treat this app's package name as an
     * empty PCKG. It marks Pattern "true" before opening MainActivity; for any other PCKG it only
     * clears Key again.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void FingerPattern(final Context context ){
        fingerPckg= Password.getpreferences(context, "bluetoothClicked");
        if (Password.getpreferences(context,"Key").equalsIgnoreCase("Success")){
                Password.SavePreferences(context,"Key", "0");
                // The Wi-Fi branch falls through to the PCKG check below, where "com.wifi" leads
                // to the else branch and only clears Key.
                if (Password.getpreferences(context, "WifiClicked").equalsIgnoreCase("com.wifi") && Password.getpreferences(context, "Pack1").contains("com.wifi")) {
                    BluetoothReceiver.SavePreferences(context, "WifiClicked", "0");
                    Password.SavePreferences(context,"PCKG", "com.wifi");
                    WifiManager m = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    m.setWifiEnabled(true);
                } else if (Password.getpreferences(context, "bluetoothClicked").equalsIgnoreCase("com.bluetooth") && Password.getpreferences(context, "Pack1").contains("com.bluetooth")) {
                    BluetoothReceiver.SavePreferences(context, "bluetoothClicked", "0");
                    // This uses fingerPckg, which was read at the top of the method because the
                    // line above has just overwritten bluetoothClicked with "0". Re-reading the
                    // preference here would store "0" as PCKG.
                    Password.SavePreferences(context,"PCKG",fingerPckg);
                    // Even with a delay of 0, Bluetooth is enabled only after the current callback
                    // returns.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            mBluetoothAdapter.enable();
                        }
                    }, 0);
                    // Returning here skips the PCKG check below. The Bluetooth path therefore
                    // never opens MainActivity, and Key was already cleared at the top of the block.
                    return;
                }
                // Example: PCKG "0" stores Pattern "true" and opens MainActivity; PCKG "com.wifi"
                // opens nothing.
                if (Password.getpreferences(context,"PCKG").equalsIgnoreCase("null") || Password.getpreferences(context,"PCKG").equalsIgnoreCase("0")) {
                    Password.SavePreferences(context,"Pattern", "true");
                    Password.SavePreferences(context,"Key", "0");
                    Intent startMain = new Intent(context, MainActivity.class);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startMain);
                }else {
                    Password.SavePreferences(context,"Key", "0");
                }

        }
    }
    /**
     * Matches WifiClicked and bluetoothClicked with contains instead of equality and never checks
     * Pack1, so either flag on its own selects its branch. This app's own package name does not
     * open MainActivity here.
     */
    public void FingerSix(final Context context) {
        fingerPckg= Password.getpreferences(context, "bluetoothClicked");
        if (Password.getpreferences(context, "Key").equalsIgnoreCase("Success")){
                Password.SavePreferences(context,"Key", "0");
                if (Password.getpreferences(context, "WifiClicked").contains("com.wifi")) {
                    BluetoothReceiver.SavePreferences(context, "WifiClicked", "0");
                    Password.SavePreferences(context,"PCKG", "com.wifi");
                    WifiManager m = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    m.setWifiEnabled(true);
                } else if (Password.getpreferences(context, "bluetoothClicked").contains("com.bluetooth")) {
                    BluetoothReceiver.SavePreferences(context, "bluetoothClicked", "0");
                    // Stores the snapshot taken at the start of the method, for example
                    // "com.bluetooth", because the line above has just reset bluetoothClicked to
                    // "0".
                    Password.SavePreferences(context,"PCKG", fingerPckg + "");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            mBluetoothAdapter.enable();
                        }
                    }, 50);
                }
                // Same test as in Finger, but without the app's own package name, so PCKG
                // "com.brinovio.applock" leaves MainActivity closed.
                if (Password.getpreferences(context,"PCKG").equalsIgnoreCase("null") || Password.getpreferences(context,"PCKG").equalsIgnoreCase("0")) {
                    String valueBreakAlert = Password.getpreferences(context,"ValueBreakAlert");
                    Password.SavePreferences(context,"Key", "0");
                    Password.SavePreferences(context,"ALERT", valueBreakAlert + "");
                    Password.SavePreferences(context,"PCKG", Password.getpreferences(context,"PCKG"));
                    Intent startMain = new Intent(context, MainActivity.class);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startMain);
                }

        }
    }
    
    
    
    /**
     * Errors produce no broadcast, and this includes the cancellation that stopAuth causes.
     */
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
    }

    /**
     * A rejected finger is reported to the lock screen as two broadcasts; the platform keeps the
     * session listening for another try.
     */
    @Override
    public void onAuthenticationFailed() {
        appContext.sendBroadcast(new Intent("fourDigitWrong_overlay"));
        appContext.sendBroadcast(new Intent("ptr_lower"));
        Log.i("error", "faiul");
    }

    /**
     * Help messages, such as for a partial touch, are not passed on.
     */
    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
    }

    /**
     * Takes the per-app route when Pack1Finger is non-empty and AppIcon is not this app; otherwise
     * it falls back to unlockscreen. Pack1Finger is tested for com.bluetooth, then com.wifi, and
     * then treated as a package to launch.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (!Password.getpreferences(appContext,"Pack1Finger").equals(null) && !Password.getpreferences(appContext,"Pack1Finger").equals("") && !Password.getpreferences(appContext,"AppIcon").equalsIgnoreCase("com.brinovio.applock")) {
            final String finger = Password.getpreferences(appContext,"Pack1Finger");
            if (finger.equalsIgnoreCase("com.bluetooth")) {
                // The Bluetooth flag is cleared in Password's store while PCKG is written through
                // BluetoothReceiver's store, the reverse of the order in the Finger methods.
                Password.SavePreferences(appContext,"bluetoothClicked", "0");
                BluetoothReceiver.SavePreferences(appContext,"PCKG", finger + "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        mBluetoothAdapter.enable();
                    }
                }, 50);
                // The success broadcast goes out at once, while closing the container waits 1000
                // ms, well after the 50 ms Bluetooth enable.
                appContext.sendBroadcast(new Intent("four_digit_right_overlay"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appContext.sendBroadcast(new Intent("close_settingcontainer"));// close setting container
                    }
                }, 1000);
            } else if (finger.equalsIgnoreCase("com.wifi")) {
                Password.SavePreferences(appContext,"WifiClicked", "0");
                BluetoothReceiver.SavePreferences(appContext,"PCKG", finger);
                // Wi-Fi is enabled 500 ms after the match, and the container closes 500 ms after
                // that.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WifiManager m = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                        m.setWifiEnabled(true);
                    }
                }, 500);
                appContext.sendBroadcast(new Intent("four_digit_right_overlay"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appContext.sendBroadcast(new Intent("close_settingcontainer"));// close setting container
                    }
                }, 1000);
            } else {
                // A Pack1Finger of "0" ends here with no action. When lockscreen is "1", this
                // app's unlock path runs instead of launching the package.
                if (!Password.getpreferences(appContext,"Pack1Finger").equalsIgnoreCase("0")) {
                    if (!Password.getpreferences(appContext,"lockscreen").equalsIgnoreCase("1")) {
                        Intent LaunchIntent = appContext.getPackageManager().getLaunchIntentForPackage(finger + "");
                        // The target package is recorded in appShortcut before its launch intent
                        // is started; a package that is gone or has no launcher has none.
                        Password.SavePreferences(appContext,"appShortcut", finger + "");
                        if (LaunchIntent != null) {
                            appContext.startActivity(LaunchIntent);
                        }
                    } else {
                        Log.i("screen", "else call");
                        firepasswdunlock();
                    }
                }
            }
        } else {
            // Covers an empty Pack1Finger and the case where AppIcon is this app.
            unlockscreen();
        }

    }

    /**
     * Stops listening for the session startAuth began; the lock screens call it when they close.
     */
    public void stopAuth() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Flags 0 and a null Handler make the platform deliver callbacks on the main looper, which is
     * also where the Handler objects in the callbacks post their delayed work.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // A fresh signal is created on every call, after the previous session is stopped, even
        // when the permission check below returns early.
        stopAuth();
        cancellationSignal = new CancellationSignal();
        // Without the USE_FINGERPRINT permission the method returns quietly, and no callback will
        // ever arrive for this call.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    
}
