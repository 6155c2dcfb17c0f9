/*
 * Fills a detail screen from the starting Intent's extras. Only the icon is looked up, through
 * PackageManager by "Package_Name". The lock state is a membership test of "PCG1" in the passed
 * array, so it shows the list as it was at the tap, not later changes.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

/**
 * One app's details from List_adapter's row tap: name, icon, package, system flag ("BoolValue")
 * and whether the package ("PCG1") is among the locked ones ("Pack1" as read at the tap).
 */
public class ViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        Intent intent = getIntent();
        String pkg = intent.getStringExtra("Package_Name");
        String[] pack1 = intent.getStringArrayExtra("Pack1");
        // A missing "Pack1" array counts as not locked rather than failing.
        boolean locked = pack1 != null && Arrays.asList(pack1).contains(intent.getStringExtra("PCG1"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarViewer);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(intent.getStringExtra("App_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.txtViewerName)).setText(intent.getStringExtra("App_name"));
        ((TextView) findViewById(R.id.txtViewerPackage)).setText(pkg);
        ((TextView) findViewById(R.id.txtViewerSystem)).setText(
                "true".equals(intent.getStringExtra("BoolValue")) ? "System app" : "Installed app");
        ((TextView) findViewById(R.id.txtViewerLock)).setText(locked ? "Locked" : "Not locked");
        // For a package that is no longer installed, the layout's own image stays and the trace is
        // printed; the screen still opens.
        try {
            ((ImageView) findViewById(R.id.imgViewer)).setImageDrawable(getPackageManager().getApplicationIcon(pkg));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
