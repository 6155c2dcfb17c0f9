/*
 * Tests Pattern_PasscodeLower, the pattern lock. The right pattern opens the app, and a wrong one
 * shows an error. With break-in alerts on, a wrong pattern also takes one front-camera photo per
 * visit and stores it through DbHelper, which keeps at most ten. Every test starts with PIN 1234
 * and pattern 1478 stored, and patterns are drawn with Keys.draw on the R.id.pattern view. Some
 * tests use apps whose icon is an AdaptiveIconDrawable, so the lock and PatterviewApp must load
 * icons that are not bitmaps. Other tests use the "four_digit_right_overlay" broadcast, which must
 * also close the lock. Tests that read the photo store wait on the main looper before checking it.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;

import com.amnix.materiallockview.MaterialLockView;
import com.brinovio.applock.database.DbHelper;
import com.brinovio.applock.database.Db_password;
import com.brinovio.applock.database.Db_pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * 1478 runs down the left column and then to the bottom middle; it is the pattern the lock
     * accepts.
     */
    @Before
    public void storePattern() {
        new Db_password(app).Insert_password("1234");
        new Db_pattern(app).Insert_password_pattern("1478");
    }

    /**
     * With no "Event_Package" extra, a correct pattern opens MainActivity.
     */
    private Pattern_PasscodeLower drawOnLock(String cells) {
        Pattern_PasscodeLower lock = Robolectric.buildActivity(Pattern_PasscodeLower.class).setup().get();
        Keys.draw((MaterialLockView) lock.findViewById(R.id.pattern), cells);
        return lock;
    }

    /** Break-in alerts on, and a device with a back camera (0) and a front camera (1). */
    private void frontCamera() {
        // Photos are taken only when "ValueBreakAlert" is "true" and the device reports a camera.
        Password.SavePreferences(app, "ValueBreakAlert", "true");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front camera gets id 1, so a check for id 1 shows the front one was picked over the
        // back one.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @Test
    public void storedPatternOpensTheApp() {
        Pattern_PasscodeLower lock = drawOnLock("1478");

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", Password.getpreferences(app, "Pattern"));
        assertTrue(lock.isFinishing());
    }

    /** The kind of icon most apps have from SDK 26 on: not a BitmapDrawable. */
    static AdaptiveIconDrawable adaptiveIcon() {
        // Two plain color layers are enough to make an icon that is not a BitmapDrawable.
        return new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE));
    }

    /** Installs com.example.bank with an adaptive icon and returns its name. */
    static String bankWithAdaptiveIcon(Application app) {
        String bank = "com.example.bank";
        PackageInfo info = new PackageInfo();
        info.packageName = bank;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = bank;
        // The package must be installed before the shadow package manager accepts an icon for it.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(bank, adaptiveIcon());
        return bank;
    }

    @Test
    public void storedPatternOpensAnAppWhoseIconIsNotABitmap() {
        String bank = bankWithAdaptiveIcon(app);
        Pattern_PasscodeLower lock = Robolectric.buildActivity(Pattern_PasscodeLower.class,
                new Intent().putExtra("Event_Package", bank)).setup().get();
        Keys.draw((MaterialLockView) lock.findViewById(R.id.pattern), "1478");

        // The package from the extra becomes the unlocked one in "PCKG", even though its icon had
        // to be drawn from an adaptive icon.
        assertEquals(bank, Password.getpreferences(app, "PCKG"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void appPatternScreenOpensForAnAppWhoseIconIsNotABitmap() {
        PatterviewApp screen = Robolectric.buildActivity(PatterviewApp.class,
                new Intent().putExtra("Event_Package", bankWithAdaptiveIcon(app))).setup().get();
        Keys.draw((MaterialLockView) screen.findViewById(R.id.pattern), "1478");

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintMatchClosesThePatternLock() {
        Pattern_PasscodeLower lock = Robolectric.buildActivity(Pattern_PasscodeLower.class).setup().get();
        // The fingerprint match arrives as this broadcast. The lock closes and forwards
        // "close_password".
        app.sendBroadcast(new Intent("four_digit_right_overlay"));
        // idle(0) runs the main looper so the broadcast is delivered without moving the clock.
        Keys.idle(0);

        assertTrue(lock.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "close_password".equals(i.getAction())));
    }

    @Test
    public void wrongPatternShowsTheErrorAndTakesNoPhotoWhenAlertsAreOff() {
        // 1236 is not the stored 1478, and alerts are off by default, so no photo is stored.
        Pattern_PasscodeLower lock = drawOnLock("1236");
        Keys.idle(1000);

        assertEquals("Wrong pattern, try again.", lock.errorptr.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        assertEquals(0, new DbHelper(app).getImagesCount());
    }

    @Test
    public void wrongPatternPhotographsTheIntruderWithTheFrontCamera() {
        frontCamera();
        Pattern_PasscodeLower lock = drawOnLock("1236");
        // 200 ms is enough for the delayed photo after a wrong pattern.
        Keys.idle(200);

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        DbHelper db = new DbHelper(app);
        // The photo row is labelled "Applock", and its list prints as "[Applock]".
        assertEquals("[Applock]", db.getApp_name().toString());
        assertEquals(1, db.getImage().size());
        // The wrong pattern is saved under "WRONGPIN".
        assertEquals("1236", Password.getpreferences(app, "WRONGPIN"));

        // one photo per visit of the lock screen
        Keys.idle(1000);
        // A second wrong pattern in the same visit adds no photo, so the count stays 1.
        Keys.draw((MaterialLockView) lock.findViewById(R.id.pattern), "9632");
        Keys.idle(1000);
        assertEquals(1, db.getImagesCount());
    }

    @Test
    public void backRightAfterAWrongPatternLeavesWithoutAPhoto() {
        frontCamera();
        Pattern_PasscodeLower lock = drawOnLock("1236");
        // Leaving before the delayed capture runs cancels the photo.
        lock.onBackPressed();
        Keys.idle(200);

        assertTrue(lock.isFinishing());
        assertEquals(0, new DbHelper(app).getImagesCount());
    }

    @Test
    public void closingTheLockAfterAPhotoReleasesTheCamera() {
        frontCamera();
        ActivityController<Pattern_PasscodeLower> controller = Robolectric.buildActivity(Pattern_PasscodeLower.class).setup();
        MaterialLockView pattern = (MaterialLockView) controller.get().findViewById(R.id.pattern);
        Keys.draw(pattern, "1236");
        Keys.idle(1200);
        // The "camera" field is read while the photo's camera is still open, so the test keeps a
        // handle to it for the check after the destroy.
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        Keys.draw(pattern, "1478");
        // Destroying the activity must release the camera it opened.
        controller.pause().stop().destroy();

        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void photoStoreKeepsTheTenNewest() {
        DbHelper db = new DbHelper(app);
        for (int i = 0; i < 10; i++) {
            // Ten rows, App0 to App9, are inserted in that order, so App0 is the oldest.
            db.saveImg(jpeg(), "App" + i, "10-00-0" + i, jpeg());
        }
        frontCamera();
        drawOnLock("1236");
        Keys.idle(200);

        List<String> names = db.getApp_name();
        assertEquals(10, names.size());
        assertEquals("App1", names.get(0));
        // The new "Applock" photo pushes out App0: the list stays at 10 entries, with App1 first
        // and the newest last.
        assertEquals("Applock", names.get(9));
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A small 40x30 bitmap compressed to JPEG at quality 90 gives real image bytes for the
        // store.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
