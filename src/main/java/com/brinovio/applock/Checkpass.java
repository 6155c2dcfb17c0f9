/*
 * Screen that asks for the current four-digit PIN before letting the user set a new one. onCreate
 * reads the stored PIN from Db_password under id "1", builds the keypad, colours the window from
 * the background image and shows the icon of the package passed as "Event_Package". Each keypad
 * tap in onClick appends a digit to e1 and fills the next dot through setFillRound, which counts
 * filled dots in flag. A text watcher checks a full entry 60 ms after each change and opens
 * ResetPassword on a match, while checkPass, run 1500 ms after each digit, clears a wrong
 * four-digit entry. Back and exit return to SettingsActivity, and home leaves for the launcher.
 */
package com.brinovio.applock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.applock.database.Db_password;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Checkpass extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout lout_password, layout_keypad, lout_del, lout_exit;
    EditText e1;
    HomeWatcher homeWatcher;

    Toolbar toolbar;
    private Bitmap backgroundBitmap;
    ImageView round1, round2, round3, round;
    private ImageView img_background;
    /**
     * Number of filled dots, from 0 to 4; it stays in step with e1's length because the length
     * filter also caps the text at four characters.
     */
    int flag = 0;
    TextView err;
    public static Drawable icon;
    /**
     * checkPass holds the stored PIN loaded in onCreate; event_pckg is the package whose icon and
     * label are shown.
     */
    private String event_pckg, appLabel, checkPass;
    ImageView appimage;
    private PackageManager pm;
    private byte[] bitmapdata;
    String WrongPass = "null";
    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0, lout_text;
    View view;
    TextView num1, num2, num3, num4, num5, num6, num7, num8, num9, num0;
    ImageView txt_delete;
    /**
     * Copy of e1's text, written by the delayed watcher runnable and by the delete key; checkPass
     * reads this copy, not e1 itself.
     */
    String pass;
    Db_password db_password;

    /**
     * Acts only on a complete four-digit entry that differs from the stored PIN: it shakes the
     * keypad and icon, dulls all four dots, empties e1 and resets flag. A matching entry needs
     * nothing here because the watcher has already opened ResetPassword. Since every tap schedules
     * a call, the first call to fire after the fourth digit does the clearing. Example: 1235
     * against a stored 1234 sits in pass 60 ms after the last tap, so the call 1500 ms after it
     * clears the screen.
     */
    public void checkPass() {
        if (pass != null && pass.length() == 4) {
            if (!pass.equals(checkPass)) {
                YoYo.with(Techniques.Shake).duration(700L).playOn(findViewById(R.id.lout_keypad));
                YoYo.with(Techniques.Shake).duration(700L).playOn(findViewById(R.id.appimg));
                WrongPass = e1.getText().toString();
                round.setImageResource(R.drawable.dulldot);
                round1.setImageResource(R.drawable.dulldot);
                round2.setImageResource(R.drawable.dulldot);
                round3.setImageResource(R.drawable.dulldot);
                // Emptying e1 fires the text watcher again; with fewer than four characters its
                // check does nothing, so the error text stays visible.
                e1.setText("");
                // Without this reset the next digit would not fill the first dot, since
                // setFillRound picks the dot by flag.
                flag = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Checkpass.this, SettingsActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each key is a RelativeLayout registered at the end of onCreate; the view id decides the
        // action.
        switch (v.getId()) {
            case R.id.lout_exit:
                startActivity(new Intent(Checkpass.this, SettingsActivity.class));
                finish();
                break;

            case R.id.lout_del:
                // The dot is dulled before the character is removed, so dots and text shrink
                // together; on an empty field flag is 0 and removeFillRound changes nothing.
                removeFillRound();
                pass = e1.getText().toString();
                if (pass.length() > 0) {
                    StringBuilder aNewAppend = new StringBuilder(pass);
                    aNewAppend.deleteCharAt(pass.length() - 1);
                    String shortened = aNewAppend.toString();
                    e1.setText(shortened);
                    // Puts the cursor after the last remaining digit.
                    e1.setSelection(shortened.length());
                }
                break;
            // Each digit key appends its digit and fills the next dot. Once e1 holds four
            // characters the length filter drops further digits while flag stays at 4, so dots and
            // text still match.
            case R.id.lout_num0:
                e1.append("0");
                setFillRound();
                break;
            case R.id.lout_num1:
                e1.append("1");
                setFillRound();
                break;
            case R.id.lout_num2:
                e1.append("2");
                setFillRound();
                break;
            case R.id.lout_num3:
                e1.append("3");
                setFillRound();
                break;
            case R.id.lout_num4:
                e1.append("4");
                setFillRound();
                break;
            case R.id.lout_num5:
                e1.append("5");
                setFillRound();
                break;
            case R.id.lout_num6:
                e1.append("6");
                setFillRound();
                break;
            case R.id.lout_num7:
                e1.append("7");
                setFillRound();
                break;
            case R.id.lout_num8:
                e1.append("8");
                setFillRound();
                break;
            case R.id.lout_num9:
                e1.append("9");
                setFillRound();
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_overlay_new);

        // On the home key it stores "homePress" as "1", opens the launcher in a new cleared task
        // and finishes this screen.
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {

                Password.SavePreferences(getApplicationContext(), "homePress", "1");
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                finish();
            }

            @Override
            public void onRecentPressed() {
            }

        });
        // Watching starts here and is stopped in onDestroy.
        homeWatcher.startWatch();

        db_password = new Db_password(getApplicationContext());
        // The stored PIN, compared as a string with the typed entry.
        checkPass = db_password.getPassword("1");

        lout_password = (RelativeLayout) findViewById(R.id.lout_password);
        layout_keypad = (RelativeLayout) findViewById(R.id.lout_keypad);
        toolbar = (Toolbar) findViewById(R.id.Overlaytoolbar);
        img_background = (ImageView) findViewById(R.id.imageViewback);

        round = (ImageView) findViewById(R.id.round);
        round1 = (ImageView) findViewById(R.id.round1);
        round2 = (ImageView) findViewById(R.id.round2);
        round3 = (ImageView) findViewById(R.id.round3);

        e1 = (EditText) findViewById(R.id.text1);
        setTitle("");
        setSupportActionBar(toolbar);
        e1.setTypeface(Password.getTypeface(getApplicationContext()));

        InputFilter[] filterArray = new InputFilter[1];
        // Four characters, matching the four dots and the length checks in checkPass and the
        // watcher.
        filterArray[0] = new InputFilter.LengthFilter(4);
        e1.setFilters(filterArray);

        // Together with the hidden soft-input mode set later, this keeps the system keyboard from
        // covering the on-screen keypad.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // A "Blurry" value of "0" selects the built-in background; any other value is used as a
        // file path, shown through Picasso and also decoded here so Palette below has a bitmap to
        // read.
        if (Password.getpreferences(getApplicationContext(), "Blurry").equalsIgnoreCase("0")) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
            Password.fastblur(backgroundBitmap, 1, 18);
        } else {
            String uri = Password.getpreferences(getApplicationContext(), "Blurry");
            Picasso.with(getApplicationContext()).load(new File(uri)).centerCrop().fit().into(img_background);
            backgroundBitmap = BitmapFactory.decodeFile(new File(uri).getAbsolutePath());
            if (backgroundBitmap == null) backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
        }

        // The status bar takes the light muted colour of the background (the built-in one when
        // the file cannot be decoded). If Palette finds no such swatch, the primary blue is used
        // instead.
        Palette p = Palette.generate(backgroundBitmap);
        int defaultValue = getResources().getColor(R.color.nliveo_blue_colorPrimary);
        int lightMuted = p.getLightMutedColor(defaultValue);

        // setStatusBarColor exists only from Lollipop; drawing system bar backgrounds and clearing
        // translucent status let the colour show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(lightMuted);
        }

        // Package name supplied by whoever started this screen; its icon and label are shown above
        // the keypad.
        event_pckg = getIntent().getStringExtra("Event_Package");
        appimage = (ImageView) findViewById(R.id.appimg);
        lout_text = (RelativeLayout) findViewById(R.id.lout_text);
        lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1);
        lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2);
        lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3);
        lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4);
        lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5);
        lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6);
        lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7);
        lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8);
        lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9);
        lout_num0 = (RelativeLayout) findViewById(R.id.lout_num0);
        lout_del = (RelativeLayout) findViewById(R.id.lout_del);
        lout_exit = (RelativeLayout) findViewById(R.id.lout_exit);
        num1 = (TextView) findViewById(R.id.txt_num1);
        num2 = (TextView) findViewById(R.id.txt_num2);
        num3 = (TextView) findViewById(R.id.txt_num3);
        num4 = (TextView) findViewById(R.id.txt_num4);
        num5 = (TextView) findViewById(R.id.txt_num5);
        num6 = (TextView) findViewById(R.id.txt_num6);
        num7 = (TextView) findViewById(R.id.txt_num7);
        num8 = (TextView) findViewById(R.id.txt_num8);
        num9 = (TextView) findViewById(R.id.txt_num9);
        num0 = (TextView) findViewById(R.id.txt_num0);
        txt_delete = (ImageView) findViewById(R.id.txt_delete);

        num1.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num2.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num3.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num4.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num5.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num6.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num7.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num8.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num9.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num0.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));

        err = (TextView) findViewById(R.id.enter);
        // Prompt text; the watcher replaces it with the error text after a wrong full entry.
        err.setText("Enter your old PIN");
        icon = null;
        // getApplicationIcon throws when no installed package has that name; icon then stays null
        // and the launcher icon is used below.
        try {
            icon = getPackageManager().getApplicationIcon(event_pckg);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (icon != null) {
            appimage.setImageDrawable(icon);
            // The icon is drawn into a bitmap and stored as full-quality JPEG bytes in bitmapdata.
            Bitmap bitmap = AppIconRequestHandler.toBitmap(icon);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            bitmapdata = stream.toByteArray();
            pm = getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(event_pckg, 0);
                // Falls back to "???" when no ApplicationInfo is returned.
                appLabel = (ai != null ? pm.getApplicationLabel(ai) : "???").toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Without an icon the app's own launcher icon and the label "Applock" are used.
            appimage.setImageResource(R.drawable.ic_launcher);
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher);
            Bitmap bitmap = drawable.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            bitmapdata = stream.toByteArray();
            appLabel = "Applock";
        }

        // Starts with the soft keyboard hidden, so input comes only from the keypad.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        e1.addTextChangedListener(new TextWatcher() {
            // Equals one, so onTextChanged reacts to each single-character insertion.
            private int maxTextLength = 1;

            /* Shortly after the text changes, compare a complete PIN
             * with the stored one
             */
            public void afterTextChanged(Editable s) {
                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is read when the runnable fires, not when the change happened.
                        // Example: with stored 1234, tapping 1, 2, 3, 4 makes pass 1234 here and
                        // opens ResetPassword; 1235 only sets the error text, and checkPass clears
                        // it later.
                        pass = e1.getText().toString();
                        if (pass != null && pass.length() > 3) {
                            if (pass.equals(checkPass)) {
                                Intent intent = new Intent(Checkpass.this, ResetPassword.class);
                                startActivity(intent);
                                // Finishing removes this screen, so backing out of ResetPassword
                                // does not return to it.
                                finish();
                            } else {
                                err.setText("Wrong PIN, try again.");
                            }
                        }
                    }
                }, 60);


            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // When count of particular character is equal to
                // maxTextLength value then hide the keyboard
                if (count == maxTextLength) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(e1.getWindowToken(), 0);
                }
            }
        });
        // All twelve keys share onClick through this activity.
        lout_num1.setOnClickListener(this);
        lout_num2.setOnClickListener(this);
        lout_num3.setOnClickListener(this);
        lout_num4.setOnClickListener(this);
        lout_num5.setOnClickListener(this);
        lout_num6.setOnClickListener(this);
        lout_num7.setOnClickListener(this);
        lout_num8.setOnClickListener(this);
        lout_num9.setOnClickListener(this);
        lout_num0.setOnClickListener(this);
        lout_del.setOnClickListener(this);
        lout_exit.setOnClickListener(this);
    }

    /**
     * Dulls the highest filled dot and lowers flag; flag values 1 to 4 map to round, round1,
     * round2 and round3. At flag 0 nothing changes.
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
     * Fills the dot at index flag and raises it; at flag 4 no dot changes. Every call, even at 4,
     * still schedules checkPass.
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


        // The 1500 ms delay lets the watcher's 60 ms check open ResetPassword for a correct PIN
        // first, and keeps the fourth filled dot visible before a wrong entry is cleared.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPass();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Pairs with startWatch in onCreate, ending home-key watching when this screen goes away.
        homeWatcher.stopWatch();
        super.onDestroy();
    }
}
