/*
 * Reacts to a broadcast about a package by showing, when the "Lock_App" preference is "true", a
 * dialog asking whether to lock that app. The package name comes from the intent's data and is
 * kept in pref for the dialog's Yes handler, which appends it to the comma-separated "Pack1" list
 * in the "pref" shared preferences.
 */
package com.brinovio.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class HintApp extends BroadcastReceiver {

    /**
     * Package name from the latest broadcast, read later by the Yes handler.
     */
    private String pref="";
    /**
     * Icon of that package; if the lookup fails it keeps whatever it held before, null on a first
     * broadcast.
     */
    private Drawable icon;
    ViewerActivity viewerActivity;
    PreferenceHelper preferenceHelper;

    public void Alert_Lock(final Context context) {

        viewerActivity = new ViewerActivity();

        AlertDialog.Builder dialog = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
        dialog.setTitle("Lock Application?");
        dialog.setMessage("Are you sure Lock this app?");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        dialog.setIcon(icon);
        dialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
                String pk1 = sp.getString("Pack1","");

                SharedPreferences.Editor edit = sp.edit();
                // Each Yes adds the name wrapped in commas: from an empty list, com.example.a
                // gives ",com.example.a,", and a second app then gives
                // ",com.example.a,,com.example.b,".
                edit.putString("Pack1", pk1+","+pref+",");
                edit.commit();
            }
        });
        AlertDialog ad = dialog.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The width is given as 380 dp and converted to pixels for the current screen density.
        int widthPX = 380;
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthPX, context.getResources().getDisplayMetrics());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(wlp);
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // A system alert window type is set because the dialog is shown from a receiver context
        // rather than an activity.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        window.setTitleColor(context.getResources().getColor(R.color.nliveo_black));

        ad.show();
    }


    @Override
    public void onReceive(Context c, Intent data) {
        preferenceHelper = new PreferenceHelper(c);
        // For a data URI such as package:com.example.a, the encoded scheme-specific part is
        // com.example.a.
        pref = data.getData().getEncodedSchemeSpecificPart();
        try {
            icon = c.getPackageManager().getApplicationIcon(pref);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String lockApp=preferenceHelper.GetPreferences("Lock_App");
        if(lockApp.equalsIgnoreCase("true")) {
            Alert_Lock(c);
        }
    }
}
