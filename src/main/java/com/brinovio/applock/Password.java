/*
 * Runs the screen where the user creates a four-digit PIN by typing it twice on an on-screen
 * keypad. Each key press appends a digit to a length-capped EditText whose soft keyboard stays
 * hidden, and `flag` mirrors how many of the four dots are filled. A TextWatcher on that field
 * drives two phases kept in shared preferences: the first complete entry is saved under "Pass11",
 * and the second goes to "RePass" and is compared against it. A match stores the PIN through
 * Db_password, marks the lock type as "0" and opens Email. Before the keypad is built, `Service()`
 * checks for an existing password and may redirect or finish at once.
 */
package com.brinovio.applock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovio.applock.database.Db_password;
import com.brinovio.applock.errorlog.CustomExceptionHandler;
import com.brinovio.applock.overlay_service.FourdigitLock_screen;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Picasso;

import java.io.File;

public class Password extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keypad cells; each one is wired to `onClick` at the end of `onCreate`, and `lout_exit`
     * abandons PIN setup.
     */
    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0,lout_exit;
    TextView num0, num1, num2, num3, num4, num5, num6, num7, num8, num9;
    RelativeLayout lout_del;
    /**
     * Holds the digits typed so far, capped at four characters by a LengthFilter; its soft
     * keyboard is kept hidden.
     */
    EditText e1;
    TextView pswd, repswd;
    /**
     * `pass` holds the first entry and is also reused as scratch by the delete key;
     * `Resetpass_new` holds the confirming entry.
     */
    String Resetpass_new, pass;
    me.drakeet.materialdialog.MaterialDialog materialDialog, materialDialog_per;
    /**
     * Copy of the "pattern_confirm" preference read in `Service()`; "0" matches the default that
     * `getpreferences` returns for an absent key.
     */
    public static String PatternPref = "0";
    ImageView round, round1, round2, round3;
    private final int REQUEST_CODE_ASK_SYSTEM_SETTINGS = 12;
    private ImageView img_background;
    /**
     * Decoded only so that Palette can pick a status bar colour; the visible background is loaded
     * separately.
     */
    private Bitmap backgroundBitmap;
    Toolbar toolbar;
    private Db_password db_password;

    /**
     * Number of filled PIN dots, 0 to 4; `setFillRound` raises it, `removeFillRound` lowers it,
     * and the reset runnables set it back to 0.
     */
    int flag = 0;

    /**
     * Returns "0" when the key is absent, so "0" serves as the "not set" value for keys such as
     * Pass11, RePass, Email, Blurry and Lock.
     */
    public static String getpreferences(Context context, String key) {

        // Multi-process mode makes the platform recheck the file for changes whenever it is
        // fetched again.
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_MULTI_PROCESS);
        return prefs.getString(key, "0");
    }
    /**
     * Writes one string key into the same "pref" file that `getpreferences` reads.
     */
    public static void SavePreferences(Context context, String key, String Value) {

        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, Value);

        // commit writes synchronously, so a read straight after sees the value; the second-entry
        // check relies on Pass11 already being stored.
        editor.commit();
    }

    // Stack blur on a scaled copy of the bitmap; returns null when radius is below 1.
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // The scale factor multiplies both sides, so 0.5 on a 400x300 bitmap gives 200x150; the
        // calls in this class pass 1, which keeps the size.
        Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, Math.round(sentBitmap.getWidth() * scale),
                Math.round(sentBitmap.getHeight() * scale), false);
        // Pixels are written back with setPixels, which requires a mutable bitmap, hence the
        // mutable copy.
        Bitmap bitmap = scaled.copy(scaled.getConfig(), true);
        if (radius < 1) {
            bitmap = null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pix = new int[w * h];
            Log.e("pix", w + " " + h + " " + pix.length);
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            // Width of the sliding window in samples; a radius of 18 gives 37.
            int div = radius + radius + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // Equals radius + 1, the peak weight of the triangular kernel, whose weights sum to
            // (radius + 1)^2; for radius 18 that is 19 and 361.
            int divsum = div + 1 >> 1;
            int divsumSquared = divsum * divsum;
            // Lookup table for dividing a weighted sum by the weight total: dv[s] = s /
            // divsumSquared. The largest sum, 255 * divsumSquared, still fits inside the table.
            int[] dv = new int[divsumSquared * 256];
            for (int i = 0; i < divsumSquared * 256; i++) {
                dv[i] = i / divsumSquared;
            }
            // Ring buffer holding the RGB of the `div` samples currently inside the window.
            int[][] stack = new int[div][3];
            int r1 = radius + 1;
            int yw = 0;
            int yi = 0;
            // Horizontal pass: blurs each row and writes the channel averages into r, g and b,
            // leaving pix untouched.
            for (int y = 0; y < h; y++) {
                int rinsum = 0, ginsum = 0, binsum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0;
                int rsum = 0, gsum = 0, bsum = 0;
                // Primes the window for x = 0, clamping reads that fall outside the row to its
                // first or last column. Each sample is weighted by radius + 1 - |i|. Samples right
                // of centre go into the in-sums and the rest into the out-sums.
                for (int i = -radius; i <= radius; i++) {
                    int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                    int[] sir = stack[i + radius];
                    sir[0] = (0xff0000 & p) >> 16;
                    sir[1] = (0xff00 & p) >> 8;
                    sir[2] = p & 0xff;
                    int rbs = r1 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += rbs * sir[2];
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                // The pointer starts at the centre slot of the ring.
                int stackpointer = radius;
                // For each pixel the average is emitted first. Then the window slides one step:
                // outsum is subtracted, the oldest sample leaves, the sample at x + radius + 1
                // enters (clamped to the last column), and the new centre moves from the in-sums
                // to the out-sums.
                for (int x = 0; x < w; x++) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    // Selects the oldest slot, the left edge of the window; adding div keeps the
                    // operand non-negative, so a pointer equal to radius gives slot 0.
                    int[] sir = stack[(stackpointer - radius + div) % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    // The clamped incoming column depends only on x, so it is computed on the
                    // first row and reused for every later row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    // yw is the offset of the current row's first pixel in pix.
                    int p = pix[vmin[x] + yw];
                    sir[0] = (0xff0000 & p) >> 16;
                    sir[1] = (0xff00 & p) >> 8;
                    sir[2] = p & 0xff;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    int[] next = stack[stackpointer];
                    routsum += next[0];
                    goutsum += next[1];
                    boutsum += next[2];
                    rinsum -= next[0];
                    ginsum -= next[1];
                    binsum -= next[2];
                    yi++;
                }
                yw += w;
            }
            // Vertical pass: reads the row results from r, g and b column by column and writes the
            // final pixels into pix.
            for (int x = 0; x < w; x++) {
                int rinsum = 0, ginsum = 0, binsum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0;
                int rsum = 0, gsum = 0, bsum = 0;
                // Starts radius rows above the top, so Math.max(0, yp) clamps those reads to row
                // 0.
                int yp = -radius * w;
                for (int i = -radius; i <= radius; i++) {
                    int index = Math.max(0, yp) + x;
                    int[] sir = stack[i + radius];
                    sir[0] = r[index];
                    sir[1] = g[index];
                    sir[2] = b[index];
                    int rbs = r1 - Math.abs(i);
                    rsum += r[index] * rbs;
                    gsum += g[index] * rbs;
                    bsum += b[index] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    // yp stops advancing once i reaches hm, so an image with fewer rows than the
                    // radius reads its last row for the remaining positions.
                    if (i < hm) {
                        yp += w;
                    }
                }
                int index = x;
                int stackpointer = radius;
                for (int y = 0; y < h; y++) {
                    // Keeps each pixel's original alpha and packs the three averaged channels back
                    // in.
                    pix[index] = (0xff000000 & pix[index]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] sir = stack[(stackpointer - radius + div) % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x == 0) {
                        // Stores a row offset (row times width) for the incoming sample, clamped
                        // to the last row, and computed once on the first column.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }
                    int p = vmin[y] + x;
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    int[] next = stack[stackpointer];
                    routsum += next[0];
                    goutsum += next[1];
                    boutsum += next[2];
                    rinsum -= next[0];
                    ginsum -= next[1];
                    binsum -= next[2];
                    index += w;
                }
            }
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        }
        return bitmap;
    }

    /**
     * Builds a new Typeface from the bundled asset on every call.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }
    public static Typeface KeypadgetTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
    }
    /**
     * Compares each running service's class name with the given class. Any exception gives false.
     * On Android 8.0 and later the platform lists only the caller's own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        boolean isservice = false;
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    isservice = true;
                    break;
                }
                else {
                    // Once a match sets true, the break stops the loop before this branch can
                    // clear it.
                    isservice = false;
                }
            }
        } catch (Exception e) {
            Log.i("err", "" + e);
            isservice = false;
        }
        return isservice;


    }

    /**
     * Only logs the request code before passing the result to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Log.i("requestCode", "" + requestCode);

        super.onActivityResult(requestCode, resultCode, intent);


    }

    /**
     * Decides whether PIN setup is needed. A stored password of "0" or "unknown" counts as none,
     * and the method returns without acting. Otherwise it opens Email if no e-mail is saved, or
     * else syncs "main_lock" and opens the lock screen matching the lock type.
     */
    public void Service()
    {


        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        db_password=new Db_password(getApplicationContext());
        String getPassword=db_password.getPassword("1");
        PatternPref=getpreferences(getApplicationContext(),"pattern_confirm");
        Log.i("PatternPref",""+PatternPref);

        if(!getPassword.equalsIgnoreCase("0")&& !getPassword.equalsIgnoreCase("unknown"))
        {
            String mailPref=getpreferences(getApplicationContext(),"Email");
            Log.i("mailPref",""+mailPref);
            if(mailPref.equalsIgnoreCase("0"))
            {
                startActivity(new Intent(Password.this, Email.class));
                finish();
            }
            else {
                // "main_lock" is written only when "pattern_confirm" and "Lock" agree; for example
                // "1" with "2" writes nothing here and launches nothing below.
                if(PatternPref.equalsIgnoreCase("1") && getpreferences(getApplicationContext(),"Lock").equalsIgnoreCase("1")) {
                    Password.SavePreferences(getApplicationContext(), "main_lock", "1");
                }
                else if(PatternPref.equalsIgnoreCase("2") && getpreferences(getApplicationContext(),"Lock").equalsIgnoreCase("2")) {
                    Password.SavePreferences(getApplicationContext(), "main_lock", "2");
                }
                else if (PatternPref.equalsIgnoreCase("0") && getpreferences(getApplicationContext(),"Lock").equalsIgnoreCase("0")) {
                    Password.SavePreferences(getApplicationContext(), "main_lock", "0");
                }

                Password.SavePreferences(getApplicationContext(), "finger_enable_for_main", "1");
                Password.SavePreferences(getApplicationContext(), "launcher", "1");
                // When the lock service is not running, the activity opened depends on the type:
                // "1" opens the pattern screen, "2" the six-digit screen and "0" the overlay
                // screen, each in a new task with CLEAR_TOP before this activity finishes.
                if(isMyServiceRunning(FourdigitLock_screen.class)==false)
                {
                    if(PatternPref.equalsIgnoreCase("1") && getpreferences(getApplicationContext(),"Lock").equalsIgnoreCase("1")) {
                        Intent intent1=new Intent(Password.this,Pattern_PasscodeLower.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                        Password.SavePreferences(getApplicationContext(), "main_lock", "1");
                        finish();
                    }
                    else if(PatternPref.equalsIgnoreCase("2") && getpreferences(getApplicationContext(),"Lock").equalsIgnoreCase("2")) {


                        Intent i = new Intent(Password.this, SixDigitLockLower.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        Password.SavePreferences(getApplicationContext(), "main_lock", "2");
                        finish();
                    }
                    else if (PatternPref.equalsIgnoreCase("0") && getpreferences(getApplicationContext(),"Lock").equalsIgnoreCase("0")) {



                        Intent intent2 = new Intent(Password.this, OverlayActivityLower.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);

                        Password.SavePreferences(getApplicationContext(), "main_lock", "0");
                        finish();
                    }
                }
                else {
                    // With the service already running, only an "Addview" broadcast is sent and
                    // this activity is not finished.
                    sendBroadcast(new Intent("Addview"));
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Registered before `Service()` runs so a "close_password" broadcast can close the screen
        // from here on; `onDestroy` unregisters it.
        registerReceiver(close_password, new IntentFilter("close_password"));
        // The instanceof check installs the custom handler only once per process instead of
        // wrapping it again on each creation.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getApplicationContext(), "Startactivity"));
        }
        // A finish() inside `Service()` does not stop `onCreate`; the rest of the view setup still
        // runs before the activity closes.
        Service();
        toolbar=(Toolbar)findViewById(R.id.fourdigitPinlocktoolbar);

        setTitle("");
        setSupportActionBar(toolbar);

        // Together with the always-hidden soft input mode set below, this keeps the IME away, so
        // digits arrive only through the on-screen keypad.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        round = (ImageView) findViewById(R.id.round_fourDigit);
        round1 = (ImageView) findViewById(R.id.round1_fourDigit);
        round2 = (ImageView) findViewById(R.id.round2_fourDigit);
        round3 = (ImageView) findViewById(R.id.round3_fourDigit);

        img_background =(ImageView)findViewById(R.id.imageViewbackPasscode);
        pswd = (TextView) findViewById(R.id.enterpswd_fourDigit);
        repswd = (TextView) findViewById(R.id.enterrepswd_fourDigit);
        pswd.setText("Enter 4 digit PIN");
        repswd.setText("Re-enter 4 digit PIN");
        e1 = (EditText) findViewById(R.id.text1_fourDigit);
        e1.setTypeface(getTypeface(this));
        // The filter drops any character beyond the fourth, so extra key presses leave the text
        // unchanged.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(4);
        e1.setFilters(FilterArray);


        // "Blurry" holds an image file path. Its absence ("0") or the literal "null" selects the
        // bundled ic_back drawable. Picasso fills the background view asynchronously, while the
        // same file is decoded here for the palette and falls back to ic_back if it cannot be
        // read.
        if(!getpreferences(getApplicationContext(),"Blurry").equalsIgnoreCase("0")&& !getpreferences(getApplicationContext(),"Blurry").equalsIgnoreCase("null"))
        {
            String imagepath=getpreferences(getApplicationContext(),"Blurry");
            Picasso.with(getApplicationContext()).load(new File(imagepath)).centerCrop().fit().into(img_background);

          backgroundBitmap = BitmapFactory.decodeFile(new File(imagepath).getAbsolutePath());
          if (backgroundBitmap == null) backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
        }
        else {
            backgroundBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
            fastblur(backgroundBitmap, 1, 18);

            // "Saved" is set to "1" only on the default-background path.
            SavePreferences(getApplicationContext(), "Saved", "1");

        }


        // Palette runs synchronously here; the light muted swatch becomes the status bar colour,
        // or the primary blue when no such swatch exists.
        Palette palette = Palette.generate(backgroundBitmap);
        int defaultValue = getResources().getColor(R.color.nliveo_blue_colorPrimary);
        int statusBarColor = palette.getLightMutedColor(defaultValue);

        // Status bar colouring needs Lollipop; the window must draw the system bar backgrounds and
        // drop translucent status for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                window.setStatusBarColor(statusBarColor);
        }
        lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1_fourDigit);
        lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2_fourDigit);
        lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3_fourDigit);
        lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4_fourDigit);
        lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5_fourDigit);
        lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6_fourDigit);
        lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7_fourDigit);
        lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8_fourDigit);
        lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9_fourDigit);
        lout_num0 = (RelativeLayout) findViewById(R.id.lout_num0_fourDigit);
        lout_del = (RelativeLayout) findViewById(R.id.lout_del_fourDigit);
        lout_exit = (RelativeLayout) findViewById(R.id.lout_exit_fourDigit);

        num1 = (TextView) findViewById(R.id.txt_num1_fourDigit);
        num2 = (TextView) findViewById(R.id.txt_num2_fourDigit);
        num3 = (TextView) findViewById(R.id.txt_num3_fourDigit);
        num4 = (TextView) findViewById(R.id.txt_num4_fourDigit);
        num5 = (TextView) findViewById(R.id.txt_num5_fourDigit);
        num6 = (TextView) findViewById(R.id.txt_num6_fourDigit);
        num7 = (TextView) findViewById(R.id.txt_num7_fourDigit);
        num8 = (TextView) findViewById(R.id.txt_num8_fourDigit);
        num9 = (TextView) findViewById(R.id.txt_num9_fourDigit);
        num0 = (TextView) findViewById(R.id.txt_num0_fourDigit);
        num0.setTypeface(KeypadgetTypeface(this));
        num1.setTypeface(KeypadgetTypeface(this));
        num2.setTypeface(KeypadgetTypeface(this));
        num3.setTypeface(KeypadgetTypeface(this));
        num4.setTypeface(KeypadgetTypeface(this));
        num5.setTypeface(KeypadgetTypeface(this));
        num6.setTypeface(KeypadgetTypeface(this));
        num7.setTypeface(KeypadgetTypeface(this));
        num8.setTypeface(KeypadgetTypeface(this));
        num9.setTypeface(KeypadgetTypeface(this));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        e1.addTextChangedListener(new TextWatcher() {
            // onTextChanged's last argument is the number of characters inserted; each keypad
            // press appends one, so the keyboard is hidden after every press.
            private int maxTextLength = 1;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                if (i2 == maxTextLength)
                {

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(e1.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pass11 still "0" means the first entry is being typed. For example, after 1234,
                // Pass11 becomes "1234" and 600 ms later the dots and field are cleared and the
                // prompt slides to "Re-enter".
                if (getpreferences(getApplicationContext(), "Pass11").equals("0")) {

                    pass = e1.getText().toString();
                    if (pass.length() == 4) {

                        Password.SavePreferences(getApplicationContext(), "Pass11", "" + pass);
                        // The delay keeps the fourth filled dot visible for 600 ms before
                        // everything is reset.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                 round.setImageResource(R.drawable.dulldot);
                                 round1.setImageResource(R.drawable.dulldot);
                                 round2.setImageResource(R.drawable.dulldot);
                                 round3.setImageResource(R.drawable.dulldot);

                                 flag=0;

                                // Clearing the text calls this watcher again; Pass11 is no longer
                                // "0" and the empty text is not four long, so nothing happens.
                                e1.setText("");
                                YoYo.with(Techniques.SlideOutLeft)
                                        .duration(400L)
                                        .playOn(findViewById(R.id.enterpswd_fourDigit));
                                repswd.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.SlideInRight)
                                        .duration(400L)
                                        .playOn(findViewById(R.id.enterrepswd_fourDigit));
                            }
                        }, 600);


                    }
                } else {

                    // RePass still "0" means the confirming entry is pending. It is saved before
                    // the comparison, so further input is ignored while the failure reset below is
                    // waiting.
                    if (Password.getpreferences(getApplicationContext(), "RePass").equals("0")) {

                        Resetpass_new = e1.getText().toString();
                        if (Resetpass_new.length() == 4) {

                            Password.SavePreferences(getApplicationContext(), "RePass", "" + Resetpass_new);
                            // On a match, the PIN goes into the database, "pattern_confirm" "0"
                            // records the four-digit lock type, both temporary keys are cleared,
                            // and Email opens.
                            if (Resetpass_new.equals(Password.getpreferences(getApplicationContext(), "Pass11"))) {

                                db_password=new Db_password(getApplicationContext());
                                db_password.Insert_password(Resetpass_new);
                                SavePreferences(getApplicationContext(), "pattern_confirm", "0");

                                Password.SavePreferences(getApplicationContext(), "Pass11", "0");
                                Password.SavePreferences(getApplicationContext(), "RePass", "0");
                                startActivity(new Intent(Password.this, Email.class));

                                repswd.setVisibility(View.GONE);
                                pswd.setVisibility(View.VISIBLE);
                                finish();
                            } else {
                                // On a mismatch such as 1234 then 1243, after 200 ms a toast
                                // shows, both temporary keys return to "0", and the first prompt
                                // returns, so both entries must be typed again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Invalid Password", Toast.LENGTH_SHORT).show();
                                        round.setImageResource(R.drawable.dulldot);
                                        round1.setImageResource(R.drawable.dulldot);
                                        round2.setImageResource(R.drawable.dulldot);
                                        round3.setImageResource(R.drawable.dulldot);

                                        flag=0;
                                        Password.SavePreferences(getApplicationContext(), "Pass11", "0");
                                        Password.SavePreferences(getApplicationContext(), "RePass", "0");
                                        e1.setText("");
                                        repswd.setVisibility(View.GONE);
                                        YoYo.with(Techniques.SlideOutLeft)
                                                .duration(400L)
                                                .playOn(findViewById(R.id.enterrepswd_fourDigit));
                                        pswd.setVisibility(View.VISIBLE);
                                        YoYo.with(Techniques.SlideInRight)
                                                .duration(400L)
                                                .playOn(findViewById(R.id.enterpswd_fourDigit));
                                    }
                                },200);
                            }
                        }
                    }
                }
            }
        });


        lout_num1.setOnClickListener(Password.this);
        lout_num2.setOnClickListener(Password.this);
        lout_num3.setOnClickListener(Password.this);
        lout_num4.setOnClickListener(Password.this);
        lout_num5.setOnClickListener(Password.this);
        lout_num6.setOnClickListener(Password.this);
        lout_num7.setOnClickListener(Password.this);
        lout_num8.setOnClickListener(Password.this);
        lout_num9.setOnClickListener(Password.this);
        lout_num0.setOnClickListener(Password.this);
        lout_del.setOnClickListener(Password.this);
        lout_exit.setOnClickListener(Password.this);
    }

    /**
     * Starts the lock service with the extra "Event_Package" set to "null" when it is not already
     * running; any exception is logged and resuming continues.
     */
    @Override
    protected void onResume() {
        try {
            if(!isMyServiceRunning(FourdigitLock_screen.class))
            {

                Intent intent = new Intent(getApplicationContext(), FourdigitLock_screen.class);
                intent.putExtra("Event_Package", "null");

                startService(intent);
            }
        } catch (Exception e) {

            Log.i("err", "" + e);
        }
        super.onResume();

    }


    /**
     * Any broadcast with the action "close_password" finishes this activity; exceptions from
     * finish are swallowed.
     */
    private final BroadcastReceiver close_password = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                Password.this.finish();
            } catch (Exception e) {
            }


        }
    };
    /**
     * Clears both temporary PIN keys so the next visit starts at the first entry, then finishes
     * without calling the superclass.
     */
    @Override
    public void onBackPressed() {

        Password.SavePreferences(getApplicationContext(), "Pass11", "0");
        Password.SavePreferences(getApplicationContext(), "RePass", "0");
        finish();

    }

    /**
     * Matches the registration made in `onCreate`.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(close_password);
        super.onDestroy();
    }
    /**
     * Fills the dot at index `flag` and increments it; for example flag 2 fills round2 and becomes
     * 3. At 4 no case matches, so presses dropped by the length filter change nothing.
     */
    public void setFillRound() {
        switch (flag) {
            case 0:
               round.setImageResource(R.drawable.pin_code_round_full);
               flag++;
                break;
            case 1:
              round1.setImageResource(R.drawable.pin_code_round_full);
               flag++;
                break;
            case 2:

                round2.setImageResource(R.drawable.pin_code_round_full);

               flag++;
                break;
            case 3:

                round3.setImageResource(R.drawable.pin_code_round_full);
               flag++;
                break;
        }
    }
    /**
     * Clears the last filled dot, the one at index flag - 1; at 0 no case matches and nothing
     * changes.
     */
    public void removeFillRound() {
        switch (flag) {
            case 1:
                round.setImageResource(R.drawable.dulldot);
                flag--;
                break;
            case 2:
                round1.setImageResource(R.drawable.dulldot);
                flag--;
                break;
            case 3:
                round2.setImageResource(R.drawable.dulldot);
                flag--;
                break;
            case 4:
                round3.setImageResource(R.drawable.dulldot);
                flag--;
                break;
        }


    }

    /**
     * e1.append runs the TextWatcher synchronously, so a fourth digit is stored or checked before
     * `setFillRound` fills its dot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lout_num1_fourDigit:

                e1.append("1");
                setFillRound();

                break;
            case R.id.lout_num2_fourDigit:

                e1.append("2");
                setFillRound();
                break;
            case R.id.lout_num3_fourDigit:

                e1.append("3");
                setFillRound();
                break;
            case R.id.lout_num4_fourDigit:

                e1.append("4");
                setFillRound();
                break;
            case R.id.lout_num5_fourDigit:

                e1.append("5");
                setFillRound();
                break;
            case R.id.lout_num6_fourDigit:

                e1.append("6");
                setFillRound();
                break;
            case R.id.lout_num7_fourDigit:

                e1.append("7");
                setFillRound();
                break;
            case R.id.lout_num8_fourDigit:

                e1.append("8");
                setFillRound();
                break;
            case R.id.lout_num9_fourDigit:

                e1.append("9");
                setFillRound();
                break;
            // Applies the same reset as the back key before closing.
            case R.id.lout_exit_fourDigit:

                Password.SavePreferences(getApplicationContext(), "Pass11", "0");
                Password.SavePreferences(getApplicationContext(), "RePass", "0");
                finish();
                break;
            case R.id.lout_num0_fourDigit:

                e1.append("0");
                setFillRound();
                break;
            // Clears a dot first, then removes the last character. setText runs the watcher, which
            // ignores text shorter than four, and the cursor is placed after the remaining digits.
            // On an empty field, flag is already 0 and nothing changes.
            case R.id.lout_del_fourDigit:

                removeFillRound();
                pass = e1.getText().toString();

                if (pass.length() > 0) {
                    String pin = new StringBuilder(pass).deleteCharAt(pass.length() - 1).toString();
                    e1.setText(pin);
                    e1.setSelection(pin.length());

                }
                break;
        }
    }

}
