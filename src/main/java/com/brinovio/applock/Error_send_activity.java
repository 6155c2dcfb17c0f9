/*
 * Shows the error text passed in the "err" extra and lets the user send it by email through an app
 * chooser.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Error_send_activity extends AppCompatActivity {
TextView txt_err;Button btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_send_activity);
        txt_err=(TextView)findViewById(R.id.txt_err);
        btn=(Button)findViewById(R.id.btn_send);
        // Prefixing with "" turns a missing extra into the text "null" instead of throwing.
        txt_err.setText(""+getIntent().getStringExtra("err"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI and the recipient, subject and body passed as
                // extras. The chooser lets the user pick the mail app each time.
                Intent send = new Intent(Intent.ACTION_SENDTO);
                String address = "reports@developer.example";
                send.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
                send.putExtra(Intent.EXTRA_SUBJECT, "error report");
                // The body is the displayed text, so it matches the extra, or "null" when the
                // extra was missing.
                send.putExtra(Intent.EXTRA_TEXT, txt_err.getText().toString());
                send.setData(Uri.parse("mailto:")); // only email apps should handle this

                startActivity(Intent.createChooser(send, "Please Email Error Report:"));
            }
        });
    }
}
