/*
 * Tests the Permission_container service, which adds one guide view to the window manager when
 * started. The guide goes away in three ways: a tap on its close image, the back key, or
 * destroying the service. Each of these removes the view. The close image also makes the service
 * stop itself, and the back key sends exactly one "close_settingcontainer" broadcast. The tests
 * read the added views through ShadowWindowManagerImpl, extracted from the service's own window
 * manager.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionContainerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guideCoversTheScreenUntilClosed() {
        Permission_container service = Robolectric.buildService(Permission_container.class).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> shown = windows.getViews();
        assertEquals(1, shown.size());
        View guide = shown.get(0);
        // The single window is the guide layout, which is recognized by its lyout_back view.
        assertTrue(guide.findViewById(R.id.lyout_back) != null);

        guide.findViewById(R.id.img_close).performClick();
        // Removal and stopSelf run through the main looper, so it is drained before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows.getViews().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void secondStartKeepsOneGuide() {
        // A second startCommand must not add a second overlay on top of the first.
        Permission_container service = Robolectric.buildService(Permission_container.class).create().startCommand(0, 1).startCommand(0, 2).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, windows.getViews().size());
    }

    @Test
    public void backKeyClosesTheGuideOnce() {
        Permission_container service = Robolectric.buildService(Permission_container.class).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View guide = windows.getViews().get(0);
        // A full press needs both a down and an up event, and the count below shows that only one
        // close broadcast is sent for it.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows.getViews().isEmpty());
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "close_settingcontainer".equals(i.getAction())).count());
    }

    @Test
    public void stoppingTheServiceRemovesTheGuide() {
        ServiceController<Permission_container> controller = Robolectric.buildService(Permission_container.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        // Destroying the service without closing the guide must still take the view off the
        // screen.
        controller.destroy();
        assertTrue(windows.getViews().isEmpty());
    }
}
