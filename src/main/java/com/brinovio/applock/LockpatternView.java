/*
 * Walks the user through setting a lock pattern in two draws: a first draw, then a confirming
 * draw. The "Save_Pattern" preference holds the step. "0" means the first draw is awaited; any
 * other value is the first pattern, waiting to be confirmed. A first draw of four or more cells is
 * stored there after a short delay and the prompt changes. A matching second draw stores the
 * pattern in Db_pattern, sets the lock preferences, updates the SwitchLock checkboxes when needed,
 * and finishes. Back discards the step and returns to SettingsActivity.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amnix.materiallockview.MaterialLockView;
import com.brinovio.applock.database.Db_pattern;

import java.util.List;

public class LockpatternView extends AppCompatActivity {

    private MaterialLockView materialLockView;
    FrameLayout frameLayout;
    private ImageView img_background;
    /**
     * Simple-pattern string of the current drawing. It is replaced on every added cell and again
     * when the drawing completes.
     */
    private String drawnPattern="";
    public TextView newPtrn,cnfrmPtrn;
    private String event_pckg;
    Db_pattern db_pattern;



    /**
     * Discards any first pattern and resets "Pass11" and "RePass" to "0". If "pattern_confirm" is
     * "0", "1" or "2", it writes that same value back, opens SettingsActivity and finishes. Any
     * other value skips all of this and only reaches super.
     */
    @Override
    public void onBackPressed() {

        Password.SavePreferences(getApplicationContext(),"Save_Pattern","0");

            String lockType = Password.getpreferences(getApplicationContext(), "pattern_confirm");
            Password.SavePreferences(getApplicationContext(), "Pass11", "0");

            Password.SavePreferences(getApplicationContext(), "RePass", "0");

            if (lockType.equalsIgnoreCase("0")) {
                Password.SavePreferences(getApplicationContext(), "pattern_confirm", "0");
                Intent int_c = new Intent(LockpatternView.this, SettingsActivity.class);
                startActivity(int_c);

                finish();

            } else if (lockType.equalsIgnoreCase("1")) {
                Password.SavePreferences(getApplicationContext(), "pattern_confirm", "1");
                Intent int_h = new Intent(LockpatternView.this, SettingsActivity.class);
                startActivity(int_h);

                finish();
            } else if (lockType.equalsIgnoreCase("2")) {
                Password.SavePreferences(getApplicationContext(), "pattern_confirm", "2");
                Intent int_h = new Intent(LockpatternView.this, SettingsActivity.class);
                startActivity(int_h);

                finish();

            }


        // Runs for every value, including after finish() in the matched branches.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockpattern_view);

        int statusBarColor = this.getResources().getColor(R.color.nliveo_blue_colorPrimary);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(statusBarColor);

            }
        }

        frameLayout=(FrameLayout)findViewById(R.id.frm_ptr);
        materialLockView=(MaterialLockView) findViewById(R.id.pattern);
        newPtrn=(TextView) findViewById(R.id.newpttr);
        cnfrmPtrn=(TextView) findViewById(R.id.confirmpttr);
        ImageView im=(ImageView) findViewById(R.id.imgpattern);
        img_background=(ImageView) findViewById(R.id.img_background);


        // Every creation starts at the first-draw step, dropping any first pattern left from
        // before.
        Password.SavePreferences(getApplicationContext(),"Save_Pattern","0");

        event_pckg=getIntent().getStringExtra("Event_Package");

        // A "1" here changes only the prompt text. The drawing flow below is the same either way.
        String ResetPattern = Password.getpreferences(getApplicationContext(), "ResetPattern");
        if (ResetPattern.equalsIgnoreCase("1")){
            newPtrn.setText("Draw new pattern");
        }
        else {
            newPtrn.setText("Draw pattern");
        }

        // With no "Event_Package" extra, the launcher icon is shown. Its bitmap is first passed to
        // Password.fastblur with radius 120.
        if (event_pckg == null){
            Drawable draw=getResources().getDrawable(R.drawable.ic_launcher);
            Bitmap b=((BitmapDrawable)draw).getBitmap();
            Password.fastblur(b, 1, 120);
            im.setImageDrawable(draw);
        }

        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // Keeps the partial pattern as each cell is added. onPatternDetected overwrites it
                // with the finished one.
                drawnPattern = SimplePattern;


            }

            @Override
            public void onPatternCleared() {
                // Also called directly from the detection code to wipe the drawn cells off the
                // view.
                materialLockView.clearPattern();
            }

            @Override
            public void onPatternStart() {
                super.onPatternStart();
            }
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // "0" means no first pattern yet, so this draw becomes the first one.
                if (Password.getpreferences(getApplicationContext(),"Save_Pattern").equalsIgnoreCase("0")){
                    // Needs at least four cells. For example, a three-cell draw gets the "4 dots"
                    // message and is cleared.
                    if (pattern.size()>3){
                        drawnPattern = SimplePattern;
                        Handler handler=new Handler();
                        // The 500 ms delay leaves the finished drawing visible briefly. The
                        // runnable then swaps the prompts and stores this draw's SimplePattern
                        // (not drawnPattern, which a new draw may already be changing) under
                        // "Save_Pattern". That value, no longer "0", sends every later detection
                        // to the confirm branch.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                newPtrn.setVisibility(View.GONE);
                                cnfrmPtrn.setVisibility(View.VISIBLE);
                                Password.SavePreferences(getApplicationContext(),"Save_Pattern",SimplePattern);

                                onPatternCleared();

                            }
                        }, 500);

                    } else {
                        // Below API 21 a toast is used; otherwise a Snackbar is shown on
                        // frameLayout in the dark primary colour.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            showToast("Connect atleast 4 dots");

                        } else {
                            Snackbar snackbar=Snackbar.make(frameLayout,"Connect atleast 4 dots", Snackbar.LENGTH_LONG);

                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(getResources().getColor(R.color.nliveo_blue_colorPrimaryDark));
                            snackbar.show();


                        }

                        onPatternCleared();
                    }
                }
                else {
                    // The confirm step checks the length of the pattern string, not the size of
                    // the cell list used in the first step.
                    if (SimplePattern.length()>3){
                        // The comparison ignores case. On a mismatch the view shows Wrong and is
                        // cleared, but the first pattern stays stored, so the user retries only
                        // the confirmation.
                        if (!SimplePattern.equalsIgnoreCase(Password.getpreferences(getApplicationContext(),"Save_Pattern"))){
                            materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                            showToast("Wrong Pattern");
                            onPatternCleared();
                        }
                        else {
                            materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);

                            // These four preferences mark the pattern lock as set up and active.
                            Password.SavePreferences(getApplicationContext(),"Lock","1");
                            Password.SavePreferences(getApplicationContext(),"main_lock","1");
                            Password.SavePreferences(getApplicationContext(),"pattern_confirm","1");
                            Password.SavePreferences(getApplicationContext(),"Pattern","true");
                            db_pattern=new Db_pattern(getApplicationContext());
                            // "0" means no row exists yet. The row is inserted once and the flag
                            // set to "1", so later confirmations update that row instead of adding
                            // another.
                            if (Password.getpreferences(getApplicationContext(),"Insert").equalsIgnoreCase("0")){
                                db_pattern.Insert_password_pattern(SimplePattern);
                                Password.SavePreferences(getApplicationContext(),"Insert","1");

                            }
                            else {
                                db_pattern.UpdatePtr(SimplePattern);
                            }

                            showToast("New Pattern Created");
                            // Returns the step to first-draw, so another draw in this screen
                            // starts over.
                            Password.SavePreferences(getApplicationContext(),"Save_Pattern","0");

                            // Only when "ResetClick" is "0" are SwitchLock's static checkboxes
                            // touched: pattern on, four- and six-digit locks off.
                            if (Password.getpreferences(getApplicationContext(),"ResetClick").equalsIgnoreCase("0")){
                                SwitchLock.MyPreference.four_Digit_passowrdlock.setChecked(false);
                                SwitchLock.MyPreference.six_Digit_passowrdlock.setChecked(false);
                                SwitchLock.MyPreference.patternlock.setChecked(true);

                            }
                            finish();
                        }
                    }
                    else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            showToast("Connect atleast 4 dots");

                        } else {
                            Snackbar snackbar=Snackbar.make(frameLayout,"Connect atleast 4 dots", Snackbar.LENGTH_LONG);

                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(getResources().getColor(R.color.nliveo_blue_colorPrimaryDark));
                            snackbar.show();


                        }

                        onPatternCleared();

                    }
                }

                // Called after every branch, including after finish() on a confirmed pattern.
                super.onPatternDetected(pattern, SimplePattern);
            }
        });
    }

    /**
     * Uses the application context with the short duration.
     */
    public void showToast(String str){
        Toast.makeText(getApplicationContext(),str,Toast.LENGTH_SHORT).show();
    }
}
