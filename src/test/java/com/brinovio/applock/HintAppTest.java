/*
 * Tests HintApp, the receiver the manifest declares for ACTION_PACKAGE_ADDED. installed builds the
 * system broadcast, checks that the package manager resolves it to HintApp first, and calls
 * onReceive on each resolved receiver directly. With Lock_App unset, no dialog appears. With
 * "true", a question dialog is shown, and its positive button adds the new package to the
 * comma-separated Pack1 list.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HintAppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers the system's broadcast to the receivers the manifest declares for it. */
    private void installed(String pkg) throws Exception {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        // get(0) throws if the manifest declares no receiver for the broadcast, so this also
        // proves one exists.
        assertEquals(HintApp.class.getName(), receivers.get(0).activityInfo.name);
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newlyInstalledAppIsOfferedForLockingWhenAsked() throws Exception {
        installed("com.example.chat");
        // With Lock_App at its default, installing an app shows no question.
        assertNull(ShadowDialog.getLatestDialog());

        Password.SavePreferences(app, "Lock_App", "true");
        installed("com.example.chat");
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(Password.getpreferences(app, "Pack1").split(",")).contains("com.example.chat"));
    }
}
