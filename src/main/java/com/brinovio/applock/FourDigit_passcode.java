/*
 * Runs the screen where a new four-digit PIN is set by typing it twice on an on-screen keypad.
 * Each keypad tap appends a digit to the field e1 and fills the next of four dots, while a
 * TextWatcher on e1 drives a two-stage flow kept in the preferences "Pass11" and "RePass", where
 * "0" means that stage is still waiting. A matching second entry is written through Db_password
 * and the screen moves on to SettingsActivity, while a mismatch resets both stages. Back, the exit
 * key and onStop all clear both stages before leaving.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import com.brinovio.applock.database.Db_password;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Picasso;

import java.io.File;

public class FourDigit_passcode extends AppCompatActivity implements View.OnClickListener{

    /**
     * Helper used for every preference read and write here, and for the field and keypad
     * typefaces.
     */
    Password passwordPref=new Password();
    RelativeLayout lout_num1,lout_num2,lout_num3,lout_num4,lout_num5
            ,lout_num6,lout_num7,lout_num8,lout_num9,lout_num0,lout_del,lout_exit;
    TextView num1,num2,num3,num4,num5,num6,num7,num8,num9,num0,repswd,pswd;
    String pref="";
    /**
     * Number of filled dots, from 0 to 4; setFillRound raises it, removeFillRound lowers it, and
     * both stage resets set it back to 0.
     */
    int flag = 0;
    EditText e1;
    ImageView round,round1,round2,round3,txt_delete,image_background;
    /**
     * pass holds the first entry as typed and Resetpass_new the second; the preferences, not these
     * fields, decide which stage is active.
     */
    String pass,Resetpass_new;
    Db_password db_password;
    Toolbar toolbar;
    private Bitmap backgroundBitmap;

    /**
     * Clears both entry stages and returns to SwitchLock, writing "pattern_confirm" back with the
     * value just read; for any value other than "0", "1" or "2" the stages are still cleared but
     * the screen stays open.
     */
    @Override
    public void onBackPressed() {
        String passcode = passwordPref.getpreferences(getApplicationContext(), "pattern_confirm");
        passwordPref.SavePreferences(getApplicationContext(), "Pass11","0");
        passwordPref.SavePreferences(getApplicationContext(), "RePass","0");

        if(passcode.equalsIgnoreCase("0")){
            passwordPref.SavePreferences(getApplicationContext(),"pattern_confirm","0");
            Intent i2=new Intent(FourDigit_passcode.this,SwitchLock.class);
            startActivity(i2);
            FourDigit_passcode.this.finish();
        }
        else if(passcode.equalsIgnoreCase("1")){
            passwordPref.SavePreferences(getApplicationContext(),"pattern_confirm","1");
            Intent i2=new Intent(FourDigit_passcode.this,SwitchLock.class);
            startActivity(i2);
            FourDigit_passcode.this.finish();
        }
        else if(passcode.equalsIgnoreCase("2")){
            passwordPref.SavePreferences(getApplicationContext(),"pattern_confirm","2");
            Intent i2=new Intent(FourDigit_passcode.this,SwitchLock.class);
            startActivity(i2);
            FourDigit_passcode.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_password);
        // Together with the always-hidden soft input mode set further down, this keeps the system
        // keyboard from appearing, so digits arrive only through the keypad views.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
       toolbar= (Toolbar) findViewById(R.id.fourdigitPinlocktoolbar);
        setTitle("");
        setSupportActionBar(toolbar);
        round=(ImageView)findViewById(R.id.round_fourDigit);
        round1=(ImageView)findViewById(R.id.round1_fourDigit);
        round2=(ImageView)findViewById(R.id.round2_fourDigit);
        round3=(ImageView)findViewById(R.id.round3_fourDigit);
        image_background = (ImageView) findViewById(R.id.imageViewbackPasscode);

            pswd = (TextView) findViewById(R.id.enterpswd_fourDigit);
            repswd = (TextView) findViewById(R.id.enterrepswd_fourDigit);

        // "ResetPass" at "1" changes only the wording of the first prompt; the entry flow below is
        // the same either way.
        if(passwordPref.getpreferences(getApplicationContext(), "ResetPass").equalsIgnoreCase("1")){

            pswd.setText("Enter new 4 digit PIN");
        }
        else{

            pswd.setText("Enter 4 digit PIN");
        }
        repswd.setText("Re-enter 4 digit PIN");
            e1 = (EditText) findViewById(R.id.text1_fourDigit);

        e1.setTypeface(passwordPref.getTypeface(getApplicationContext()));
        // Caps e1 at four characters, so a keypad tap after the fourth digit is dropped by the
        // filter, and since setFillRound has no case for flag 4 the dots stay as they are too.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(4);
        e1.setFilters(FilterArray);

        // "Blurry" holds either "0" or a file path; with a path, that image is loaded into the
        // background and also decoded for the palette below, or the built-in one if it cannot be.
        if (passwordPref.getpreferences(getApplicationContext(), "Blurry").equalsIgnoreCase("0")) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
            Password.fastblur(backgroundBitmap, 1, 18);

        } else {
            String imagePath = passwordPref.getpreferences(getApplicationContext(), "Blurry");
            Picasso.with(getApplicationContext()).load(new File(imagePath)).centerCrop().fit().into(image_background);
            backgroundBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
            if (backgroundBitmap == null) backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
        }

        int defaultColor = getResources().getColor(R.color.nliveo_blue_colorPrimary);
        // The status bar takes the light muted colour of backgroundBitmap, falling back to the primary
        // blue when the palette finds no such swatch.
        int lightMutedColor = Palette.generate(backgroundBitmap).getLightMutedColor(defaultColor);
        // The status bar colour is applied only from Lollipop on; older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(lightMutedColor);
            }
        }

        lout_num1 = (RelativeLayout)findViewById(R.id.lout_num1_fourDigit);
        lout_num2 = (RelativeLayout)findViewById(R.id.lout_num2_fourDigit);
        lout_num3 = (RelativeLayout)findViewById(R.id.lout_num3_fourDigit);
        lout_num4 = (RelativeLayout)findViewById(R.id.lout_num4_fourDigit);
        lout_num5 = (RelativeLayout)findViewById(R.id.lout_num5_fourDigit);
        lout_num6 = (RelativeLayout)findViewById(R.id.lout_num6_fourDigit);
        lout_num7 = (RelativeLayout)findViewById(R.id.lout_num7_fourDigit);
        lout_num8 = (RelativeLayout)findViewById(R.id.lout_num8_fourDigit);
        lout_num9 = (RelativeLayout)findViewById(R.id.lout_num9_fourDigit);
        lout_num0 = (RelativeLayout)findViewById(R.id.lout_num0_fourDigit);
        lout_del  = (RelativeLayout)findViewById(R.id.lout_del_fourDigit);
        lout_exit = (RelativeLayout)findViewById(R.id.lout_exit_fourDigit);

        num1=(TextView)findViewById(R.id.txt_num1_fourDigit);
        num2=(TextView)findViewById(R.id.txt_num2_fourDigit);
        num3=(TextView)findViewById(R.id.txt_num3_fourDigit);
        num4=(TextView)findViewById(R.id.txt_num4_fourDigit);
        num5=(TextView)findViewById(R.id.txt_num5_fourDigit);
        num6=(TextView)findViewById(R.id.txt_num6_fourDigit);
        num7=(TextView)findViewById(R.id.txt_num7_fourDigit);
        num8=(TextView)findViewById(R.id.txt_num8_fourDigit);
        num9=(TextView)findViewById(R.id.txt_num9_fourDigit);
        num0=(TextView)findViewById(R.id.txt_num0_fourDigit);

        num0.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
        num1.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
        num2.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
        num3.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
        num4.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
        num5.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
        num6.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
        num7.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
        num8.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
        num9.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));

        txt_delete=(ImageView)findViewById(R.id.txt_delete_fourDigit);


        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        e1.addTextChangedListener(new TextWatcher() {
            private int maxTextLength = 1;
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Hides any soft keyboard whenever exactly one character is inserted, which is what a
            // single keypad append produces; a deletion reports a count of 0 and is ignored.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == maxTextLength) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(e1.getWindowToken(), 0);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The stage is read from preferences on every change: "Pass11" equal to "0" means
                // the first entry is still being typed. A four-digit PIN can never equal the
                // one-character "0", so storing the digits themselves marks the first stage as
                // done.
                if( passwordPref.getpreferences(getApplicationContext(), "Pass11").equals("0")) {

                    pass = e1.getText().toString();

                    // Nothing happens until all four digits are in; shorter texts, including the
                    // empty text set by the resets, fall through.
                    if (pass.length() == 4) {
                        passwordPref.SavePreferences(getApplicationContext(), "Pass11", "" + pass);

                        // The 600 ms delay lets the fourth dot show filled before the dots are
                        // cleared and the prompt slides from the first to the second entry.
                        new  Handler().postDelayed(new Runnable(){
                            public void run() {

                                round.setImageResource(R.drawable.dulldot);
                                round1.setImageResource(R.drawable.dulldot);
                                round2.setImageResource(R.drawable.dulldot);
                                round3.setImageResource(R.drawable.dulldot);
                                flag = 0;

                                // Clearing e1 calls afterTextChanged again; "Pass11" now holds the
                                // digits, so the second branch runs with an empty text and does
                                // nothing.
                                e1.setText("");
                                pswd.setVisibility(View.GONE);
                                YoYo.with(Techniques.SlideOutLeft).duration(400L).playOn(findViewById(R.id.enterpswd_fourDigit));
                                repswd.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.SlideInRight).duration(400L).playOn(findViewById(R.id.enterrepswd_fourDigit));
                            }
                        }, 600);

                    }
                }
        else if( passwordPref.getpreferences(getApplicationContext(), "RePass").equals("0")) {

            // Second stage: reached only once "Pass11" holds a first entry and while "RePass" is
            // still "0".
            Resetpass_new = e1.getText().toString();

            if (Resetpass_new.length() == 4) {

                // Storing the second entry at once moves "RePass" off "0", so until a reset any
                // further change, such as a delete during the 200 ms delay below, matches neither
                // branch.
                passwordPref.SavePreferences(getApplicationContext(), "RePass", "" + Resetpass_new);

                String firstEntry = passwordPref.getpreferences(getApplicationContext(), "Pass11");

                // For example, a first entry of 1234 and a second of 1234 take this branch, while
                // 1243 takes the mismatch branch.
                if (Resetpass_new.equals(firstEntry)) {

                    passwordPref.SavePreferences(getApplicationContext(), "Lock", "0");
                    passwordPref.SavePreferences(getApplicationContext(), "main_lock", "0");

                    db_password = new Db_password(getApplicationContext());
                    // The confirmed PIN is handed to Db_password.UpdatePass; the preferences held
                    // it only during entry and are set back to "0" right after.
                    db_password.UpdatePass(Resetpass_new);
                    passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm","0");
                    passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
                    passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");
                    String resetClick = passwordPref.getpreferences(getApplicationContext(), "ResetClick");

                    // With "ResetClick" at "0", the static checkbox preferences on
                    // SwitchLock.MyPreference are switched so that only the four-digit lock is
                    // checked; they are dereferenced directly, so this path relies on them having
                    // been set.
                    if(resetClick.equalsIgnoreCase("0")){
                        SwitchLock.MyPreference.patternlock.setChecked(false);
                        SwitchLock.MyPreference.six_Digit_passowrdlock.setChecked(false);
                        SwitchLock.MyPreference.four_Digit_passowrdlock.setChecked(true);
                    }



                    Intent i2 = new Intent(FourDigit_passcode.this, SettingsActivity.class);
                    startActivity(i2);
                    pswd.setVisibility(View.VISIBLE);
                    repswd.setVisibility(View.GONE);
                    FourDigit_passcode.this.finish();
                }


                else {
                    // On a mismatch, after 200 ms a toast is shown and both stages, the dots and
                    // the text are reset, so the user starts over from the first entry rather than
                    // retrying only the second.
                    new  Handler().postDelayed(new Runnable(){
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Invalid Password", Toast.LENGTH_SHORT).show();
                            round.setImageResource(R.drawable.dulldot);
                            round1.setImageResource(R.drawable.dulldot);
                            round2.setImageResource(R.drawable.dulldot);
                            round3.setImageResource(R.drawable.dulldot);
                            flag = 0;
                            // Both preferences go back to "0" before e1 is cleared, so the watcher
                            // call that the clear triggers sees the first stage with an empty text
                            // and does nothing.
                            passwordPref.SavePreferences(getApplicationContext(), "Pass11","0");
                            passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");
                            e1.setText("");
                            repswd.setVisibility(View.GONE);
                            YoYo.with(Techniques.SlideOutLeft).duration(400L).playOn(findViewById(R.id.enterrepswd_fourDigit));
                            pswd.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.SlideInRight).duration(400L).playOn(findViewById(R.id.enterpswd_fourDigit));

                        }
                    }, 200);

                }


            }

        }

        }
        });



        // All twelve keypad areas share onClick below, which tells them apart by view id.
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
     * Digit keys append one character to e1 and fill one dot; e1's watcher then decides whether a
     * stage is complete.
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
            // The exit key does the same as onBackPressed: clears both stages and returns to
            // SwitchLock for "pattern_confirm" values "0", "1" or "2".
            case R.id.lout_exit_fourDigit:
                String passcode=passwordPref.getpreferences(getApplicationContext(), "pattern_confirm");
                passwordPref.SavePreferences(getApplicationContext(),"Pass11","0");
                passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");

                if(passcode.equalsIgnoreCase("0")){
                    passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm","0");
                    Intent i2=new Intent(FourDigit_passcode.this,SwitchLock.class);
                    startActivity(i2);
                    FourDigit_passcode.this.finish();
                }
                else if(passcode.equalsIgnoreCase("1")){
                    passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm","1");
                    Intent i2=new Intent(FourDigit_passcode.this,SwitchLock.class);
                    startActivity(i2);
                    FourDigit_passcode.this.finish();
                }
                else if(passcode.equalsIgnoreCase("2")){
                    passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm","2");
                    Intent i2=new Intent(FourDigit_passcode.this,SwitchLock.class);
                    startActivity(i2);
                    FourDigit_passcode.this.finish();
                }

                break;
            case R.id.lout_num0_fourDigit:
                e1.append("0");
                setFillRound();
                break;
            // Delete empties the last filled dot using flag, then drops the last character of e1
            // and moves the cursor to the end; with an empty field flag is 0, removeFillRound has
            // no case for it, and nothing changes.
            case R.id.lout_del_fourDigit:
                removeFillRound();
                pass = e1.getText().toString();
                if (pass.length() > 0) {
                    String newString = new StringBuilder(pass).deleteCharAt(pass.length() - 1).toString();
                    e1.setText(newString);
                    e1.setSelection(newString.length());
                }
                break;

        }

    }
    /**
     * Finishing on stop means that leaving the screen discards a half-entered PIN, and "Pass11"
     * and "RePass" are reset so the next visit starts at the first entry.
     */
    protected void onStop()
    {
        super.onStop();
        passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
        passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");
        FourDigit_passcode.this.finish();
    }
    /**
     * Fills the dot at index flag and advances it: with flag at 2, round2 is filled and flag
     * becomes 3. At 4 no case matches, so extra taps leave the dots unchanged.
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
     * Mirror of setFillRound that empties the dot at index flag minus one: with flag at 3, round2
     * goes dull and flag becomes 2; at 0 no case matches.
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


}
