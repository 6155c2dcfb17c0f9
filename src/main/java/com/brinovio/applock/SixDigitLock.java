package com.brinovio.applock;

import android.app.Activity;
import android.os.Bundle;

import com.brinovio.applock.overlay_service.FourdigitLock_screen;

/**
 * The screen that DIY_SixDigit opens from API 21 on: it shows this app's own lock of the chosen
 * type, which opens MainActivity on the right code.
 */
public class SixDigitLock extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FourdigitLock_screen.showLock(this, null);
        finish();
    }
}
