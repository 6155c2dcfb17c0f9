/*
 * Tests SendEmailActivity, which mails the stored pattern to the recovery address. With
 * "EmailAddress" set and "forgotPattern" at "1", the send button starts a wrapper intent whose
 * EXTRA_INTENT is an ACTION_SENDTO mail carrying the address and the pattern text. Destroying the
 * activity resets "forgotPattern" to "0". With no address set, the screen shows a notice and
 * disables the button.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brinovio.applock.database.Db_pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SendEmailActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void forgotPatternMailsTheStoredPatternToTheRecoveryAddress() {
        Password.SavePreferences(context, "EmailAddress", "me@example.com");
        Password.SavePreferences(context, "forgotPattern", "1");
        new Db_pattern(context).Insert_password_pattern("14789");
        ActivityController<SendEmailActivity> controller = Robolectric.buildActivity(SendEmailActivity.class).setup();
        Activity activity = controller.get();
        activity.findViewById(R.id.btnSendEmail).performClick();

        // The started activity wraps the mail intent, so the mail itself is read from its
        // EXTRA_INTENT extra.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"me@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Your Applock pattern: 14789", mail.getStringExtra(Intent.EXTRA_TEXT));

        activity.finish();
        // "forgotPattern" is reset only on destroy, so it is checked after the activity is
        // finished and destroyed.
        controller.destroy();
        assertEquals("0", Password.getpreferences(context, "forgotPattern"));
    }

    @Test
    public void saysWhenNoAddressIsSet() {
        // No "EmailAddress" is saved in this test, so the screen has no recovery address to use.
        Activity activity = Robolectric.buildActivity(SendEmailActivity.class).setup().get();
        assertEquals("No recovery email address is set.",
                ((TextView) activity.findViewById(R.id.txtSendEmail)).getText().toString());
        assertFalse(activity.findViewById(R.id.btnSendEmail).isEnabled());
    }
}
