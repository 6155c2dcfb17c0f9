/*
 * Launches one activity under Robolectric with native graphics on a fixed 360 by 640 dp xhdpi
 * screen, then reports what it shows. start picks the activity from the activity system property
 * or from the package's launch intent, builds it through setup, and advances the main looper in
 * rounds so posted results land. It then walks the decor view with print and writes a PNG of the
 * drawn view tree.
 */
package com.brinovio.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host: `mvn -q test -Dtest=StartApp` builds the manifest's launcher activity
 * (or the one named by -Dactivity=<class>), prints what the screen says and saves a screenshot to
 * target/screens/. Its name matches no Surefire default include, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent;
        String name = System.getProperty("activity");
        // An unset or empty property falls back to the launcher activity declared in the manifest.
        if (name == null || name.isEmpty()) {
            android.content.Context context = RuntimeEnvironment.getApplication();
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            // A name without a dot is taken as a simple class name in the app's package, so
            // -Dactivity=SettingsActivity becomes com.brinovio.applock.SettingsActivity; a dotted
            // name is used as given.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    name.contains(".") ? name : "com.brinovio.applock." + name);
        }
        // asSubclass throws ClassCastException if the named class is not an Activity, before
        // anything is built.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is handed to the controller so the activity's getIntent returns it, as when
        // started normally.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Background work (app lists, image loads) posts its results to the main looper.
        for (int i = 0; i < 10; i++) {
            // Each round moves the looper clock ahead 100 ms and runs what is due, and the real
            // sleep gives background threads time to post; ten rounds give about one second of
            // each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // A final idle runs anything posted during the last sleep without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + cls.getSimpleName() + ":");
        print(root);
        // The bitmap takes the decor view's laid-out size; at the 2x xhdpi scale, 360 by 640 dp is
        // 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // When basedir is not set, the screens folder is made under the working directory.
        File dir = new File(System.getProperty("basedir", "."), "target/screens");
        dir.mkdirs();
        // The file is named after the activity's simple class name, so a later run of the same
        // activity overwrites its screenshot.
        File file = new File(dir, cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // An INVISIBLE or GONE view ends the walk for its whole subtree, matching what the screen
        // shows.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their labels and contents print too,
        // each indented two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children print depth first in child order, which follows the view tree rather than
        // screen position.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
