package com.brinovio.applock.listviewpackage.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brinovio.applock.MainActivity;
import com.brinovio.applock.Password;
import com.brinovio.applock.R;

/**
 * Last step of the first-run setup, after Email: shows the recovery address and goes on into the
 * app with the flags Password sets once the setup is complete.
 */
public class ForgetPass extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        ((TextView) findViewById(R.id.txtForgetEmail)).setText(Password.getpreferences(this, "EmailAddress"));
        findViewById(R.id.btnForgetDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Password.SavePreferences(getApplicationContext(), "finger_enable_for_main", "1");
                Password.SavePreferences(getApplicationContext(), "launcher", "1");
                startActivity(new Intent(ForgetPass.this, MainActivity.class));
                finish();
            }
        });
    }
}
