/*
 * Checks the lock and vault SQLite helpers on the application context: a PIN saved after the
 * pattern helper opened the file first, onUpgrade leaving each helper's tables empty, and a hidden
 * photo row without an image. Helpers are built anew for each read, so checks see stored rows, not
 * object state.
 */
package com.brinovio.applock.database;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LockDatabasesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pinIsStoredWhenThePatternHelperOpenedTheFileFirst() {
        assertEquals("unknown", new Db_pattern(app).getPattern("1"));
        new Db_password(app).Insert_password("1234");
        assertEquals("1234", new Db_password(app).getPassword("1"));
    }

    @Test
    public void eachHelperUpgradesToEmptyTables() {
        for (SQLiteOpenHelper helper : new SQLiteOpenHelper[]{new Db_password(app), new Db_pattern(app),
                new DatabaseHandler(app), new DbHelper(app)}) {
            // Versions 1 and 2 are passed directly, whatever version the helper declares.
            helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        }
        assertEquals("unknown", new Db_password(app).getPassword("1"));
        assertEquals("unknown", new Db_pattern(app).getPattern("1"));
        assertEquals(0, new DbHelper(app).getImagesCount());
    }

    @Test
    public void hiddenPhotoWhoseImageIsNotYetSetReadsAsNoImage() {
        DatabaseHandler db = new DatabaseHandler(app);
        db.addEncryptedPath("/enc/a.jpg", "/sdcard/DCIM/a.jpg");
        // A row added without an image reads back as a single null entry.
        assertEquals(Collections.singletonList(null), db.getImage());
    }
}
