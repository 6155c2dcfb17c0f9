/*
 * Runs a two-stage screen for setting a six-digit PIN, using an on-screen keypad. Keypad taps
 * append digits to e1 and fill the dot indicators through the flag counter. The TextWatcher on e1
 * drives the stages through the preferences "Pass11" and "RePass", where "0" means that stage has
 * no entry yet. When the second entry matches the first, it marks lock type "2" in preferences,
 * stores the PIN through Db_password and opens SettingsActivity. A mismatch resets both stages,
 * and back, exit or onStop also clear them, so a later visit always starts at the first entry.
 */
package com.brinovio.applock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovio.applock.database.Db_password;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SixDigitPasscode extends AppCompatActivity implements View.OnClickListener{
    /**
     * Six dot indicators in left-to-right order; setFillRound fills them forward and
     * removeFillRound empties them backward, both indexed by flag.
     */
    ImageView round, round1, round2, round3, round4, round5;
    TextView repswd, pswd;
    /**
     * Number of dots currently filled, from 0 to 6; it must match the length of e1, so every place
     * that clears e1 also sets this back to 0.
     */
    int flag=0;
    ImageView img_background;
    TextView num0, num1, num2, num3, num4, num5, num6, num7, num8, num9;
    ImageView txt_delete, appimage;
    /**
     * Reads and writes string preferences by key; the stage keys "Pass11" and "RePass" and the
     * lock keys are all shared through it.
     */
    private Password passwordPref = new Password();
    Db_password db_password;
    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0, lout_del, lout_text, lout_exit;
    EditText e1;
    /**
     * Holds e1's text during the first stage and for the delete key; the first completed entry is
     * also copied into the "Pass11" preference.
     */
    String pass;
    private Bitmap backgroundBitmap;

    private String event_pckg;

    /**
     * The second, confirming entry, compared against the stored "Pass11" value.
     */
    String Resetpass_new;

    /**
     * Opens SendEmailActivity without finishing this screen; once this screen is hidden, onStop
     * clears both stages and finishes it anyway.
     */
    public void Forgot(MenuItem item) {
        startActivity(new Intent(this, SendEmailActivity.class));
    }

    @Override
    public void onBackPressed() {

        // Both stages are reset to "0" before leaving, so a half-typed first entry can't be taken
        // as the saved first PIN on the next visit.
        String main_lock=passwordPref.getpreferences(getApplicationContext(), "pattern_confirm");
        passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
        passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");

        // Each branch writes back the same pattern_confirm value it read and returns to
        // SettingsActivity; for any value other than "0", "1" or "2" no branch runs and the screen
        // stays open.
        if(main_lock.equalsIgnoreCase("0")){
            passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm", "0");
            startActivity(new Intent(SixDigitPasscode.this,SettingsActivity.class));
            finish();
        }
        else if(main_lock.equalsIgnoreCase("1")){
            passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm", "1");
            startActivity(new Intent(SixDigitPasscode.this,SettingsActivity.class));
            finish();
        }
        else if(main_lock.equalsIgnoreCase("2")){
            passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm", "2");
            startActivity(new Intent(SixDigitPasscode.this,SettingsActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Digit keys only append; the LengthFilter(6) rejects a seventh digit and setFillRound
        // does nothing once flag is 6, so the text and the dots stay in step.
        switch (v.getId()) {
            case R.id.lout_num1_sixDigit:
                e1.append("1");
                setFillRound();
                break;
            case R.id.lout_num2_sixDigit:
                e1.append("2");
                setFillRound();
                break;
            case R.id.lout_num3_sixDigit:
                e1.append("3");
                setFillRound();
                break;
            case R.id.lout_num4_sixDigit:
                e1.append("4");
                setFillRound();
                break;
            case R.id.lout_num5_sixDigit:
                e1.append("5");
                setFillRound();
                break;
            case R.id.lout_num6_sixDigit:
                e1.append("6");
                setFillRound();
                break;
            case R.id.lout_num7_sixDigit:
                e1.append("7");
                setFillRound();
                break;
            case R.id.lout_num8_sixDigit:
                e1.append("8");
                setFillRound();
                break;
            case R.id.lout_num9_sixDigit:
                e1.append("9");
                setFillRound();
                break;
            case R.id.lout_num0_sixDigit:
                e1.append("0");
                setFillRound();
                break;
            case R.id.lout_exit_sixDigit:
                // Same stage reset as onBackPressed, but the screen returns to SwitchLock instead
                // of SettingsActivity.
                String main_lock=passwordPref.getpreferences(getApplicationContext(), "pattern_confirm");
                passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
                passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");

                if(main_lock.equalsIgnoreCase("0")){
                    passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm", "0");
                    startActivity(new Intent(SixDigitPasscode.this,SwitchLock.class));
                    finish();
                }
                else if(main_lock.equalsIgnoreCase("1")){
                    passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm", "1");
                    startActivity(new Intent(SixDigitPasscode.this,SwitchLock.class));
                    finish();
                }
                else if(main_lock.equalsIgnoreCase("2")){
                    passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm", "2");
                    startActivity(new Intent(SixDigitPasscode.this,SwitchLock.class));
                    finish();
                }
                break;
            case R.id.lout_del_sixDigit:
                // The dot is emptied before the text is shortened; on empty text flag is already
                // 0, so removeFillRound does nothing and the length check skips the delete.
                // Example: "1234" with flag 4 becomes "123" with round3 dulled and flag 3.
                removeFillRound();
                pass = e1.getText().toString();
                if (pass.length() > 0) {
                    String new_string = new StringBuilder(pass).deleteCharAt(pass.length() - 1).toString();
                    e1.setText(new_string);
                    //Move cursor at end of the password
                    e1.setSelection(new_string.length());
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_six_digit_passcode);
        // Together with SOFT_INPUT_STATE_ALWAYS_HIDDEN below, this keeps the system keyboard away
        // so digits arrive only through the on-screen keypad.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        round = (ImageView) findViewById(R.id.round_sixDigit);
        round1 = (ImageView) findViewById(R.id.round1_sixDigit);
        round2 = (ImageView) findViewById(R.id.round2_sixDigit);
        round3 = (ImageView) findViewById(R.id.round3_sixDigit);
        round4 = (ImageView) findViewById(R.id.round4_sixDigit);
        round5 = (ImageView) findViewById(R.id.round5_sixDigit);
        img_background = (ImageView) findViewById(R.id.imageViewbackPasscode);

        pswd = (TextView) findViewById(R.id.enterpswd_sixDigit);
        repswd = (TextView) findViewById(R.id.enterrepswd_sixDigit);

        // "ResetPass" equal to "1" only changes the first prompt's wording; the flow is the same.
        String Reset=passwordPref.getpreferences(getApplicationContext(), "ResetPass");

        if(Reset.equalsIgnoreCase("1")){
            pswd.setText("Enter new 6 digit PIN");
        }else {
            pswd.setText("Enter 6 digit PIN");
        }

        // Text is set now, but this prompt only becomes visible after the first six digits are
        // accepted.
        repswd.setText("Re-enter 6 digit PIN");

        e1 = (EditText) findViewById(R.id.text1_sixDigit);
        e1.setTypeface(Password.getTypeface(this));
        // setFilters replaces any filters the layout gave e1, so this length cap is the only input
        // filter.
        InputFilter[] FilterArray = new InputFilter[1];
        //6 - maximum length of password
        FilterArray[0] = new InputFilter.LengthFilter(6);
        e1.setFilters(FilterArray);

        // "Blurry" is "0" for the built-in background, otherwise a file path to an image.
        String background = passwordPref.getpreferences(getApplicationContext(), "Blurry");
        if (background.equalsIgnoreCase("0")) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);

            // In this branch img_background is not loaded here; the decoded bitmap is used only
            // for the Palette colour below.
            Password.fastblur(backgroundBitmap, 1, 18);
        } else {
            background=passwordPref.getpreferences(getApplicationContext(), "Blurry");
            // Picasso fills the view asynchronously, while decodeFile decodes the same file
            // synchronously because Palette needs a Bitmap right away.
            Picasso.with(getApplicationContext()).load(new File(background)).centerCrop().fit().into(img_background);
            backgroundBitmap = BitmapFactory.decodeFile(new File(background).getAbsolutePath());
            if (backgroundBitmap == null) backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
        }
        int primaryColor;

        // backgroundBitmap must not be null at this point, because Palette samples it; a path that
        // cannot be decoded fell back to the built-in background above. If no light muted swatch
        // is found, the app's primary blue is used.
        Palette p = Palette.generate(backgroundBitmap);
        primaryColor = p.getLightMutedColor(getResources().getColor(R.color.nliveo_blue_colorPrimary));

        // Status bar colour calls exist only from API 21, so on older devices the window keeps its
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop's SDK
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(primaryColor);
        }
        Intent intent = getIntent();
        event_pckg = intent.getStringExtra("Event_Package");

        appimage = (ImageView) findViewById(R.id.appimg_sixDigit);

        lout_text = (RelativeLayout) findViewById(R.id.lout_text_sixDigit);
        lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1_sixDigit);
        lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2_sixDigit);
        lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3_sixDigit);
        lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4_sixDigit);
        lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5_sixDigit);
        lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6_sixDigit);
        lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7_sixDigit);
        lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8_sixDigit);
        lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9_sixDigit);
        lout_num0 = (RelativeLayout) findViewById(R.id.lout_num0_sixDigit);
        lout_del = (RelativeLayout) findViewById(R.id.lout_del_sixDigit);
        lout_exit = (RelativeLayout) findViewById(R.id.lout_exit_sixDigit);
        num1 = (TextView) findViewById(R.id.txt_num1_sixDigit);
        num2 = (TextView) findViewById(R.id.txt_num2_sixDigit);
        num3 = (TextView) findViewById(R.id.txt_num3_sixDigit);
        num4 = (TextView) findViewById(R.id.txt_num4_sixDigit);
        num5 = (TextView) findViewById(R.id.txt_num5_sixDigit);
        num6 = (TextView) findViewById(R.id.txt_num6_sixDigit);
        num7 = (TextView) findViewById(R.id.txt_num7_sixDigit);
        num8 = (TextView) findViewById(R.id.txt_num8_sixDigit);
        num9 = (TextView) findViewById(R.id.txt_num9_sixDigit);
        num0 = (TextView) findViewById(R.id.txt_num0_sixDigit);
        txt_delete = (ImageView) findViewById(R.id.txt_delete_sixDigit);

        // Each digit label gets the same keypad typeface.
        num0.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num1.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num2.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num3.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num4.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num5.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num6.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num7.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num8.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));
        num9.setTypeface(Password.KeypadgetTypeface(getApplicationContext()));

        //Disabling keyboard
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        //On text change listener for password field
        e1.addTextChangedListener(new TextWatcher() {
            // Compared in onTextChanged with the number of inserted characters; each keypad tap
            // inserts exactly one.
            private int maxTextLength = 1;

            // Runs on every change to e1, including deletes and the setText("") resets, so each
            // stage acts only when the text reaches six characters.
            public void afterTextChanged(Editable s) {
                // First stage: "Pass11" still holds "0".
                if(passwordPref.getpreferences(getApplicationContext(), "Pass11").equals("0")) {
                    pass = e1.getText().toString();
                    if (pass.length() == 6) {
                        // Saving the entry here moves to the second stage at once, so when the
                        // delayed setText("") fires, this check fails, the second-stage check sees
                        // empty text, and nothing happens.
                        passwordPref.SavePreferences(getApplicationContext(), "Pass11", "" + pass);
                        // The 600 ms delay lets the sixth dot show as filled before all dots are
                        // cleared and the prompts swap.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                round.setImageResource(R.drawable.dulldot);
                                round1.setImageResource(R.drawable.dulldot);
                                round2.setImageResource(R.drawable.dulldot);
                                round3.setImageResource(R.drawable.dulldot);
                                round4.setImageResource(R.drawable.dulldot);
                                round5.setImageResource(R.drawable.dulldot);


                                // flag goes back to 0 with the dots, so the first digit of the
                                // second entry fills round again.
                                flag = 0;
                                e1.setText("");

                                YoYo.with(Techniques.SlideOutLeft)
                                        .duration(400)

                                        .playOn(findViewById(R.id.enterpswd_sixDigit));

                                repswd.setVisibility(View.VISIBLE);


                                YoYo.with(Techniques.SlideInRight)
                                        .duration(400)

                                        .playOn(findViewById(R.id.enterrepswd_sixDigit));

                            }
                        }, 600);
                    }
                }else if (passwordPref.getpreferences(getApplicationContext(), "RePass").equals("0")) {
                    // Second stage: "Pass11" holds the first PIN and "RePass" is still "0".
                    Resetpass_new = e1.getText().toString();
                    if (Resetpass_new.length() == 6) {

                        // Storing "RePass" before comparing makes both stage checks fail, so text
                        // changes during the 200 ms mismatch delay are ignored until both keys are
                        // reset.
                        passwordPref.SavePreferences(getApplicationContext(), "RePass", "" + Resetpass_new);

                        // Plain string equality against the first entry; for example "123456" then
                        // "123456" matches, but "123456" then "123465" takes the mismatch path.
                        if(Resetpass_new.equals(passwordPref.getpreferences(getApplicationContext(), "Pass11"))){

                            {

                                // Lock, main_lock and pattern_confirm are all set to "2";
                                // onBackPressed and the exit key later read pattern_confirm and
                                // rewrite it unchanged.
                                passwordPref.SavePreferences(getApplicationContext(), "Lock", "2");
                                passwordPref.SavePreferences(getApplicationContext(), "main_lock", "2");
                                passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm", "2");


                                // A new Db_password is made for each confirmed PIN; UpdatePass
                                // stores the confirmed value.
                                db_password=new Db_password(getApplicationContext());
                                db_password.UpdatePass(Resetpass_new);

                                // Both stages are cleared after saving so the next visit starts at
                                // the first entry.
                                passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
                                passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");

                                // Only when "ResetClick" is "0" are SwitchLock's static preference
                                // switches updated directly: six-digit on, pattern and four-digit
                                // off.
                                if(passwordPref.getpreferences(getApplicationContext(), "ResetClick").equalsIgnoreCase("0")){
                                    SwitchLock.MyPreference.six_Digit_passowrdlock.setChecked(true);
                                    SwitchLock.MyPreference.patternlock.setChecked(false);
                                    SwitchLock.MyPreference.four_Digit_passowrdlock.setChecked(false);
                                }
                                // SettingsActivity starts first and the screen then finishes
                                // itself, which also ends up in onStop's stage reset.
                                startActivity(new Intent(SixDigitPasscode.this, SettingsActivity.class));

                                pswd.setVisibility(View.VISIBLE);
                                repswd.setVisibility(View.GONE);
                                finish();

                            }

                        }else{
                            // Mismatch: after 200 ms the user is told, the dots and both stages
                            // are reset to "0", and the prompts swap back, so the next six digits
                            // count as a new first entry.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(getApplicationContext(), "Invalid Password",
                                            Toast.LENGTH_SHORT).show();

                                    round.setImageResource(R.drawable.dulldot);
                                    round1.setImageResource(R.drawable.dulldot);
                                    round2.setImageResource(R.drawable.dulldot);
                                    round3.setImageResource(R.drawable.dulldot);
                                    round4.setImageResource(R.drawable.dulldot);
                                    round5.setImageResource(R.drawable.dulldot);

                                    flag = 0;

                                    // The stages are reset before e1 is cleared, so the resulting
                                    // afterTextChanged call sees the first stage with empty text
                                    // and does nothing.
                                    passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
                                    passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");

                                    e1.setText("");
                                    repswd.setVisibility(View.GONE);
                                    YoYo.with(Techniques.SlideOutLeft)
                                            .duration(400)
                                            .playOn(findViewById(R.id.enterrepswd_sixDigit));
                                    pswd.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.SlideInRight)
                                            .duration(400)
                                            .playOn(findViewById(R.id.enterpswd_sixDigit));
                                }
                            }, 200);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Since every keypad tap inserts one character, this runs on each digit and hides any
            // soft keyboard that appeared.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == maxTextLength)
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(e1.getWindowToken(), 0);
            }
        });


        // All twelve keypad areas are routed to onClick, which tells them apart by view id.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the menu that holds the pass_forget item.
        getMenuInflater().inflate(R.menu.forgotpass, menu);
        menu.findItem(R.id.pass_forget);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onStop() {
        // The screen is closed whenever it stops being visible, so a partly typed PIN in e1 does
        // not survive leaving the app, and both stages are cleared so the next visit starts at
        // the first entry.
        super.onStop();
        passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
        passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");
        finish();
    }

    /**
     * Empties the last filled dot, the one at index flag minus 1, and decrements flag; for
     * example, flag 6 dulls round5 and becomes 5. With flag 0 nothing changes.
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
            case 5:
                round4.setImageResource(R.drawable.dulldot);
                flag--;
                break;
            case 6:
                round5.setImageResource(R.drawable.dulldot);
                flag--;
                break;
        }
    }
    /**
     * Fills the dot at index flag and increments it; for example, flag 2 fills round2 and becomes
     * 3. With flag 6 nothing changes, so the count never exceeds six.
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
            case 4:
                round4.setImageResource(R.drawable.pin_code_round_full);
                flag++;
                break;
            case 5:
                round5.setImageResource(R.drawable.pin_code_round_full);
                flag++;
                break;
        }
    }
}
