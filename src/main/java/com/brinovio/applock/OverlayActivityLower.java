package com.brinovio.applock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.applock.database.DbHelper;
import com.brinovio.applock.database.Db_password;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The four-digit lock screen on Checkpass's keypad layout, for the package in "Event_Package" (none:
 * this app itself). The right PIN (Db_password id "1") unlocks: a pending Wi-Fi or Bluetooth unlock
 * switches its radio on, this app opens MainActivity, another app is recorded in "PCKG". A wrong
 * PIN is cleared and, with "ValueBreakAlert" "true", the front camera takes one intruder photo per
 * visit. SixDigitLockLower runs the same on the six-digit layout.
 */
public class OverlayActivityLower extends AppCompatActivity implements View.OnClickListener, Camera.PictureCallback {

    private int[] ids;
    private EditText e1;
    private TextView msg;
    private ImageView[] dots;
    private String event_pckg, checkPass, label;
    private Drawable icon;
    private Camera camera;
    private FingerprintHandler fingerprint;

    private final BroadcastReceiver fingerprintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("four_digit_right_overlay")) {
                if (event_pckg == null) {
                    sendBroadcast(new Intent("close_password"));
                }
                finish();
            } else {
                msg.setText("Fingerprint not recognised, try again.");
            }
        }
    };

    protected int layout() {
        return R.layout.activity_overlay_new;
    }

    /**
     * Keys 0 to 9, delete, exit, the PIN field, the message, the app icon, the background, then one
     * dot per digit.
     */
    protected int[] ids() {
        return new int[]{R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
                R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9,
                R.id.lout_del, R.id.lout_exit, R.id.text1, R.id.enter, R.id.appimg, R.id.imageViewback,
                R.id.round, R.id.round1, R.id.round2, R.id.round3};
    }

    /**
     * Saves the lock background into a folder of its own (DIY_SixDigit deletes the old file's
     * folder) and stores its path in "Blurry".
     */
    public static void SaveImage(Bitmap bitmap, Context context) {
        File folder = new File(context.getFilesDir(), "lock_background");
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            Password.SavePreferences(context, "Blurry", file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("SaveImage", "" + e);
        }
    }

    /**
     * Listens for a fingerprint when "FingerOn" is "true"; FingerprintHandler reads the guarded
     * package from "AppIcon" and answers with its broadcasts. Returns the listener (null: none),
     * which the lock stops when it closes.
     */
    public static FingerprintHandler listenFinger(Context context, String pkg) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Password.getpreferences(context, "FingerOn").equalsIgnoreCase("true")) {
            return null;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            return null;
        }
        Password.SavePreferences(context, "AppIcon", pkg == null ? context.getPackageName() : pkg);
        FingerprintHandler handler = new FingerprintHandler(context.getApplicationContext());
        handler.startAuth(manager, null);
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ids = ids();
        event_pckg = getIntent().getStringExtra("Event_Package");
        checkPass = new Db_password(getApplicationContext()).getPassword("1");
        e1 = (EditText) findViewById(ids[12]);
        msg = (TextView) findViewById(ids[13]);
        msg.setText("Enter your PIN");
        dots = new ImageView[ids.length - 16];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = (ImageView) findViewById(ids[16 + i]);
        }
        for (int i = 0; i < 12; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }

        icon = getResources().getDrawable(R.drawable.ic_launcher);
        label = "Applock";
        if ("com.wifi".equals(event_pckg)) {
            icon = getResources().getDrawable(R.drawable.wifi);
            label = "Wifi";
        } else if ("com.bluetooth".equals(event_pckg)) {
            icon = getResources().getDrawable(R.drawable.bluetooth);
            label = "Bluetooth";
        } else if (event_pckg != null) {
            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(event_pckg, 0);
                icon = getPackageManager().getApplicationIcon(ai);
                label = getPackageManager().getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Log.i("err", "" + e);
            }
        }
        ((ImageView) findViewById(ids[14])).setImageDrawable(icon);

        String background = Password.getpreferences(this, "Blurry");
        if (!background.equals("0") && !background.equalsIgnoreCase("null")) {
            Picasso.with(this).load(new File(background)).fit().centerCrop().into((ImageView) findViewById(ids[15]));
        }

        Password.SavePreferences(this, "OPEN", "0");
        IntentFilter filter = new IntentFilter("four_digit_right_overlay");
        filter.addAction("fourDigitWrong_overlay");
        registerReceiver(fingerprintReceiver, filter);
        fingerprint = listenFinger(this, event_pckg);
    }

    /**
     * The lock is one instance (singleTask): a request for another package replaces this one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.equals(intent.getStringExtra("Event_Package"), event_pckg)) {
            setIntent(intent);
            recreate();
        }
    }

    @Override
    public void onClick(View v) {
        int key = 0;
        while (ids[key] != v.getId()) {
            key++;
        }
        String pin = e1.getText().toString();
        if (key == 11) {
            onBackPressed();
        } else if (key == 10) {
            if (pin.length() > 0) {
                dots[pin.length() - 1].setImageResource(R.drawable.dulldot);
                e1.setText(pin.substring(0, pin.length() - 1));
            }
        } else if (pin.length() < dots.length) {
            pin += key;
            e1.setText(pin);
            dots[pin.length() - 1].setImageResource(R.drawable.pin_code_round_full);
            if (pin.length() == dots.length) {
                check(pin);
            }
        }
    }

    private void check(String pin) {
        if (pin.equals(checkPass)) {
            unlock();
            return;
        }
        msg.setText("Wrong PIN, try again.");
        intruderPhoto(pin);
        e1.setText("");
        for (ImageView dot : dots) {
            dot.setImageResource(R.drawable.dulldot);
        }
    }

    private void unlock() {
        String pack = Password.getpreferences(this, "Pack1");
        if (Password.getpreferences(this, "WifiClicked").equalsIgnoreCase("com.wifi") && pack.contains("com.wifi")) {
            BluetoothReceiver.SavePreferences(this, "WifiClicked", "0");
            BluetoothReceiver.SavePreferences(this, "PCKG", event_pckg);
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    wifiManager.setWifiEnabled(true);
                }
            }, 500);
        } else if (Password.getpreferences(this, "bluetoothClicked").equalsIgnoreCase("com.bluetooth") && pack.contains("com.bluetooth")) {
            BluetoothReceiver.SavePreferences(this, "bluetoothClicked", "0");
            BluetoothReceiver.SavePreferences(this, "PCKG", event_pckg);
            BluetoothAdapter.getDefaultAdapter().enable();
        } else if (event_pckg == null) {
            sendBroadcast(new Intent("close_password"));
            startActivity(new Intent(this, MainActivity.class));
        } else {
            Password.SavePreferences(this, "PCKG", event_pckg);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        leave();
    }

    @Override
    protected void onUserLeaveHint() {
        leave();
    }

    /**
     * Leaving the lock (Back, exit, Home, Recents) drops a pending Wi-Fi or Bluetooth request.
     */
    private void leave() {
        Password.SavePreferences(this, "WifiClicked", "0");
        Password.SavePreferences(this, "bluetoothClicked", "0");
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(fingerprintReceiver);
        releaseCamera();
        if (fingerprint != null) {
            fingerprint.stopAuth();
        }
        super.onDestroy();
    }

    private void intruderPhoto(String wrong) {
        if (!Password.getpreferences(this, "ValueBreakAlert").equalsIgnoreCase("true")
                || !Password.getpreferences(this, "OPEN").equals("0")) {
            return;
        }
        Password.SavePreferences(this, "WRONGPIN", wrong);
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Password.SavePreferences(this, "OPEN", "1");
                try {
                    camera = Camera.open(id);
                    camera.setPreviewTexture(new SurfaceTexture(1));
                    camera.startPreview();
                    // The preview needs a moment before the capture.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (camera != null) {
                                camera.takePicture(null, null, OverlayActivityLower.this);
                            }
                        }
                    }, 200);
                } catch (Exception e) {
                    Log.e("camera", "" + e);
                    releaseCamera();
                }
                return;
            }
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        Bitmap photo = Bitmap.createScaledBitmap(
                Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true), 300, 300, true);
        Drawable copy = icon.getConstantState().newDrawable();
        Bitmap iconBitmap = Bitmap.createBitmap(Math.max(1, copy.getIntrinsicWidth()), Math.max(1, copy.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        copy.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        copy.draw(new Canvas(iconBitmap));
        DbHelper dbHelper = new DbHelper(getApplicationContext());
        dbHelper.saveImg(jpeg(photo), label, Pattern_PasscodeLower.Convert24to12(new SimpleDateFormat("HH-mm-ss").format(new Date())), jpeg(iconBitmap));
        if (dbHelper.getImagesCount() > 10) {
            dbHelper.deleteFirstRow();
        }
        releaseCamera();
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
