/*
 * Wraps an OnEventListener in an AsyncTask. onPreExecute shows the dialog on the UI thread.
 * doInBackground calls InBackground on a worker thread and records any exception. onPostExecute,
 * back on the UI thread, uses that record to decide whether onSuccess runs.
 */
package com.brinovio.applock;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs the callback's background work behind a spinner that cannot be cancelled. onSuccess is
 * reached only when that work throws nothing; the spinner closes either way.
 */
public class SomeTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * Set only by doInBackground when InBackground throws; onPostExecute checks it, and callers
     * can read it after the task ends to learn why onSuccess was not called.
     */
    public Exception mException;
    private OnEventListener<String> mCallBack;
    /**
     * The context is kept to build the ProgressDialog in onPreExecute, so it must be one that can
     * show a dialog, such as an Activity.
     */
    public SomeTask(Context context, OnEventListener callback) {
        mCallBack = callback;
        mContext = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            mCallBack.InBackground();
            // A fixed non-null string is returned on success and passed to onSuccess; the null
            // returned after a failure never reaches onSuccess.
            return "HELLO";
        } catch (Exception e) {
            mException = e;

        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (mCallBack != null) {
            if (mException == null) {
                mCallBack.onSuccess(result);
            }
        }
        // Runs whether or not the work succeeded, so the non-cancellable spinner always closes
        // once the task ends.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Wait a moment...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
