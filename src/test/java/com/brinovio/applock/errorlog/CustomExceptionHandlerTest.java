/*
 * Checks the crash handler set while Password starts. The JVM-wide default handler is cleared,
 * Password is built, and the handler it leaves is called directly with an exception. The test
 * expects Error_send_activity to start with an err extra holding the exception line and a frame
 * from this test, and the process to be marked killed. The previous handler is restored in finally
 * for other tests.
 */
package com.brinovio.applock.errorlog;

import android.content.Intent;
import android.os.Process;

import com.brinovio.applock.Error_send_activity;
import com.brinovio.applock.Password;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomExceptionHandlerTest {

    @Test
    public void crashOpensErrorReportWithTrace() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared so that any handler present afterwards can only have come from building
        // Password.
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            Robolectric.buildActivity(Password.class).setup();
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            // Drops launches made during setup, so the next started activity is the report.
            app.clearNextStartedActivities();

            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("vault broke"));

            Intent report = app.getNextStartedActivity();
            assertEquals(Error_send_activity.class.getName(), report.getComponent().getClassName());
            String err = report.getStringExtra("err");
            assertTrue(err, err.contains("IllegalStateException: vault broke"));
            // The trace must include this method's frame, since the exception was created here.
            assertTrue(err, err.contains("at " + getClass().getName() + ".crashOpensErrorReportWithTrace"));
            // ShadowProcess records the kill instead of ending the test JVM.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
