/*
 * Runs the screen that replaces the stored four-digit PIN. The user types a new PIN on an
 * on-screen keypad and then types it again; on a match the PIN is written through Db_password and
 * SettingsActivity is opened. The "pattern_confirm" and "Lock" preferences choose the flow, and
 * for six-digit and pattern locks the activity hands off to SixDigitPasscode or LockpatternView
 * and finishes. Keypad taps in onClick append digits to the field e1 and fill dots through
 * setFillRound, while a TextWatcher on e1 moves the two-entry exchange along. Stage state lives in
 * the preferences "Pass11" and "RePass" and in the fields pass and flag, and the back, exit and
 * stop paths set both preferences back to "0".
 */
package com.brinovio.applock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.graphics.Palette;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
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

import java.io.File;

public class ResetPassword extends ActionBarActivity implements  View.OnClickListener{

    /**
     * Prompts for the first and the second entry; slide animations and visibility changes swap
     * them as the stage changes.
     */
    TextView pswd, repswd;
    /**
     * Holds the typed digits; keys append to it and the TextWatcher reads it after every change.
     */
    EditText e1;
    TextView num1, num2, num3, num4, num5, num6, num7, num8, num9, num0;
    /**
     * Dots that show how many digits are typed; flag indexes them in order from round to round5.
     */
    ImageView round, round1, round2, round3, round4, round5, txt_delete;
    RelativeLayout lout_num1, lout_num2, lout_num3;
    RelativeLayout lout_num4, lout_num5, lout_num6;
    RelativeLayout lout_num7, lout_num8, lout_num9;
    RelativeLayout lout_num0, lout_del, lout_exit;
    /**
     * Number of filled dots, kept equal to the digits in e1: setFillRound raises it,
     * removeFillRound lowers it, and the runnables set it to 0 whenever they clear e1.
     */
    int flag = 0;
    /**
     * pass holds the first entry once it reaches four digits, and Resetpass_new holds the
     * confirmation that is compared against it.
     */
    String pass, Resetpass_new;
    Db_password db_password;
    /**
     * Helper behind every preference read and write, typeface and blur call on this screen.
     */
    private Password passwordPref = new Password();

    //    For the Set Up of the Blurry
    private ImageView img_background;



    /**
     * Back acts like the keypad's exit key: the stage preferences and "ResetClick" go back to "0"
     * and SettingsActivity is opened directly.
     */
    @Override
    public void onBackPressed() {
        passwordPref.SavePreferences(getApplicationContext(),"Pass11","0");
        passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");
        passwordPref.SavePreferences(getApplicationContext(), "ResetClick", "0");
        startActivity(new Intent(ResetPassword.this, SettingsActivity.class));
        finish();

    }



    @Override
    public void onClick(View v) {
        // Keys are handled by the same two preferences onCreate uses to pick a flow; if neither
        // the four-digit nor the six-digit values match, a tap does nothing.
        if (passwordPref.getpreferences(getApplicationContext(), "pattern_confirm").equalsIgnoreCase("0")&&passwordPref.getpreferences(getApplicationContext(), "Lock").equalsIgnoreCase("0")) {
            switch (v.getId()) {

                case R.id.lout_num1_fourDigit:
                    Log.e("CLICK", "CLICK");

                    // The LengthFilter set in onCreate drops a fifth digit, and setFillRound has
                    // no case for flag 4, so extra taps leave both the field and the dots at four.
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
                case R.id.lout_num0_fourDigit:
                    e1.append("0");
                    setFillRound();
                    break;
                // Same reset as onBackPressed, so the next visit begins at the first entry.
                case R.id.lout_exit_fourDigit:
                    passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
                    passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");
                    passwordPref.SavePreferences(getApplicationContext(), "ResetClick", "0");
                    startActivity(new Intent(ResetPassword.this, SettingsActivity.class));
                    finish();
                    break;
                case R.id.lout_del_fourDigit:
                    // The dot is cleared before the digit; on an empty field flag is 0, which
                    // removeFillRound has no case for, and the length check skips the delete, so
                    // neither step changes anything.
                    removeFillRound();

                    // A local, so the first entry held in the field "pass" survives a delete
                    // during the confirmation.
                    String pass = e1.getText().toString();
                    if (pass.length() > 0) {
                        StringBuilder sb = new StringBuilder(pass);
                        sb.deleteCharAt(pass.length() - 1);
                        e1.setText(sb.toString());
                        e1.setSelection(sb.toString().length());
                    }
                    break;
            }
        }

        else if (passwordPref.getpreferences(getApplicationContext(), "pattern_confirm").equalsIgnoreCase("2") &&passwordPref.getpreferences(getApplicationContext(), "Lock").equalsIgnoreCase("2")) {
            switch (v.getId()) {
                case R.id.lout_del_fourDigit:
                    removeFillRoundSixDigit();
                    // Unlike the four-digit delete, this assigns the field pass rather than a
                    // local.
                    pass = e1.getText().toString();
                    if (pass.length() > 0) {
                        StringBuilder sb = new StringBuilder(pass);
                        sb.deleteCharAt(pass.length() - 1);
                        e1.setText(sb.toString());
                        e1.setSelection(sb.toString().length());
                    }
                    break;

                case R.id.lout_num1_sixDigit:
                    e1.append("1");
                    setFillRoundSixDigit();

                    break;

                case R.id.lout_num2_sixDigit:
                    e1.append("2");
                    setFillRoundSixDigit();
                    break;

                case R.id.lout_num3_sixDigit:
                    e1.append("3");
                    setFillRoundSixDigit();
                    break;

                case R.id.lout_num4_sixDigit:
                    e1.append("4");
                    setFillRoundSixDigit();
                    break;
                case R.id.lout_num5_sixDigit:
                    e1.append("5");
                    setFillRoundSixDigit();
                    break;
                case R.id.lout_num6_sixDigit:
                    e1.append("6");
                    setFillRoundSixDigit();
                    break;
                case R.id.lout_num7_sixDigit:
                    e1.append("7");
                    setFillRoundSixDigit();
                    break;
                case R.id.lout_num8_sixDigit:
                    e1.append("8");
                    setFillRoundSixDigit();
                    break;
                case R.id.lout_num9_sixDigit:
                    e1.append("9");
                    setFillRoundSixDigit();
                    break;
                case R.id.lout_num0_sixDigit:
                    e1.append("0");
                    setFillRoundSixDigit();
                    break;

            }
        }
    }



    /**
     * Bitmap that Palette samples for the status bar colour: either the built-in background
     * drawable or the user's chosen image decoded from its path.
     */
    private Bitmap backgroundBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Marks a reset as in progress; back, exit and onStop set it back to "0".
        passwordPref.SavePreferences(getApplicationContext(), "ResetClick", "1");
        // FLAG_ALT_FOCUSABLE_IM, together with SOFT_INPUT_STATE_ALWAYS_HIDDEN set below, keeps the
        // system keyboard away from e1, so digits arrive only through the keypad views.
        getWindow().setFlags(

                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


// Both preferences at "0" select the four-digit PIN flow, the only flow whose layout and listeners
// this screen sets up itself.
if((passwordPref.getpreferences(getApplicationContext(), "pattern_confirm").equalsIgnoreCase("0")) && (passwordPref.getpreferences(getApplicationContext(), "Lock").equalsIgnoreCase("0"))) {
    round = (ImageView) findViewById(R.id.round_fourDigit);
    round1 = (ImageView) findViewById(R.id.round1_fourDigit);
    round2 = (ImageView) findViewById(R.id.round2_fourDigit);
    round3 = (ImageView) findViewById(R.id.round3_fourDigit);

    pswd = (TextView) findViewById(R.id.enterpswd_fourDigit);
    repswd = (TextView) findViewById(R.id.enterrepswd_fourDigit);

    //   Let Us Set up the BLURRY EFFECT

    img_background = (ImageView) findViewById(R.id.imageViewbackPasscode);

    pswd.setText("Enter new 4 digit PIN");
    repswd.setText("Re-enter 4 digit PIN");

    e1 = (EditText) findViewById(R.id.text1_fourDigit);

    e1.setTypeface(passwordPref.getTypeface(getApplicationContext()));


    // Caps e1 at four characters, which is also the length afterTextChanged waits for in each
    // stage.
    InputFilter[] FilterArray = new InputFilter[1];
    FilterArray[0] = new InputFilter.LengthFilter(4);
    e1.setFilters(FilterArray);

//        SetUp the Blurry background

    if (passwordPref.getpreferences(getApplicationContext(), "Blurry").equalsIgnoreCase("0")|| passwordPref.getpreferences(getApplicationContext(), "Blurry").equalsIgnoreCase("null")) {


        // A "Blurry" value of "0" or the text "null" means no custom background, so the built-in
        // drawable is decoded and passed to Password.fastblur; any other value is treated as an
        // image file path.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);

        Password.fastblur(backgroundBitmap, 1, 18);
    }

    else{
        // The chosen image is shown through Picasso, cropped to fill img_background, and also
        // decoded separately because Palette needs a Bitmap.
        String path= passwordPref.getpreferences(getApplicationContext(), "Blurry");
        com.squareup.picasso.Picasso.with( getApplicationContext() )
                .load( new File(path) )
                .centerCrop().fit()
                .into( img_background );
        // backgroundBitmap must be non-null for Palette.generate below. If the file at the path cannot be
        // decoded, the built-in background is sampled instead.
        backgroundBitmap = BitmapFactory.decodeFile( new File( path ).getAbsolutePath() );
        if (backgroundBitmap == null) backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
    }


    // The light muted swatch of the background tints the status bar; if Palette finds none, the
    // app's primary blue is used.
    Palette palette = Palette.generate(backgroundBitmap);
    int mutedColor = palette.getLightMutedColor(getResources().getColor(R.color.nliveo_blue_colorPrimary));

    // Status bar colouring needs Lollipop or later, and the window paints the bar only after
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added and translucent status is cleared.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(mutedColor);
        }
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
    txt_delete = (ImageView) findViewById(R.id.txt_delete_fourDigit);


    // Keypad digits use the keypad typeface, which is separate from the one set on the PIN field.
    num1.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
    num2.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
    num3.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
    num4.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
    num5.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
    num6.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
    num7.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
    num8.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
    num9.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));
    num0.setTypeface(passwordPref.KeypadgetTypeface(getApplicationContext()));


    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // Drives the two-entry exchange. The stage is read from preferences on every change, so text
    // the code clears also passes through here, but an empty field is never four long and leaves
    // the stage unchanged.
    e1.addTextChangedListener(new TextWatcher() {
        private int maxTextLength = 1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters just inserted, so each single keypad digit hides
            // any keyboard that has appeared.
            if (count == maxTextLength) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(e1.getWindowToken(), 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stage one runs while "Pass11" is "0"; once a first entry is taken it holds that
            // four-digit text, which can never equal "0", so the marker cannot be confused with a
            // PIN.
            if (passwordPref.getpreferences(getApplicationContext(), "Pass11").equals("0")) {
                pass = e1.getText().toString();
                if(pass.length()==4)
                {

                    // Saving the entry moves the stage on at once, so when the delayed runnable
                    // clears the field, that change is read as stage two and ignored because the
                    // field is empty.
                    passwordPref.SavePreferences(getApplicationContext(), "Pass11", pass + "");

                    Handler handler = new Handler();
                    // The 600 ms delay keeps the fourth dot visible before the dots, flag and
                    // field are reset and the prompt slides to the re-entry text. Example: typing
                    // 1234 stores "1234" in both pass and "Pass11", and 600 ms later the screen
                    // waits for the confirmation.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            round.setImageResource(R.drawable.dulldot);
                            round1.setImageResource(R.drawable.dulldot);
                            round2.setImageResource(R.drawable.dulldot);
                            round3.setImageResource(R.drawable.dulldot);
                            flag = 0;


                            e1.setText("");
                            YoYo.with(Techniques.SlideOutLeft)
                                    .duration(400)
                                    .playOn(findViewById(R.id.enterpswd_fourDigit));
                            repswd.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.SlideInRight)
                                    .duration(400)
                                    .playOn(findViewById(R.id.enterrepswd_fourDigit));
                        }
                    }, 600);
                }
            }
            else if (passwordPref.getpreferences(getApplicationContext(), "RePass").equals("0")) {
                // Stage two runs while "RePass" is "0" and compares the confirmation with the
                // first entry held in pass.
                Resetpass_new = e1.getText().toString();
                if(Resetpass_new.length()==4) {
                    // Recorded before the comparison so that later changes to e1 skip both stages
                    // until a runnable sets the markers back to "0".
                    passwordPref.SavePreferences(getApplicationContext(), "RePass", Resetpass_new + "");
                    // Example: 1234 and then 1234 saves the PIN; 1234 and then 5678 shows "Invalid
                    // Password" and returns to the first prompt.
                    if (Resetpass_new.equals(pass)) {

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Password Reset Successfully", Toast.LENGTH_SHORT).show();

                                // The new PIN goes to the database, and the lock preferences are
                                // written with their four-digit values while the stage markers
                                // return to "0".
                                db_password = new Db_password(getApplicationContext());
                                db_password.UpdatePass(Resetpass_new);
                                passwordPref.SavePreferences(getApplicationContext(), "pattern_confirm", "0");
                                passwordPref.SavePreferences(getApplicationContext(), "Lock", "0");
                                passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
                                passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");
                                startActivity(new Intent(ResetPassword.this, SettingsActivity.class));
                                pswd.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.SlideOutLeft)
                                        .duration(400)
                                        .playOn(findViewById(R.id.enterrepswd_fourDigit));
                                YoYo.with(Techniques.SlideInRight)
                                        .duration(400)
                                        .playOn(findViewById(R.id.enterpswd_fourDigit));
                                repswd.setVisibility(View.GONE);
                                finish();

                            }
                        }, 200);
                    } else {
                        // Both stage markers are cleared before e1 is emptied, so the clearing
                        // change is read as an empty stage-one entry: pass becomes the empty text
                        // and the flow restarts at the first prompt.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Invalid Password", Toast.LENGTH_SHORT).show();
                                round.setImageResource(R.drawable.dulldot);
                                round1.setImageResource(R.drawable.dulldot);
                                round2.setImageResource(R.drawable.dulldot);
                                round3.setImageResource(R.drawable.dulldot);
                                flag = 0;

                                passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
                                passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");
                                e1.setText("");
                                repswd.setVisibility(View.GONE);
                                YoYo.with(Techniques.SlideOutLeft)
                                        .duration(400)
                                        .playOn(findViewById(R.id.enterrepswd_fourDigit));
                                YoYo.with(Techniques.SlideInRight)
                                        .duration(400)
                                        .playOn(findViewById(R.id.enterpswd_fourDigit));
                                pswd.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    }
                }
            }
        }
    });

    // All twelve keys share onClick, which tells them apart by view id.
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
    lout_exit.setOnClickListener(this);
    lout_del.setOnClickListener(this);

}

else if((passwordPref.getpreferences(getApplicationContext(), "pattern_confirm").equalsIgnoreCase("2")) && (passwordPref.getpreferences(getApplicationContext(), "Lock").equalsIgnoreCase("2"))) {


    // Six-digit locks are reset in SixDigitPasscode, and this activity ends without wiring its own
    // keypad.
    Intent intent = new Intent(ResetPassword.this, SixDigitPasscode.class);
    startActivity(intent);
    finish();
}
        else if((passwordPref.getpreferences(getApplicationContext(), "pattern_confirm").equalsIgnoreCase("1")) && (passwordPref.getpreferences(getApplicationContext(), "Lock").equalsIgnoreCase("1")))
{
    // Pattern locks are handed to LockpatternView after "ResetPattern" is set to "1".
    passwordPref.SavePreferences(getApplicationContext(),"ResetPattern","1");
    Intent intent = new Intent(ResetPassword.this, LockpatternView.class);
    startActivity(intent);
    finish();
}
    }

    /**
     * Leaving the screen in any way ends the reset session and the activity, and resets "Pass11"
     * and "RePass" so the next visit starts at the first entry.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // On a successful reset this is where "ResetClick" returns to "0", because the success
        // runnable does not clear it.
        passwordPref.SavePreferences(getApplicationContext(), "ResetClick", "0");
        passwordPref.SavePreferences(getApplicationContext(), "Pass11", "0");
        passwordPref.SavePreferences(getApplicationContext(), "RePass", "0");
        finish();
    }



    /**
     * Empties the highest filled dot and lowers flag; example: at flag 3 round2 is dulled and flag
     * becomes 2. At flag 0 no case matches, so nothing changes.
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
     * Six-dot counterpart of removeFillRound, covering flag values 1 to 6 and using round4 and
     * round5 for the last two.
     */
    public void removeFillRoundSixDigit()
    {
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
     * Fills the dot at index flag and then raises flag; example: after two digits flag is 2, so
     * the next digit fills round2 and flag becomes 3. At 4 no case matches, which keeps flag
     * within the four dots.
     */
    public void setFillRound()
    {
        switch (flag)
        {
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
     * Six-dot counterpart of setFillRound, filling round4 and round5 at flag 4 and 5 and doing
     * nothing at 6.
     */
    public void setFillRoundSixDigit()
    {
        switch (flag)
        {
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
