/*
 * Shows a pattern screen that compares each drawn pattern with the stored pattern (Db_pattern id
 * "1"), which is read once in onCreate. On a match it sets "Pattern" to "true", opens MainActivity
 * and finishes. The background and icon come from the package named in "Event_Package".
 * MainActivity opens it under the pattern lock when no pattern unlock came before.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.amnix.materiallockview.MaterialLockView;
import com.brinovio.applock.database.Db_pattern;

import java.util.List;

public class PatterviewApp extends AppCompatActivity {
    public TextView newPtrn,cnfrmPtrn;
    private MaterialLockView materialLockView ;
    private ImageView img_background ;
    private String event_pckg  ;
    private Drawable icon ;
    /**
     * Snapshot of the stored pattern taken in onCreate. It is empty until then.
     */
    private  String CorrectPattern = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patternview__app);
        CorrectPattern = new Db_pattern(getApplicationContext()).getPattern("1");
        materialLockView = (MaterialLockView) findViewById(R.id.pattern);
        newPtrn = (TextView) findViewById(R.id.newpttr);
        cnfrmPtrn = (TextView) findViewById(R.id.confirmpttr);
        ImageView imgPtr = (ImageView) findViewById(R.id.imgpattern) ;
        img_background = (ImageView) findViewById(R.id.img_background);
        event_pckg = getIntent().getStringExtra("Event_Package");
        // The icon and background are set only when the package is found. Otherwise the exception
        // is printed and the layout defaults remain.
        try{
            icon = getPackageManager().getApplicationIcon(event_pckg);
            Bitmap bitmapOrg = AppIconRequestHandler.toBitmap(icon);
            Bitmap passcode_image = Password.fastblur(bitmapOrg, 1, 20);
            img_background.setImageBitmap(passcode_image);
            imgPtr.setImageDrawable(icon);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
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
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern, String s) {

            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String s) {
                // Patterns of four characters or more, as LockpatternView stores them, are checked
                // against CorrectPattern; shorter ones are cleared without a message.
                if (s.length() > 3) {
                        if(!s.equals(CorrectPattern)){
                            materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                            // A wrong pattern shows the Wrong mode and is cleared at once, with no
                            // delay and no message.
                            onPatternCleared();}
                            else {
                            materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                            Password.SavePreferences(getApplicationContext(), "Pattern","true");
                            Intent mainScreen = new Intent(PatterviewApp.this, MainActivity.class);
                            startActivity(mainScreen);
                            finish();
                        }
                }else{
                    onPatternCleared();
                }
                super.onPatternDetected(pattern, s);
            }
        });
    }
}
