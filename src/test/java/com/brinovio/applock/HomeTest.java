/*
 * Tests MainActivity's app list. setUp makes AsyncTask run inline and installs two launcher apps,
 * and home() starts MainActivity and drains the main looper so the adapter is filled. packages
 * reads package names from List_adapter's static model list, up to the adapter's current item
 * count. The tests cover unlocking into the list, lock-icon toggles stored in the comma-separated
 * Pack1 preference, taps in quick succession, search filtering and the pattern-lock redirect.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brinovio.applock.adapters.List_adapter;
import com.brinovio.applock.database.Db_password;
import com.brinovio.applock.model.ExampleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String NOTES = "com.example.notes";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        install(NOTES, "Notes");
        install("com.example.maps", "Maps");
    }

    private void install(String pkg, String label) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // The label set here is what the search query matches against: "not" finds only "Notes".
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerviewHome);
    }

    private static List<String> packages(MainActivity activity) {
        List<String> packages = new ArrayList<>();
        List_adapter adapter = (List_adapter) list(activity).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // This assumes the static model list is in the same order as the adapter's positions,
            // including after filtering.
            packages.add(List_adapter.mModels_PCKG.get(i).getList());
        }
        return packages;
    }

    @Test
    public void unlockOpensMainActivityListingAppsAndRadios() {
        new Db_password(app).Insert_password("1357");
        OverlayActivityLower lock = Robolectric.buildActivity(OverlayActivityLower.class).setup().get();
        // The four taps spell the stored PIN 1357 on the lock's keypad.
        for (int id : new int[]{R.id.lout_num1, R.id.lout_num3, R.id.lout_num5, R.id.lout_num7}) {
            lock.findViewById(id).performClick();
        }
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> packages = packages(activity);
        assertTrue(packages.containsAll(Arrays.asList("com.wifi", "com.bluetooth", NOTES, "com.example.maps")));
        assertFalse(packages.contains(app.getPackageName()));
    }

    @Test
    public void lockIconTogglesPackageInPack1AndLeavesTheOthers() {
        // Pack1 starts with "0" and another entry, so the toggles must add and remove NOTES
        // without disturbing the rest.
        Password.SavePreferences(app, "Pack1", "0,com.example.radio1010");
        // This app's service is marked as an enabled accessibility service before MainActivity
        // starts, and the lock taps run with that state in place.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + service.class.getCanonicalName());
        MainActivity activity = home();
        RecyclerView list = list(activity);
        int row = packages(activity).indexOf(NOTES);
        // findViewHolderForAdapterPosition returns null for rows that are not bound, so the row is
        // scrolled into view first.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();

        tapLock(list, row);
        assertTrue(locked(NOTES));
        tapLock(list, row);
        assertFalse(locked(NOTES));
        assertTrue(locked("com.example.radio1010"));
    }

    @Test
    public void lockIconsTappedInQuickSuccessionLockBothApps() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + service.class.getCanonicalName());
        MainActivity activity = home();
        RecyclerView list = list(activity);
        for (String pkg : new String[]{NOTES, "com.example.maps"}) {
            // Both taps happen before any animation ends, so the second stored change must not
            // overwrite the first.
            list.findViewHolderForAdapterPosition(packages(activity).indexOf(pkg)).itemView.findViewById(R.id.dialog).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(locked(NOTES));
        assertTrue(locked("com.example.maps"));
    }

    private void tapLock(RecyclerView list, int row) {
        View icon = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.dialog);
        icon.performClick();
        // The change is stored when the icon's turn animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean locked(String pkg) {
        return Arrays.asList(Password.getpreferences(app, "Pack1").split(",")).contains(pkg);
    }

    @Test
    public void searchNarrowsTheList() {
        MainActivity activity = home();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbarMain);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_search));
        // The query is set without submitting it, and draining the looper lets the filter update
        // the list.
        search.setQuery("not", false);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> packages = packages(activity);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(NOTES, packages.get(0));
    }

    @Test
    public void patternLockAsksForThePatternUnlessJustUnlocked() {
        // With pattern_confirm at "1", MainActivity finishes at once and sends this app's package
        // to PatterviewApp.
        Password.SavePreferences(app, "pattern_confirm", "1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatterviewApp.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getPackageName(), next.getStringExtra("Event_Package"));

        // Once "Pattern" is "true", MainActivity stays open instead of redirecting.
        Password.SavePreferences(app, "Pattern", "true");
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }
}
