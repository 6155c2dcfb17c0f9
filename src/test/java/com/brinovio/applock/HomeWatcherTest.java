/*
 * Tests how the permission guide service reacts to ACTION_CLOSE_SYSTEM_DIALOGS broadcasts: a
 * "recentapps" reason leaves it running, and a later "homekey" reason makes it stop itself.
 */
package com.brinovio.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWatcherTest {

    @Test
    public void recentsLeavesPermissionGuideAndHomeClosesIt() {
        // startCommand is needed as well as create, since the tests check that the service later
        // stops itself.
        Permission_container guide = Robolectric.buildService(Permission_container.class)
                .create().startCommand(0, 1).get();

        // Recents must not count as leaving, so the guide stays up while the user switches apps.
        press(guide, "recentapps");
        assertFalse(shadowOf(guide).isStoppedBySelf());

        press(guide, "homekey");
        assertTrue(shadowOf(guide).isStoppedBySelf());
    }

    /**
     * Broadcasts reach the receiver only when the main looper runs, so without idle() the asserts
     * would run before the service sees the press.
     */
    private static void press(Context context, String reason) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
