/*
 * Shows a confirmation screen with the icon of the package named in the "app_pkg" extra, scaled to
 * 100x100 pixels. The pseudo-package names "com.wifi" and "com.bluetooth" map to bundled drawables
 * instead of an installed app's icon. Back, the navigation icon and a tap on the image all just
 * finish the screen.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

public class DoneShortcut extends AppCompatActivity {

    ImageView imageView, appimg;
    private Bitmap bitmap;
    private Drawable icon;
    Toolbar toolbar;

    @Override
    public void onBackPressed() {
       // Closes the screen by calling finish directly instead of calling super.
       finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done_shortcut);
        imageView = (ImageView) findViewById(R.id.doneFinger);
        appimg = (ImageView) findViewById(R.id.done);
        toolbar = (Toolbar) findViewById(R.id.toolbarDoneShortcut);
        toolbar.setTitle("Done Fingerprint shortcut");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // app_pkg must be present: equalsIgnoreCase is called on it below, so a missing extra
        // throws.
        String app_pkg = intent.getStringExtra("app_pkg");

        try {
            // The lookup runs before the special-case checks. If no package has that name, the
            // stack trace is printed and the system's default app icon stands in; the wifi and
            // bluetooth branches never read it.
            icon =getPackageManager().getApplicationIcon(app_pkg);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = getPackageManager().getDefaultActivityIcon();
        }
        if(app_pkg.equalsIgnoreCase("com.wifi"))
        {
            Drawable myDrawable = getResources().getDrawable(R.drawable.wifi);
            bitmap = ((BitmapDrawable) myDrawable).getBitmap();

        }
        else if(app_pkg.equalsIgnoreCase("com.bluetooth"))
        {
            Drawable myDrawable = getResources().getDrawable(R.drawable.bluetooth);
            bitmap = ((BitmapDrawable) myDrawable).getBitmap();
        }
        else
        {
            // Any other package uses the icon looked up above, drawn into a bitmap.
            bitmap = AppIconRequestHandler.toBitmap(icon);
        }

        // Scales to exactly 100x100 pixels with filtering, whatever the source size, so the shown
        // icon is always the same size.
        BitmapDrawable bidrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 100, 100, true));
        appimg.setImageDrawable(bidrawable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
