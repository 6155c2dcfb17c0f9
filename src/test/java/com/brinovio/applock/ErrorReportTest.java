/*
 * Checks Error_send_activity: the "err" extra is shown unchanged in txt_err, and btn_send starts a
 * chooser wrapping a mailto ACTION_SENDTO intent that carries the same text.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    @Test
    public void reportShowsTheTraceAndOffersItByEmail() {
        // The trace spans two lines and includes a tab, so the equality checks prove the text
        // passes through without trimming or reformatting.
        String trace = "java.lang.IllegalStateException: boom\n\tat com.brinovio.applock.Password.onCreate";
        Activity activity = Robolectric.buildActivity(Error_send_activity.class,
                new Intent().putExtra("err", trace)).setup().get();
        assertEquals(trace, ((TextView) activity.findViewById(R.id.txt_err)).getText().toString());

        activity.findViewById(R.id.btn_send).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in EXTRA_INTENT, which is where the scheme
        // and body are read from.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(trace, mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
