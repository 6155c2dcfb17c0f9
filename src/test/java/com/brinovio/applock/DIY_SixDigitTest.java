/*
 * Drives the lock-background flow of DIY_SixDigit from start to finish under native graphics. A
 * picked file is fed back as the content-pick result, and the UCrop request is answered with a
 * file the test writes itself. Pressing Done is then expected to store a blurred copy under the
 * "Blurry" preference, delete the previous background and start SixDigitLock. The test follows
 * that intent into OverlayActivityLower and unlocks it with a PIN stored through Db_password. It
 * ends by checking that a later Password start goes straight to the lock. RealMedia and the Media
 * reflector let MediaStore decode the picked file, which the pixel check at the end depends on.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.brinovio.applock.database.Db_password;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DIY_SixDigitTest.RealMedia.class)
public class DIY_SixDigitTest {

    /** Robolectric's MediaStore hands back a blank stand-in bitmap; this runs the framework's own decoding. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
        /**
         * Replaces the shadowed static method. The call goes through the reflector, so the
         * framework's body runs instead of re-entering this shadow.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(Media.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface Media {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Writes a 60x90 image, black on the left half and white on the right. */
    private static void writeImage(File file) throws IOException {
        // Columns 0 to 29 stay black and columns 30 to 59 are set to white, so the single hard
        // edge at x = 30 gives the blur something to measure.
        Bitmap bitmap = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 90; y++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        // A fresh files directory has no lock_background folder, and FileOutputStream would fail
        // on the missing parent without this call.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the edge is still sharp when the activity reads the file; any
            // softening seen later comes from the activity.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickedImageIsCroppedBlurredAndStoredAsTheLockBackground() throws IOException {
        // An existing background is registered first so the test can check that storing a new one
        // removes it.
        File old = new File(app.getFilesDir(), "lock_background/old.jpg");
        writeImage(old);
        Password.SavePreferences(app, "Blurry", old.getAbsolutePath());
        File picked = new File(app.getCacheDir(), "picked.png");
        writeImage(picked);

        // setup() runs create, start and resume, and the screen is expected to ask for an image
        // straight away with ACTION_GET_CONTENT.
        Activity activity = Robolectric.buildActivity(DIY_SixDigit.class).setup().get();
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked file's uri is delivered through the activity's result path as a successful
        // pick.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The pick result should lead directly to a UCropActivity request whose input is the
        // picked uri.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Started activities are only recorded under Robolectric, so the crop output the activity
        // asked for is written here before its result is delivered.
        writeImage(new File(output.getPath()));
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        // After a successful crop the keypad layout and the toolbar's Done item are expected to be
        // visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keypad_lout).getVisibility());
        MenuItem done = ((Toolbar) activity.findViewById(R.id.Change_toolbar)).getMenu().findItem(R.id.done);
        assertTrue(done.isVisible());
        activity.onOptionsItemSelected(done);
        // Draining the main looper lets any work posted by Done finish before the files and
        // preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // "Blurry" should now name a different, existing file, and the old one should be gone.
        File saved = new File(Password.getpreferences(app, "Blurry"));
        assertTrue(saved.isFile());
        assertFalse(old.exists());
        Bitmap background;
        try (FileInputStream in = new FileInputStream(saved)) {
            background = BitmapFactory.decodeStream(in);
        }
        // A width of 60 shows the crop output was kept at its full width.
        assertEquals(60, background.getWidth());
        // Pixel (25, 45) is five columns left of the edge, at mid-height. Unblurred, its red value
        // would be 0. The range 40 to 215 requires white to have bled in, without the pixel
        // becoming fully white.
        int nearEdge = Color.red(background.getPixel(25, 45));
        assertTrue("blurred across the edge: " + nearEdge, nearEdge > 40 && nearEdge < 215);
        Intent next = screen.getNextStartedActivity();
        assertEquals(SixDigitLock.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The screen after Done is this app's own lock of the chosen type: a four-digit PIN opens it.
        new Db_password(app).Insert_password("2580");
        // SixDigitLock is built from the intent Done started, and it is expected to hand over to
        // OverlayActivityLower.
        Robolectric.buildActivity(SixDigitLock.class, next).setup();
        Intent lockIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(OverlayActivityLower.class.getName(), lockIntent.getComponent().getClassName());
        Activity lock = Robolectric.buildActivity(OverlayActivityLower.class, lockIntent).setup().get();
        // Typing the stored PIN on the lock's keypad should open MainActivity.
        Keys.type(lock, "", "2580");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A later launcher start decodes the stored background and shows the lock.
        Password.SavePreferences(app, "Email", "owner@example.com");
        // With an Email preference saved before the launch, Password is expected to start the lock
        // rather than the setup screens.
        Robolectric.buildActivity(Password.class).setup();
        assertEquals(OverlayActivityLower.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
