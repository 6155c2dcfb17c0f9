/*
 * Collects an email address for password recovery. It pre-fills the address from device accounts
 * whose names match the email pattern, checks it on Done, stores it under two preference keys and
 * opens ForgetPass. onCreate binds the views and then calls checkpermission, which reads accounts
 * right away when all seven permissions are granted; otherwise it shows an explanation dialog and
 * requests them. onRequestPermissionsResult repeats the scan under request code 1. The mail list
 * gathers unique addresses: one fills the field directly, several open a chooser. On API 23 and up
 * both paths also ask for WRITE_SETTINGS when it is not held.
 */
package com.brinovio.applock;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovio.applock.listviewpackage.photo.ForgetPass;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class Email extends ActionBarActivity {
	EditText e1;
	Button save;
	/**
	 * Kept in a field so the Allow button's click handler can reach the dialog it belongs to.
	 */
	me.drakeet.materialdialog.MaterialDialog materialDialog;
	private String eaddress;

	TextView focus;
	/**
	 * Static, so it holds the last matching account name seen by any instance.
	 */
	static String email;
	int index = 0;
	/**
	 * Request code passed when the system write-settings screen is opened.
	 */
	int REQUEST_CODE_ASK_SYSTEM_SETTINGS = 2020;
	/**
	 * Unique matching account names in the order the accounts were returned. The contains check
	 * keeps a second scan, from the permission callback, from adding duplicates.
	 */
	ArrayList<String> mail = new ArrayList<>();

	private void checkpermission() {
		if (
				(android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)&&(android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED)&&(android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)&&(android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)&&(android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.PROCESS_OUTGOING_CALLS) == PackageManager.PERMISSION_GRANTED)&&(android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(),
						android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED))
		{

			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(getBaseContext()).getAccounts();
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					email = account.name;
					if(!mail.contains(email))
					{
						mail.add(email);
					}

				}
			}

			// With exactly one address the loop runs once and fills the field. Two or more
			// addresses open the chooser, and an empty list leaves the field blank.
			if(mail.size()==1) {
				for (int i = 0; i < mail.size(); i++) {
					e1.setText(mail.get(i));
				}
			}
			else if(mail.size()>0)
			{

				ShowAlertDialogWithListview();
			}
			// WRITE_SETTINGS is a special permission checked with canWrite. The user grants it on
			// a system screen, not through requestPermissions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.System.canWrite(this)) {
					materialDialog = new me.drakeet.materialdialog.MaterialDialog(this)
							.setTitle("WRITE SETTINGS")
							.setMessage("Allow WRITE_SETTINGS permission for faster access.")
							.setPositiveButton(String.valueOf(Html.fromHtml("<font color='#2196F3'>Allow</font>")), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									materialDialog.dismiss();

									Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
									intent.setData(Uri.parse("package:" + Email.this.getPackageName()));
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Email.this.startActivityForResult(intent, REQUEST_CODE_ASK_SYSTEM_SETTINGS);
								}
							}
							);
					materialDialog.show();
				}
			}
			 }
		else if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)) {

			// The else-if and else branches build the same dialog and request the same
			// permissions; they differ only in the condition that leads to them.
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle("Permission");
			alertBuilder.setMessage("Allow to access photos,media for set your own image as lock background And Allow phone calls permission for open app from dialer And allow take pictures permission for take picture of thief who tries to unlock your app" +
					"And Allow contacts permission to access your contacts.");

			// add a button
			alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Request code 1 ties this request to case 1 in onRequestPermissionsResult.
					senddialog(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_TASKS, Manifest.permission.VIBRATE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.PROCESS_OUTGOING_CALLS, android.Manifest.permission.GET_ACCOUNTS});
				}


			});


			// create and show the alert dialog
			AlertDialog alertDialog = alertBuilder.create();
			alertDialog.show();

		} else {

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle("Permission");
			alertBuilder.setMessage("Allow to access photos,media for set your own image as lock background And Allow phone calls permission for open app from dialer And allow take pictures permission for take picture of thief who tries to unlock your app" +
					"And Allow contacts permission to access your contacts.");

			// add a button
			alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					senddialog(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_TASKS, Manifest.permission.VIBRATE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.PROCESS_OUTGOING_CALLS, android.Manifest.permission.GET_ACCOUNTS});
				}


			});


			// create and show the alert dialog
			AlertDialog alertDialog = alertBuilder.create();
			alertDialog.show();

		}
	}

	public static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	private void senddialog(int req, String[] per) {
		// The user's answers arrive later in onRequestPermissionsResult with the same request
		// code.
		ActivityCompat.requestPermissions(this, per, req);

	}

	/**
	 * Reaches private TextView and editor fields by reflection to replace the two cursor drawables
	 * with tinted copies. Any failure, such as a field missing on the running platform, is
	 * swallowed and the default cursor stays.
	 */
	public static void setCursorDrawableColor(EditText editText, int color) {
		try {
			Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			fCursorDrawableRes.setAccessible(true);
			int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
			Field fEditor = TextView.class.getDeclaredField("mEditor");
			fEditor.setAccessible(true);
			Object editor = fEditor.get(editText);
			Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
			fCursorDrawable.setAccessible(true);
			Drawable[] drawables = new Drawable[2];
			drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
			drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
			drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			fCursorDrawable.set(editor, drawables);
		} catch (final Throwable ignored) {
		}
	}

	public void ShowAlertDialogWithListview() {

		// Copies the list into an array for the dialog. Picking an entry sets the field's text,
		// which fires the TextWatcher and enables Done.
		final CharSequence[] Emails = mail.toArray(new String[mail.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(Email.this);

		builder.setTitle("Choose Email");

		builder.setItems(Emails, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				// This local mail shadows the mail field.
				String mail = Emails[item].toString();
				e1.setText(mail);

			}
		});

		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		// finish is called after the superclass has already handled back.
		super.onBackPressed();
		finish();
	}

	/**
	 * Set to 1 when the user taps the field to open the keyboard. The navigation icon reads it to
	 * close the keyboard on the first press instead of leaving.
	 */
	private int cur = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_email);

		// On API 21 and up the window draws its own system-bar background so the status bar can
		// take the primary color; the inner check repeats the outer one.
		int color = getResources().getColor(R.color.nliveo_blue_colorPrimary);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				window.setStatusBarColor(color);
			}
		}
		YoYo.with( Techniques.ZoomInUp).duration( 700L).playOn( findViewById(R.id.logoEmailrlt));
		YoYo.with( Techniques.ZoomInDown).duration( 700L).playOn( findViewById(R.id.emailrlt));
		Toolbar mToolbar=(Toolbar)findViewById(R.id.toolbar1);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle("Email");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				// When the field has focus and cur is 1, the first press hides the keyboard,
				// clears focus and resets cur to 0, and a second press finishes the screen.
				// Without focus the screen finishes at once.
				if (e1.hasFocus()) {
					if (cur == 0) {
						Email.this.finish();
					} else {
						imm.hideSoftInputFromWindow(e1.getWindowToken(), 0);
						e1.clearFocus();
						cur = 0;
					}
				} else {
					Email.this.finish();
				}
			}
		});

		e1 = (EditText) findViewById(R.id.mail);
		setCursorDrawableColor(e1,getResources().getColor(R.color.nliveo_blue_colorPrimary));
		save = (Button) findViewById(R.id.save);
		focus = (TextView) findViewById(R.id.txtFocus);
		save.setText("Done");
		// The keyboard starts hidden and opens only when the field is tapped.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		e1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cur = 1;
				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				// Forces the keyboard open; its hide flags control when the system may close it
				// again.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			}

		});


		e1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// eaddress mirrors the field on every edit and is the value saved on Done. An
				// empty field disables Done, and the color is set only when it is enabled.
				eaddress = e1.getText().toString();

				if (e1.getText().toString().length() == 0) {
					save.setEnabled(false);
				} else {
					save.setEnabled(true);
					save.setTextColor(Email.this.getResources().getColor(R.color.nliveo_blue_colorPrimaryDark));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the current text; eaddress holds the same text because the watcher
				// updates it on every change.
				if (isValidEmail(e1.getText().toString())){
					// The same address is written under both "EmailAddress" and "Email".
					Password.SavePreferences(getApplicationContext(),"EmailAddress",eaddress);
					Password.SavePreferences(getApplicationContext(),"Email",eaddress);

					Intent i = new Intent(Email.this, ForgetPass.class);
					startActivity(i);
					finish();
				}
				else {
					e1.setError("Please enter valid email address!");
				}
			}
		});

		// Runs last because it may write into e1, which must already be bound.
		checkpermission();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Matches the request code passed by senddialog.
			case 1:{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
					// The account scan runs only when the last requested permission,
					// GET_ACCOUNTS, was granted. It fills the field or opens the chooser
					// the same way as checkpermission.
					Pattern emailPattern = Patterns.EMAIL_ADDRESS;
					Account[] accounts = AccountManager.get(getBaseContext()).getAccounts();
					for (Account account : accounts) {
						if (emailPattern.matcher(account.name).matches()) {
							email = account.name;
							if(!mail.contains(email))
							{
								mail.add(email);
							}

						}
					}

					if(mail.size()==1) {
						for (int i = 0; i < mail.size(); i++) {
							e1.setText(mail.get(i));
						}
			}
					else if(mail.size()>0) {

						ShowAlertDialogWithListview();
					}
				}

				// Outside the grant test, so the write-settings prompt appears whether or not the
				// permissions were granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.System.canWrite(this)) {
						materialDialog = new me.drakeet.materialdialog.MaterialDialog(this)
								.setTitle("WRITE SETTINGS")
								.setMessage("Allow WRITE_SETTINGS permission for faster access.")
								.setPositiveButton(String.valueOf(Html.fromHtml("<font color='#2196F3'>Allow</font>")), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										materialDialog.dismiss();

										Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
										intent.setData(Uri.parse("package:" + Email.this.getPackageName()));
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										Email.this.startActivityForResult(intent, REQUEST_CODE_ASK_SYSTEM_SETTINGS);
									}
								}
								);
						materialDialog.show();
					}
				}




				break;
			}
			default:
				break;


		}
	}
}
