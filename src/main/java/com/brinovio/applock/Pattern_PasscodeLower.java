/*
 * Shows a pattern lock screen for a launched app, for the Wifi or Bluetooth pseudo-packages, or
 * for this app itself, and checks each drawn pattern against the one stored under key "1" in
 * Db_pattern. onCreate reads the target from the "Event_Package" extra, picks an icon and label
 * for it, and attaches the lock view listener. onPatternDetected rejects the attempt, optionally
 * taking a front-camera photo that mCall stores in DbHelper, or accepts it and records the outcome
 * in shared preferences before finishing. Back, Home and Recents reset preference flags and
 * release the camera. The "ptr_lower" broadcast uses menu items that only exist after
 * onCreateOptionsMenu.
 */
package com.brinovio.applock;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amnix.materiallockview.MaterialLockView;
import com.brinovio.applock.database.DbHelper;
import com.brinovio.applock.database.Db_pattern;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Pattern_PasscodeLower extends AppCompatActivity {
    private ApplicationInfo ai;
    public TextView newPtrn,cnfrmPtrn,errorptr;
    private MaterialLockView materialLockView ;
    private ImageView img_background ;
    /**
     * event_pckg is the package name from the launching intent and is null when this screen guards
     * the app itself. appLabel is the readable label saved with each intruder photo.
     */
    private String event_pckg,appLabel ;
    private PackageManager pm ;
    private Drawable icon ;
    private  DbHelper dbHelper ;
    /**
     * JPEG bytes of the target's icon, filled in onCreate and saved next to every intruder photo.
     */
    private byte[] bitmapdata ;
    private Db_pattern db_pattern ;
    /**
     * Stored pattern string, read once in onCreate. Every attempt is compared against this
     * snapshot, so a pattern changed while the screen is open is not seen.
     */
    private String checkPtr ;
    private  Toolbar toolbar ;
    /**
     * Prevents a second takePicture call for the same preview. It is set true once the preview is
     * running and cleared as soon as a capture is requested.
     */
    private boolean safeToTakePicture = false;
    private Camera camera;
    private FingerprintHandler fingerprint;
    private int cameraId = 0;
    /**
     * Last rejected pattern, which is also persisted under "WRONGPIN".
     */
    private String WrongPass = null ;
    public MenuItem fingerMenu ;
    private MenuItem fingerWrng ;
    private MenuItem menuitem ;
    private Menu menu ;

    /**
     * Parses a "HH-mm-ss" time and re-formats it with a 12-hour clock and an AM/PM marker. For
     * example, "14-05-09" becomes "02-05-09 PM" in an English locale. On a parse failure the
     * exception is printed and the empty string is returned instead of being thrown.
     */
    public static String Convert24to12(String date) {
        String time12 = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
            Date d = sdf.parse(date);

            sdf = new SimpleDateFormat("hh-mm-ss a");
            time12 = sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return time12;
    }

    /**
     * Returns the index of the first camera that reports front facing, or -1 if there is none.
     * Callers must check for a negative result before opening the camera.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }

        return cameraId;
    }

    /**
     * Stops the preview and frees the camera. Setting the field to null makes repeated calls
     * harmless and lets safeCameraOpen start fresh.
     */
    private void releaseCamera(){
        if (camera != null){
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
    /**
     * Releases any camera already held, because Camera.open fails while this process still owns
     * one, then opens the requested id. Exceptions, such as the camera being busy or not
     * permitted, are printed and reported as false, which leaves the camera field null.
     */
    private  boolean safeCameraOpen(int id) {
        boolean qOpened = false;
        try {
            releaseCamera();
            camera = Camera.open(id);
            qOpened = (camera != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qOpened;
    }

    /**
     * Scales to exactly newWidth by newHeight with independent x and y factors, so the aspect
     * ratio changes. For example, 480x640 to 300x300 uses factors 0.625 and about 0.469. The input
     * bitmap is recycled, so callers must not touch it afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    /**
     * Delivers Home and Recents key callbacks. It is started in onCreate and stopped in onDestroy.
     */
    HomeWatcher homeWatcher = new HomeWatcher(this);

    /**
     * Back never returns to the guarded target. It clears the Wifi and Bluetooth request flags,
     * "OPEN" (the latch for intruder photos) and "ResetClick", frees the camera, and sends the
     * user to the home screen.
     */
    @Override
    public void onBackPressed() {

        Password.SavePreferences(getApplicationContext(),"WifiClicked","0");
        Password.SavePreferences(getApplicationContext(),"bluetoothClicked","0");
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        Password.SavePreferences(getApplicationContext(),"OPEN","0");
        Password.SavePreferences(getApplicationContext(),"ResetClick","0");
        releaseCamera();
        startActivity(startMain);
        finish();

    }


    /**
     * Fires on the "ptr_lower" broadcast. It swaps the fingerprint icon for its wrong-state icon
     * for one second and then swaps back. It dereferences items set in onCreateOptionsMenu, so it
     * assumes the menu already exists.
     */
    private final BroadcastReceiver patternLowerWrong = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            fingerMenu.setVisible(false);
            fingerWrng.setVisible(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    fingerMenu.setVisible(true);
                    fingerWrng.setVisible(false);
                }
            }, 1000);

        }
    };
    /**
     * Fires on the "four_digit_right_overlay" broadcast: a matched fingerprint closes the lock.
     */
    private final BroadcastReceiver patternLowerRight = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (event_pckg == null) {
                sendBroadcast(new Intent("close_password"));
            }
            releaseCamera();
            finish();
        }
    };
    /**
     * Takes the JPEG from the front camera, restarts the preview, rotates the image by -90
     * degrees, squeezes it to 300x300 and re-encodes it. It then saves the result with the target
     * label, a 12-hour time and the icon bytes. When more than ten images are stored after a save,
     * deleteFirstRow runs once, so a table that held ten stays at ten.
     */
    Camera.PictureCallback mCall = new Camera.PictureCallback(){


        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            camera.startPreview();

            Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            Bitmap compressedBitmap = getResizedBitmap(rotatedBitmap,300,300);
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);
            byte[] photoBytes = blob.toByteArray();
            // Only the time of day is captured, with no date, and it is converted to the 12-hour
            // form before storing.
            String currentTimeStamp = new SimpleDateFormat("HH-mm-ss").format(new Date());
            String get12hrTime = Convert24to12(currentTimeStamp) ;
            // A new DbHelper is created per photo and kept in the field for the count check that
            // follows.
            dbHelper = new DbHelper(getApplicationContext());
            dbHelper.saveImg(photoBytes, appLabel, get12hrTime,bitmapdata);
            safeToTakePicture = true;
            int countDb = dbHelper.getImagesCount();
            if(countDb > 10){
                dbHelper.deleteFirstRow();
            }


        }
    };

    /**
     * Sets up the screen in a fixed order. It colours the status bar, loads the stored pattern,
     * registers the receiver and the Home watcher, chooses the icon and label, and finally wires
     * the forgotten-pattern link and the lock listener.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern__passcode);
        int color = getResources().getColor(R.color.nliveo_blue_colorPrimary);

        // The status bar colour only takes effect when translucent status is cleared and the
        // window draws system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(color);
            }

        }


        NativeExpressAdView adView = (NativeExpressAdView) this.findViewById(R.id.adView_native);
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("E3AE8E158E70F0452EE57F393ECDB5DC")
                .build();
        adView.loadAd(adRequest);
        db_pattern =new Db_pattern(getApplicationContext()) ;
        // Pattern id "1" is the only one read here.
        checkPtr = db_pattern.getPattern("1") ;
        // Registered here and unregistered in onDestroy. The two calls must stay paired or
        // unregisterReceiver throws.
        registerReceiver(patternLowerWrong, new IntentFilter("ptr_lower"));
        registerReceiver(patternLowerRight, new IntentFilter("four_digit_right_overlay"));

        // Home behaves exactly like Back: it resets flags, frees the camera, goes home and
        // finishes.
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Password.SavePreferences(getApplicationContext(),"WifiClicked","0");
                Password.SavePreferences(getApplicationContext(),"bluetoothClicked","0");
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                Password.SavePreferences(getApplicationContext(),"OPEN","0");
                Password.SavePreferences(getApplicationContext(),"ResetClick","0");
                releaseCamera();
                startActivity(startMain);
                finish();
            }
            // Recents resets "PCKG" to "0" and opens the home screen in a new task that is kept
            // out of recents, then finishes.
            @Override public void onRecentPressed() {
                Password.SavePreferences(getApplicationContext(), "PCKG", "0");
                Intent i = new Intent(Intent.ACTION_MAIN);

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                finish();


            }
        });
        // The watcher must start after its listener is set so that the first key press is
        // delivered.
        homeWatcher.startWatch();

        // Clearing "OPEN" here allows the first wrong attempt of this session to take a photo.
        Password.SavePreferences(getApplicationContext(), "OPEN", "0");

        toolbar = (Toolbar) findViewById(R.id.Overlaytoolbar);
        setTitle("");
        setSupportActionBar(toolbar);

        materialLockView = (MaterialLockView) findViewById(R.id.pattern);
        newPtrn = (TextView) findViewById(R.id.newpttr);
        cnfrmPtrn = (TextView) findViewById(R.id.confirmpttr);
        errorptr = (TextView) findViewById(R.id.error_pttr);
        ImageView imgPtr = (ImageView) findViewById(R.id.imgpattern) ;
        img_background = (ImageView) findViewById(R.id.img_background);
        // Null when this screen is launched to unlock the app itself. Both the icon choice and the
        // success path branch on this.
        event_pckg = getIntent().getStringExtra("Event_Package");
        fingerprint = OverlayActivityLower.listenFinger(this, event_pckg);
        try{
            icon = getPackageManager().getApplicationIcon(event_pckg);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        // Icon choice: an installed package's own icon first, then the built-in "com.wifi" and
        // "com.bluetooth" pseudo-packages, then the launcher icon when no package was passed. A
        // non-null name matching none of these leaves bitmapdata and appLabel null.
        if(icon != null) {
            imgPtr.setImageDrawable(icon);
            Bitmap bitmapOrg = AppIconRequestHandler.toBitmap(icon);
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bao);
            bitmapdata = bao.toByteArray();
            pm = getPackageManager();
            try {
                ai = pm.getApplicationInfo(event_pckg, 0);
                // The label falls back to "???" if no ApplicationInfo is returned.
                appLabel = (ai != null ? pm.getApplicationLabel(ai) : "???").toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Password.fastblur(bitmapOrg, 1, 18);
        }
        else if (event_pckg != null ) {
            if(event_pckg.equalsIgnoreCase("com.wifi")){
                Drawable img = getResources().getDrawable(R.drawable.wifi) ;
                imgPtr.setImageDrawable(img);
                Bitmap bitmapOrg = ((BitmapDrawable) img).getBitmap();
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                bitmapdata = bao.toByteArray();
                appLabel = "Wifi";
                Password.fastblur(bitmapOrg, 1, 16);
            }
            else if(event_pckg.equalsIgnoreCase("com.bluetooth")){
                Drawable img = getResources().getDrawable(R.drawable.bluetooth) ;
                imgPtr.setImageDrawable(img);
                Bitmap bitmapOrg = ((BitmapDrawable) img).getBitmap();
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                bitmapdata = bao.toByteArray();
                appLabel = "Bluetooth";
                Password.fastblur(bitmapOrg, 1, 16);
            }
        } else {
            imgPtr.setImageResource(R.drawable.ic_launcher);
            Drawable defaultIcon = getResources().getDrawable(R.drawable.ic_launcher) ;
            Bitmap bitmapOrg = ((BitmapDrawable) defaultIcon).getBitmap();
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bao);
            bitmapdata = bao.toByteArray();
            appLabel = "Applock";
            Password.fastblur(bitmapOrg, 1, 16);
        }
        // The forgotten-pattern link sets "forgotPattern" to "1" and replaces this screen with
        // SendEmailActivity.
        newPtrn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Password.SavePreferences(getApplicationContext(),"forgotPattern","1");
                Intent resetScreen = new Intent(Pattern_PasscodeLower.this,SendEmailActivity.class) ;
                startActivity(resetScreen);
                finish();
            }
        });

        // Stealth mode is on only when "pattern_visible" holds "1", compared case-insensitively.
        String pattern_visibility = Password.getpreferences(getApplicationContext(),"pattern_visible");
        if(pattern_visibility.equalsIgnoreCase("1")){
            materialLockView.setInStealthMode(true);
        }else{
            materialLockView.setInStealthMode(false);
        }
        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                super.onPatternStart();
            }

            @Override
            public void onPatternCleared() {
                materialLockView.clearPattern();



            }

            @Override
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern,String s) {

            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String s) {
                // s is the pattern as a string. Four or more characters are checked against
                // checkPtr, and shorter input goes to the toast branch below.
                if (s.length() > 3) {
                        if(!s.equals(checkPtr)){
                                // The forgotten-pattern link is offered only when guarding this
                                // app itself, never for another package.
                                if(event_pckg == null) {
                                    newPtrn.setVisibility(View.VISIBLE);
                                }
                                else{
                                    newPtrn.setVisibility(View.GONE);
                                }
                                errorptr.setText("Wrong pattern, try again.");
                                materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);

                            // Photograph the intruder with the front camera when break-in alerts are on
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
                            {
                                // A photo is taken only when the device has a camera,
                                // "ValueBreakAlert" is "true", and a front camera is found.
                                String breakAlert = Password.getpreferences(getApplicationContext(),"ValueBreakAlert") ;
                                if(breakAlert.equalsIgnoreCase("true")){
                                    WrongPass = s ;
                                    Password.SavePreferences(getApplicationContext(),"WRONGPIN",""+WrongPass);
                                    cameraId = findFrontFacingCamera();
                                    if (cameraId >= 0)
                                    {
                                        // "OPEN" acts as a latch and is set to "1" before the
                                        // camera opens. Later wrong attempts take no photo until
                                        // Back, Home or a new onCreate resets it to "0".
                                        String Open_App = Password.getpreferences(getApplicationContext(),"OPEN") ;
                                        if(Open_App.equalsIgnoreCase("0")) {
                                            Password.SavePreferences(getApplicationContext(), "OPEN", "1");
                                            if (safeCameraOpen(cameraId)) {
                                                // The camera needs a preview target before
                                                // startPreview. A SurfaceView holder is set first and
                                                // then replaced by an off-screen SurfaceTexture, so
                                                // nothing is shown.
                                                SurfaceView surface = new SurfaceView(Pattern_PasscodeLower.this);
                                                SurfaceTexture dummy = new SurfaceTexture(1);
                                                try {
                                                    camera.setPreviewDisplay(surface.getHolder());
                                                    camera.setPreviewTexture(dummy);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                camera.startPreview();
                                                Camera.Parameters params = camera.getParameters();
                                                params.setJpegQuality(100);
                                                camera.setParameters(params);
                                                safeToTakePicture = true;
                                                // The 200 ms delay lets the preview start before
                                                // capture. Checking and clearing the flag stops a
                                                // second capture for the same preview.
                                                new Handler().postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                        if (safeToTakePicture && camera != null) {
                                                            camera.takePicture(null, null, mCall);
                                                            safeToTakePicture = false;

                                                        }


                                                    }
                                                }, 200);
                                            }
                                        }
                                    }

                                }} if(Password.getpreferences(getApplicationContext(),"pattern_visible").equalsIgnoreCase("1"))
                        {      materialLockView.setInStealthMode(false);

                            // In stealth mode, stealth is turned off for one second so the wrong
                            // pattern stays visible, then it is turned back on.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    materialLockView.setInStealthMode(true);
                                }
                            }, 1000);

                        }
                            // After one second the grid is cleared and the Wrong display mode is
                            // set again.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    onPatternCleared();
                                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                                }
                            }, 1000);

                        }
                        else{
                            // Handles a correct pattern for a pending Wifi request, which needs
                            // "WifiClicked" equal to "com.wifi" and "Pack1" containing "com.wifi".
                            // It clears the flag, stores the package under "PCKG", enables Wifi
                            // after 500 ms and finishes.
                            if(Password.getpreferences(getApplicationContext(),"WifiClicked").equalsIgnoreCase("com.wifi") && Password.getpreferences(getApplicationContext(),"Pack1").contains("com.wifi")){
                                BluetoothReceiver.SavePreferences(getApplicationContext(), "WifiClicked", "0");
                                BluetoothReceiver.SavePreferences(getApplicationContext(), "PCKG", event_pckg);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                                        wifiManager.setWifiEnabled(true);
                                    }
                                },500);
                                finish();
                            }
                            else if(Password.getpreferences(getApplicationContext(),"bluetoothClicked").equalsIgnoreCase("com.bluetooth") && Password.getpreferences(getApplicationContext(),"Pack1").contains("com.bluetooth")){
                                // Same flow for Bluetooth, except the adapter is enabled on the
                                // next message loop turn and the method returns at once.
                                BluetoothReceiver.SavePreferences(getApplicationContext(), "bluetoothClicked", "0");
                                BluetoothReceiver.SavePreferences(getApplicationContext(), "PCKG", event_pckg);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                        mBluetoothAdapter.enable();
                                    }
                                },0);
                                finish();
                                return;
                            }
                            // For an ordinary unlock, the app itself marks "Pattern" as "true" and
                            // opens MainActivity. Any other package is recorded under "PCKG"
                            // before finishing.
                            materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                            if(event_pckg == null) {
                                Password.SavePreferences(getApplicationContext(), "Pattern", "true");
                                sendBroadcast(new Intent("close_password"));
                                Intent mainScreen = new Intent(Pattern_PasscodeLower.this , MainActivity.class) ;
                                startActivity(mainScreen);
                                finish();}
                            else{
                                Password.SavePreferences(getApplicationContext(),"PCKG",event_pckg);
                                finish();}

                        }
                }else{
                    // Patterns of three or fewer characters get a toast and the error text, and
                    // the grid is cleared after one second without a camera check.
                    showToast("Connect atleast 4 dots");
                    if(event_pckg == null) {
                        newPtrn.setVisibility(View.VISIBLE);
                    }
                    else{
                        newPtrn.setVisibility(View.GONE);
                    }
                    errorptr.setText("Wrong pattern, try again.");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPatternCleared();
                        }
                    }, 1000);
                }
                super.onPatternDetected(pattern, s);
            }
        });
    }

    /**
     * Keeps the fingerprint items for the "ptr_lower" receiver. The fingerprint icon shows only
     * when "FingerOn" is "true". Otherwise the pattern, error text and forgotten-pattern link are
     * all forced visible, whatever event_pckg holds.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu ;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.diypattern, menu);
        fingerMenu = menu.findItem(R.id.fingerMenu);
        fingerWrng = menu.findItem(R.id.fingerWrong);
        if(Password.getpreferences(getApplicationContext(),"FingerOn").equalsIgnoreCase("true"))
        {     fingerMenu.setVisible(true);
        }else{fingerMenu.setVisible(false);
            materialLockView.setVisibility(View.VISIBLE);
            errorptr.setVisibility(View.VISIBLE);
            newPtrn.setVisibility(View.VISIBLE);}
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stops the Home watcher, removes the receivers registered in onCreate, frees the camera and
     * stops listening for a fingerprint.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        homeWatcher.stopWatch();
        this.unregisterReceiver(this.patternLowerWrong);
        this.unregisterReceiver(this.patternLowerRight);
        releaseCamera();
        if (fingerprint != null) {
            fingerprint.stopAuth();
        }
    }

    /**
     * The six-digit option opens DIY_SixDigit with "Click_menu" set to "1" and closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.chnge_menu_six:

                Intent sixdigit = new Intent(Pattern_PasscodeLower.this,DIY_SixDigit.class);
                sixdigit.putExtra("Click_menu","1") ;
                startActivity(sixdigit);
                finish();

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showToast(String message){
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
