/*
 * Drives the AlertWrongPIN screen over three rows stored in DbHelper: its grid of captured photos,
 * a pager opened from a cell with its own toolbar, deleting one row or all rows, and SomeTask's
 * progress dialog when its work fails. threePhotos saves rows App0 to App2, makes AsyncTask work
 * run inline and builds the activity. cell() gets a fresh row view from the grid's adapter, so a
 * position can be checked without layout. Assertions read both DbHelper and the adapter, so each
 * deletion must reach storage and the screen.
 */
package com.brinovio.applock.listviewpackage.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinovio.applock.OnEventListener;
import com.brinovio.applock.R;
import com.brinovio.applock.SomeTask;
import com.brinovio.applock.database.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class AlertWrongPINTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rows written through this helper are what the screen loads, and its later reads check the
     * screen's deletes.
     */
    private final DbHelper db = new DbHelper(app);
    private AlertWrongPIN screen;
    private GridView grid;

    @Before
    public void threePhotos() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        for (int i = 0; i < 3; i++) {
            // Each row stores the same JPEG bytes in both image arguments. For i = 1, the name is
            // App1 and the time string is 10-15-01 AM.
            db.saveImg(out.toByteArray(), "App" + i, "10-15-0" + i + " AM", out.toByteArray());
        }
        // AsyncTask work runs on the calling thread, so loading done that way finishes inside
        // setup without a separate wait.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        screen = Robolectric.buildActivity(AlertWrongPIN.class).setup().get();
        grid = (GridView) screen.findViewById(R.id.wrongpin_gridview);
    }

    private View cell(int position) {
        // A null convertView makes the adapter inflate a new row each time, independent of the
        // grid's on-screen children.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void listsThePhotosAndDeletesTheOneOpenedInThePager() {
        assertEquals(3, grid.getAdapter().getCount());
        View second = cell(1);
        assertEquals("App1", ((TextView) second.findViewById(R.id.break_application_name)).getText().toString());
        // The stored 10-15-01 AM appears as 10:15:01 AM, so the hyphens of the stored time are
        // shown as colons.
        assertEquals("10:15:01 AM", ((TextView) second.findViewById(R.id.time)).getText().toString());

        // Opening the second cell makes it the pager's current photo, which the toolbar's delete
        // item then targets.
        grid.performItemClick(second, 1, 1);
        Toolbar pagerBar = (Toolbar) screen.findViewById(R.id.ViewpagerToolbarActivity);
        // The menu item is passed to onOptionsItemSelected directly rather than clicked.
        screen.onOptionsItemSelected(pagerBar.getMenu().findItem(R.id.deleteWrongpin));
        shadowOf(Looper.getMainLooper()).idle();

        // Only App1 is gone from storage, the adapter now counts two, and position 1 shows App2,
        // so the grid is reloaded after the delete.
        assertEquals("[App0, App2]", db.getApp_name().toString());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("App2", ((TextView) cell(1).findViewById(R.id.break_application_name)).getText().toString());
    }

    @Test
    public void pagerUpArrowReturnsToTheGridWhichStillOpensThePager() {
        grid.performItemClick(cell(1), 1, 1);
        Toolbar pagerBar = (Toolbar) screen.findViewById(R.id.ViewpagerToolbarActivity);
        // Clicks every ImageButton child of the pager Toolbar, which is where its up arrow is
        // drawn.
        for (int k = 0; k < pagerBar.getChildCount(); k++) {
            if (pagerBar.getChildAt(k) instanceof ImageButton) {
                pagerBar.getChildAt(k).performClick();
            }
        }
        View pager = screen.findViewById(R.id.WrongPinRlt);
        assertEquals(View.GONE, pager.getVisibility());

        // After going back, clicking another cell must show the pager again.
        grid.performItemClick(cell(2), 2, 2);
        assertEquals(View.VISIBLE, pager.getVisibility());
    }

    @Test
    public void deletesAllPhotosAfterConfirmation() {
        screen.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, db.getImagesCount());
        // With no rows left, R.id.media becomes visible and the grid is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.media).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void progressDialogClosesWhenTheWorkFails() {
        // SomeTask runs with a listener whose background step throws.
        new SomeTask(screen, new OnEventListener<String>() {
            @Override
            public void InBackground() {
                throw new IllegalStateException("database is locked");
            }

            @Override
            public void onSuccess(String result) {
            }
        }).execute();
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever dialog SomeTask showed must no longer be showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
