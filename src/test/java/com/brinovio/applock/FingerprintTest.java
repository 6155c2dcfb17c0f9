/*
 * Tests fingerprint unlocking on OverlayActivityLower and the shortcut-app picker. setUp makes
 * AsyncTask run inline and installs a launcher app labelled "Notes". fingerOn sets up the shadow
 * sensor, the permission and the FingerOn and Pack1Finger preferences, and fingerOnLockFor opens
 * the lock and fires a successful touch. Started activities are read back from the application
 * shadow, and the appShortcut preference records what the touch chose. The shortcut tests cover
 * listing apps, picking one, DoneShortcut's icon and the count of image-loader threads.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.applock.adapters.List_Shortcut_adapter;
import com.brinovio.applock.applist.AllAppsAdapter;
import com.brinovio.applock.applist.Applicationhelper;
import com.brinovio.applock.model.ExampleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /**
     * This package is the shortcut target in most tests and the app whose row is picked in the
     * shortcut list.
     */
    private static final String NOTES = "com.example.notes";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Running each command on the calling thread makes AsyncTask background work finish inside
        // the call that starts it, so app lists are filled before the assertions read them.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        PackageInfo notes = new PackageInfo();
        notes.packageName = NOTES;
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = NOTES;
        shadowOf(app.getPackageManager()).installPackage(notes);
        shadowOf(app.getPackageManager()).setApplicationIcon(NOTES, PatternLockTest.adaptiveIcon());
        ComponentName component = new ComponentName(NOTES, NOTES + ".Main");
        // The label "Notes" is what the shortcut-list test matches rows by.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = "Notes";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes NOTES show up in launcher queries and gives it a
        // resolvable launch component.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** A sensor with one finger enrolled, fingerprint on, and NOTES as the shortcut app. */
    private ShadowFingerprintManager fingerOn() {
        FingerprintManager manager = (FingerprintManager) app.getSystemService(Application.FINGERPRINT_SERVICE);
        ShadowFingerprintManager sensor = Shadow.extract(manager);
        sensor.setIsHardwareDetected(true);
        // One enrolled fingerprint, detected hardware and the granted permission together describe
        // a usable sensor.
        sensor.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        Password.SavePreferences(app, "FingerOn", "true");
        Password.SavePreferences(app, "Pack1Finger", NOTES);
        return sensor;
    }

    /** Shows the four-digit lock for pkg (null: this app) with fingerprint on, then touches the sensor. */
    private Activity fingerOnLockFor(String pkg) {
        ShadowFingerprintManager sensor = fingerOn();
        Activity lock = Robolectric.buildActivity(OverlayActivityLower.class,
                new Intent().putExtra("Event_Package", pkg)).setup().get();
        // This calls back into whatever authentication the lock started. The destroyed-lock test
        // shows it throws IllegalStateException when nothing is listening.
        sensor.authenticationSucceeds();
        // The main looper is drained so work posted from the authentication callback runs before
        // the caller checks started intents.
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    @Test
    public void fingerOnAnotherAppsLockLaunchesTheShortcutApp() {
        fingerOnLockFor("com.example.bank");
        Intent launched = shadowOf(app).getNextStartedActivity();
        // The launched component is the NOTES launcher activity registered in setUp, so the
        // shortcut was resolved through its launch intent.
        assertEquals(new ComponentName(NOTES, NOTES + ".Main"), launched.getComponent());
        assertEquals(NOTES, Password.getpreferences(app, "appShortcut"));
    }

    @Test
    public void fingerOnAnotherAppsLockLaunchesNothingWhenTheShortcutAppIsGone() {
        ShadowFingerprintManager sensor = fingerOn();
        // Pack1Finger now names a package that was never installed, so the touch can find nothing
        // to launch.
        Password.SavePreferences(app, "Pack1Finger", "com.example.gone");
        Robolectric.buildActivity(OverlayActivityLower.class, new Intent().putExtra("Event_Package", "com.example.bank")).setup();
        sensor.authenticationSucceeds();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void closedLockNoLongerListensForTheFinger() {
        ShadowFingerprintManager sensor = fingerOn();
        Robolectric.buildActivity(OverlayActivityLower.class, new Intent().putExtra("Event_Package", "com.example.bank")).setup().destroy();
        // Destroying the lock must end its pending authentication, so the sensor has no callback
        // left and throws.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
    }

    @Test
    public void fingerOnThisAppsLockOpensMainActivityAfterTheHomePromptsOk() {
        // The first MainActivity start shows HomeFragment's prompt, and accepting it opens
        // accessibility settings. That intent is consumed here so the next started intent read is
        // the lock's.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // A null Event_Package makes this the lock for this app itself.
        Activity lock = fingerOnLockFor(null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
        // The own-app path stores "0" in appShortcut, whereas another app's lock stores the
        // shortcut package.
        assertEquals("0", Password.getpreferences(app, "appShortcut"));
    }

    @Test
    public void shortcutListsTheAppsAndPickingOneStoresIt() {
        Activity activity = Robolectric.buildActivity(shortcut.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> listed = new ArrayList<>();
        // List_Shortcut_adapter's static model list holds the rows, and getList gives each row's
        // package name.
        for (ExampleModel model : List_Shortcut_adapter.mModels_PCKG) {
            listed.add(model.getList());
        }
        // The list mixes the fixed com.wifi and com.bluetooth entries with installed apps, and it
        // leaves out this app.
        assertTrue(listed.containsAll(Arrays.asList("com.wifi", "com.bluetooth", NOTES)));
        assertFalse(listed.contains(app.getPackageName()));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerviewShortcut);
        // Only rows currently laid out are children, and the Notes row is among them here.
        // Clicking its dialog_Shortcut picks the app.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Notes".equals(((TextView) list.getChildAt(i).findViewById(R.id.txt_Shortcut)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.dialog_Shortcut).performClick();
            }
        }
        assertEquals(NOTES, Password.getpreferences(app, "Pack1Finger"));
        // Rebinding redraws the rows, after which only the Notes row should show the
        // dialog_Shortcut1 marker.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean notes = "Notes".equals(((TextView) row.findViewById(R.id.txt_Shortcut)).getText().toString());
            assertEquals(notes ? View.VISIBLE : View.GONE, row.findViewById(R.id.dialog_Shortcut1).getVisibility());
        }
        // Picking also starts DoneShortcut with the chosen package in "app_pkg".
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneShortcut.class.getName(), done.getComponent().getClassName());
        assertEquals(NOTES, done.getStringExtra("app_pkg"));
        Activity shown = Robolectric.buildActivity(DoneShortcut.class, done).setup().get();
        assertEquals(100, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.done)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void doneShortcutShowsAnIconForAnAppSinceUninstalled() {
        // DoneShortcut still produces a 100-pixel-wide icon bitmap when the package is not
        // installed.
        Activity shown = Robolectric.buildActivity(DoneShortcut.class,
                new Intent().putExtra("app_pkg", "com.example.gone")).setup().get();
        assertEquals(100, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.done)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void shortcutListsStartOneImageLoaderEach() {
        // Threads from earlier work in the same process are counted first, so only those started
        // by this test are compared.
        int before = imageLoaders();
        new AllAppsAdapter(app, new ArrayList<Applicationhelper>(), null);
        new AllAppsAdapter(app, new ArrayList<Applicationhelper>(), null);
        Robolectric.buildActivity(shortcut.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Three users, two adapters and the shortcut screen, may add at most two dispatcher
        // threads between them.
        assertTrue(imageLoaders() - before <= 2);
    }

    /**
     * Counts live threads named "Picasso-Dispatcher", the name Picasso gives its dispatcher
     * thread.
     */
    private static int imageLoaders() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("Picasso-Dispatcher".equals(thread.getName())) {
                count++;
            }
        }
        return count;
    }
}
