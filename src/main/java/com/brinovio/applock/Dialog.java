package com.brinovio.applock;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One shared spinner for the vault tasks; showing a new one closes the one before.
 */
public class Dialog {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(String message, Activity activity) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
