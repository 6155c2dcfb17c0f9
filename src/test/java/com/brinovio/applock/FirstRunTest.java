/*
 * Covers first-run setup on Password and the Email screen that follows it. PINs are entered with
 * Keys.type, and Keys.idle waits between the first entry and the confirming one. A matching pair
 * is stored in Db_password under "1" and opens Email. A mismatch stores nothing and starts over,
 * and both back and exit reset the Pass11 and RePass stage preferences. Email accepts only a
 * complete address, then saves it and opens ForgetPass.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.brinovio.applock.database.Db_password;
import com.brinovio.applock.listviewpackage.photo.ForgetPass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Tells Keys.type which keypad views belong to the Password screen.
     */
    private static final String KEY = "_fourDigit";
    private final Application app = RuntimeEnvironment.getApplication();

    private Password password() {
        return Robolectric.buildActivity(Password.class).setup().get();
    }

    private String stored() {
        // Reads password row "1"; the mismatch test shows "unknown" comes back when nothing has
        // been saved.
        return new Db_password(app).getPassword("1");
    }

    @Test
    public void pinEnteredTwiceIsStoredAndLeadsToEmail() {
        Password screen = password();
        Keys.type(screen, KEY, "2580");
        Keys.idle(600);
        Keys.type(screen, KEY, "2580");

        assertEquals("2580", stored());
        // HomeTest shows that "1" here sends MainActivity to the pattern screen, so finishing
        // four-digit setup must leave "0".
        assertEquals("0", Password.getpreferences(app, "pattern_confirm"));
        assertEquals(Email.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mismatchStartsOverAtTheFirstPin() {
        Password screen = password();
        Keys.type(screen, KEY, "1111");
        Keys.idle(600);
        Keys.type(screen, KEY, "2222");
        // A shorter wait suffices after a mismatch, because only the reset has to run before the
        // next check.
        Keys.idle(200);
        assertEquals("unknown", stored());

        Keys.type(screen, KEY, "3333");
        Keys.idle(600);
        Keys.type(screen, KEY, "3333");
        assertEquals("3333", stored());
    }

    @Test
    public void stageKeysResetOnBackAndOnExit() {
        Password screen = password();
        Keys.type(screen, KEY, "1234");
        screen.onBackPressed();
        // Back clears the half-finished first entry, so a new Password screen starts from the
        // first stage.
        assertEquals("0", Password.getpreferences(app, "Pass11"));

        screen = password();
        Keys.type(screen, KEY, "1234");
        Keys.idle(600);
        // Exiting partway through the confirming entry must clear both stage keys as well as
        // finish the screen.
        Keys.type(screen, KEY, "12");
        screen.findViewById(R.id.lout_exit_fourDigit).performClick();
        assertEquals("0", Password.getpreferences(app, "Pass11"));
        assertEquals("0", Password.getpreferences(app, "RePass"));
        assertTrue(screen.isFinishing());

        screen = password();
        Keys.type(screen, KEY, "5555");
        Keys.idle(600);
        Keys.type(screen, KEY, "5555");
        // After both resets, a clean run still stores its PIN, so no stale stage state was left
        // behind.
        assertEquals("5555", stored());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setupOpensWhenTheSavedBackgroundIsGone() {
        // "Blurry" names a file that does not exist, and the screen must still open and accept a
        // first entry.
        Password.SavePreferences(app, "Blurry", new File(app.getFilesDir(), "gone/back.jpg").getAbsolutePath());
        Keys.type(password(), KEY, "2580");
        // One entry fills Pass11 with the first PIN before any confirmation.
        assertEquals("2580", Password.getpreferences(app, "Pass11"));
    }

    @Test
    public void setupLetsGoOfItsReceiverWhenDestroyed() {
        Robolectric.buildActivity(Password.class).setup().destroy();
        // Destroying the screen must unregister its "close_password" receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("close_password")).isEmpty());
    }

    @Test
    public void emailTakesAValidAddressOnly() {
        Email screen = Robolectric.buildActivity(Email.class).setup().get();
        EditText mail = (EditText) screen.findViewById(R.id.mail);

        // An address with no top-level domain is rejected with an error on the field, and nothing
        // is saved or started.
        mail.setText("owner@example");
        screen.findViewById(R.id.save).performClick();
        assertEquals("Please enter valid email address!", String.valueOf(mail.getError()));
        assertEquals("0", Password.getpreferences(app, "Email"));
        assertNull(shadowOf(app).getNextStartedActivity());

        mail.setText("owner@example.com");
        screen.findViewById(R.id.save).performClick();
        assertEquals("owner@example.com", Password.getpreferences(app, "Email"));
        // A valid address is written under both "Email" and "EmailAddress" before ForgetPass
        // opens.
        assertEquals("owner@example.com", Password.getpreferences(app, "EmailAddress"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ForgetPass.class.getName(), next.getComponent().getClassName());
    }
}
