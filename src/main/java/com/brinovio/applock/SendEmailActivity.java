/*
 * Builds the recovery-mail screen. It decides once in onCreate whether the pattern or the PIN is
 * meant, and reads the secret from its table only when the send button is tapped. The flag is
 * cleared in onDestroy, so the choice lasts for one visit of this screen.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinovio.applock.database.Db_password;
import com.brinovio.applock.database.Db_pattern;

/**
 * Sends the stored PIN, or the stored pattern when "forgotPattern" is "1", to the recovery
 * address "EmailAddress" through a mail app the user picks.
 */
public class SendEmailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        final boolean pattern = Password.getpreferences(this, "forgotPattern").equals("1");
        final String address = Password.getpreferences(this, "EmailAddress");
        final String what = pattern ? "pattern" : "PIN";
        TextView text = (TextView) findViewById(R.id.txtSendEmail);
        Button send = (Button) findViewById(R.id.btnSendEmail);
        // A stored "0" counts as no address: the button is disabled and no listener is set, so no
        // mail can be started.
        if (address.equals("0")) {
            text.setText("No recovery email address is set.");
            send.setEnabled(false);
            return;
        }
        text.setText("Your " + what + " will be sent to " + address);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row "1" is read at tap time, so a PIN changed while this screen stays open is
                // still the one sent.
                String secret = pattern ? new Db_pattern(getApplicationContext()).getPattern("1")
                        : new Db_password(getApplicationContext()).getPassword("1");
                Intent mail = new Intent(Intent.ACTION_SENDTO);
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                mail.putExtra(Intent.EXTRA_SUBJECT, "Applock " + what);
                mail.putExtra(Intent.EXTRA_TEXT, "Your Applock " + what + ": " + secret);
                // ACTION_SENDTO with bare "mailto:" data limits the chooser to apps that handle
                // mailto; the address travels in EXTRA_EMAIL, not in the URI.
                mail.setData(Uri.parse("mailto:"));
                startActivity(Intent.createChooser(mail, "Send your " + what + " with:"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag is reset only when the activity really finishes, not when it is recreated on
        // rotation. Otherwise a recreated screen would switch to offering the PIN.
        if (isFinishing()) {
            Password.SavePreferences(getApplicationContext(), "forgotPattern", "0");
        }
        super.onDestroy();
    }
}
