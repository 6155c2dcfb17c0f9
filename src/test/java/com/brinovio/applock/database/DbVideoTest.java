/*
 * Round-trips rows through db_video on the application context: two hidden videos are added, each
 * lookup by original path is checked, then one row is deleted by its vault path. The second path
 * holds a space and an apostrophe, which queries built from it must still match.
 */
package com.brinovio.applock.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbVideoTest {

    @Test
    public void hiddenVideoRoundTrip() {
        db_video db = new db_video(RuntimeEnvironment.getApplication());
        String clip = "/sdcard/DCIM/Bob's clip.mp4";
        db.addEncryptedPath_video("/enc/a.dbs", "/sdcard/DCIM/a.mp4", "/thumb/a.jpg");
        db.addEncryptedPath_video("/enc/b.dbs", clip, "/thumb/b.jpg");

        // Both lists come back in insertion order.
        assertEquals(Arrays.asList("/sdcard/DCIM/a.mp4", clip), db.ListOriginalPath_video());
        assertEquals(Arrays.asList("/thumb/a.jpg", "/thumb/b.jpg"), db.ListThumbnailPath());
        assertArrayEquals(new String[]{clip}, db.getOriginalPathVideo(clip));
        assertEquals("/enc/b.dbs", db.getEncryptedPathVideo(clip));
        assertEquals("/enc/b.dbs", db.getEncryptedDbsVideo(clip));
        assertEquals("/thumb/b.jpg", db.getthumbnail(clip));

        db.deleteRow("/enc/b.dbs");
        assertEquals(Collections.singletonList("/sdcard/DCIM/a.mp4"), db.ListOriginalPath_video());
        // After the delete, lookups for the removed path yield unknown rather than null.
        assertEquals("unknown", db.getEncryptedPathVideo(clip));
    }
}
