/*
 * Exercises the photo and video vault of NewViewpagerTab against files on Robolectric's external
 * storage: hiding through a picker result, then unhiding, deleting, playing and restoring. setUp
 * makes AsyncTask work run inline, empties the static lists shared between tests, builds the
 * activity and writes a 40 by 30 red PNG as the photo. hidePhoto and pickVideo feed a picked file
 * back through receiveResult. selectFirst, unhideFirst and answer press grid items, buttons and
 * dialog buttons. Assertions compare bytes on disk with rows in DatabaseHandler and db_video,
 * including failure cases where the vault file must stay.
 */
package com.brinovio.applock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;

import com.brinovio.applock.database.DatabaseHandler;
import com.brinovio.applock.database.db_video;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /**
     * Rebuilt before each test; the grids checked below are read through static fields of its
     * fragments.
     */
    private NewViewpagerTab activity;
    /**
     * Written fresh in setUp at DCIM/photo.png; tests that unhide expect it back at this same
     * path.
     */
    private File photo;
    /**
     * The photo's bytes as first written, compared with the restored file to prove the round trip
     * is exact.
     */
    private byte[] photoBytes;

    @Before
    public void setUp() throws IOException {
        // Runs each AsyncTask's background work on the calling thread at once; results it posts
        // back to the main looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // A tap that opens the viewer leaves its photo in these shared lists for the next test.
        NewViewpagerTab.arrayList_image.clear();
        // encrypedpath is a static list too, cleared for the same reason before the activity is
        // built.
        CustomGalleryFragment.encrypedpath.clear();
        activity = Robolectric.buildActivity(NewViewpagerTab.class).setup().get();
        idle();
        // mkdirs creates the DCIM folder if needed before the file is written.
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Read back from disk rather than kept from the Bitmap, so later checks compare against
        // the real file byte for byte.
        photoBytes = Files.readAllBytes(photo.toPath());
    }

    private static void idle() {
        // Moves the main looper's clock ahead one second and runs everything due, delayed posts as
        // well as immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String hidePhoto() {
        // The assertion fails the test early if Add opens anything other than AlbumSelectActivity.
        activity.findViewById(R.id.btnAdd).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Image> images = new ArrayList<Image>();
        images.add(new Image(photo.getPath()));
        // The picker's answer is a parcelable list under the images key holding the one photo
        // path; receiveResult delivers it to the activity for the same request.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("images", images));
        idle();
        // Returns the vault path recorded for the original path, which reads unknown once no row
        // exists.
        return new DatabaseHandler(activity).getEncryptedPath(photo.getPath());
    }

    /** Selects the grid's first item and unhides the selection. */
    private void unhideFirst(GridView grid) {
        selectFirst(grid);
        // btnGalleryOk acts only on the selected items of the shown tab, as the deselecting test
        // shows.
        activity.findViewById(R.id.btnGalleryOk).performClick();
        idle();
    }

    private void selectFirst(GridView grid) {
        // The long press goes straight to the grid's listener, followed by a normal click on the
        // same cell. After both, item 0 counts as selected, and another click on it clears it, as
        // the deselecting test relies on.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        idle();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
    }

    @Test
    public void addingPhotoEncryptsItAndShowsItInTheGrid() throws IOException {
        // The vault path comes from the database row, so this also proves a row was written for
        // the original path.
        File encrypted = new File(hidePhoto());

        // Hiding moves the photo: the original is gone, and the vault file's bytes differ from the
        // PNG.
        assertFalse(photo.exists());
        assertTrue(encrypted.exists());
        assertFalse(Arrays.equals(photoBytes, Files.readAllBytes(encrypted.toPath())));
        GridView grid = CustomGalleryFragment.gridGallery;
        assertEquals(1, grid.getAdapter().getCount());
        // The first cell's image view must hold a BitmapDrawable once the looper has run.
        ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.imgQueue);
        assertTrue(cell.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void unhidePhotoWritesOriginalBackAndRemovesRow() throws IOException {
        File encrypted = new File(hidePhoto());
        unhideFirst(CustomGalleryFragment.gridGallery);

        // Unhiding must restore the exact original bytes, delete the vault file and leave no row,
        // so the lookup reads unknown.
        assertArrayEquals(photoBytes, Files.readAllBytes(photo.toPath()));
        assertFalse(encrypted.exists());
        assertEquals("unknown", new DatabaseHandler(activity).getEncryptedPath(photo.getPath()));
    }

    @Test
    public void deletePhotoRemovesEncryptedFileAndRow() {
        File encrypted = new File(hidePhoto());
        selectFirst(CustomGalleryFragment.gridGallery);
        // Delete acts on the selection and must remove both the vault file and the row, without
        // writing the original back.
        activity.findViewById(R.id.btnDel).performClick();
        idle();

        assertFalse(encrypted.exists());
        assertFalse(photo.exists());
        assertTrue(new DatabaseHandler(activity).ListOriginalPath().isEmpty());
    }

    /** Hides Movies/name, whose bytes are its name, through the Videos tab's picker. */
    private File hideVideo(String name) throws IOException {
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        video.getParentFile().mkdirs();
        // The contents are just the name's bytes, so each video can be told apart by its bytes
        // after unhiding.
        Files.write(video.toPath(), name.getBytes());
        // The shadow retriever answers only for this path: a 64 by 48 video lasting 1000 ms, with
        // one frame at 500000 microseconds, which is half a second.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return pickVideo(video);
    }

    private File pickVideo(File video) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        activity.findViewById(R.id.btnAdd).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picked video comes back as a file URI in the result's data, not as an extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        idle();
        return video;
    }

    /** Presses a button of the shown question (an AppCompat AlertDialog). */
    private static void answer(int button) {
        // Takes the first AppCompat AlertDialog that is still showing among those Robolectric has
        // seen; framework dialogs are passed over.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(button).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no question shown");
    }

    @Test
    public void videoIsHiddenInDbVideoAndUnhiddenTheSameWay() throws IOException {
        File video = hideVideo("clip.mp4");
        // Video rows live in db_video, not in DatabaseHandler.
        File encrypted = new File(new db_video(activity).getEncryptedPathVideo(video.getPath()));
        assertFalse(video.exists());
        assertTrue(encrypted.exists());
        assertEquals(1, HideVideoFragment.gridGalleryVideo.getAdapter().getCount());

        unhideFirst(HideVideoFragment.gridGalleryVideo);

        // Unhiding writes the name's bytes back at the original path and drops the row, so the
        // lookup reads unknown.
        assertArrayEquals("clip.mp4".getBytes(), Files.readAllBytes(video.toPath()));
        assertFalse(encrypted.exists());
        assertEquals("unknown", new db_video(activity).getEncryptedPathVideo(video.getPath()));
    }

    @Test
    public void returningFromThePlayerRemovesTheTemporaryCopy() throws IOException {
        hideVideo("clip.mp4");
        GridView grid = HideVideoFragment.gridGalleryVideo;
        // A plain click outside selection mode asks whether to play the video; the positive answer
        // starts a player for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);

        // The player's data URI points at a decrypted copy whose bytes match the original video.
        ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        File copy = new File(player.intent.getData().getPath());
        assertArrayEquals("clip.mp4".getBytes(), Files.readAllBytes(copy.toPath()));
        // Coming back from the player, even cancelled, must delete that copy; the check runs right
        // after receiveResult, with no idle.
        shadowOf(activity).receiveResult(player.intent, Activity.RESULT_CANCELED, null);
        assertFalse(copy.exists());
    }

    @Test
    public void noToPlayingThenUnhidingAnotherVideoRestoresThatVideo() throws IOException {
        File first = hideVideo("first.mp4");
        File second = hideVideo("second.mp4");
        GridView grid = HideVideoFragment.gridGalleryVideo;
        // Clicking the second video and answering No must not leave it chosen, so the unhide that
        // follows restores only the first video and the second stays in the vault.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        answer(DialogInterface.BUTTON_NEGATIVE);
        unhideFirst(grid);

        assertArrayEquals("first.mp4".getBytes(), Files.readAllBytes(first.toPath()));
        assertFalse(second.exists());
        assertTrue(new File(new db_video(activity).getEncryptedPathVideo(second.getPath())).exists());
    }

    @Test
    public void restoringLostPhotosPutsTheirBytesInTheBackupFolder() throws IOException {
        // A file placed in .DoNotDelete_Applock before the activity starts leads to a restore
        // question on start-up.
        File backup = new File(Environment.getExternalStorageDirectory(), ".DoNotDelete_Applock/DNT_IMG1.dnt");
        backup.getParentFile().mkdirs();
        Files.write(backup.toPath(), photoBytes);
        // A second activity is built so its start-up sees the file written after setUp built the
        // first one.
        Robolectric.buildActivity(NewViewpagerTab.class).setup();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);

        // Restoring must move the bytes unchanged into BackupImages_Applock as exactly one file
        // and remove the original file.
        File[] restored = new File(Environment.getExternalStorageDirectory(), "BackupImages_Applock").listFiles();
        assertEquals(1, restored.length);
        assertArrayEquals(photoBytes, Files.readAllBytes(restored[0].toPath()));
        assertFalse(backup.exists());
    }

    @Test
    public void unhidingAPhotoGivesBackItsOwnFile() throws IOException {
        // Replaces the red PNG with a 1600 by 1200 JPEG, so unhiding must return these exact bytes
        // rather than any re-encoded image.
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        hidePhoto();
        unhideFirst(CustomGalleryFragment.gridGallery);

        assertArrayEquals(jpeg, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void withoutTheCipherProviderPhotosStayWhereTheyAre() throws IOException {
        // The provider registered as BC is kept so it can be put back, since removing it changes
        // the provider list for the whole process.
        Provider bc = Security.getProvider("BC");
        try {
            Security.removeProvider("BC");
            // With the provider gone, hiding must leave the photo where it is, with unchanged
            // bytes.
            hidePhoto();
            assertArrayEquals(photoBytes, Files.readAllBytes(photo.toPath()));

            Security.addProvider(bc);
            // Hidden again with the provider present, then unhidden without it: the vault file
            // must survive the unhide that cannot complete.
            File encrypted = new File(hidePhoto());
            Security.removeProvider("BC");
            unhideFirst(CustomGalleryFragment.gridGallery);
            assertTrue(encrypted.exists());
        } finally {
            // Re-adds the provider only if it is absent, whichever step above failed, so later
            // tests still have it.
            if (Security.getProvider("BC") == null) Security.addProvider(bc);
        }
    }

    @Test
    public void unhidingADamagedPhotoKeepsItsVaultFile() throws IOException {
        File encrypted = new File(hidePhoto());
        // Overwriting the vault file with seven plain bytes makes it unreadable; unhiding must
        // keep the vault file and write no original.
        Files.write(encrypted.toPath(), "damaged".getBytes());
        unhideFirst(CustomGalleryFragment.gridGallery);

        assertTrue(encrypted.exists());
        assertFalse(photo.exists());
    }

    @Test
    public void unhidingAPhotoWhoseFolderIsGoneKeepsItHidden() {
        File encrypted = new File(hidePhoto());
        // File.delete removes a folder only when it is empty, so this also confirms hiding left
        // nothing else in DCIM.
        assertTrue(photo.getParentFile().delete());
        unhideFirst(CustomGalleryFragment.gridGallery);

        assertTrue(encrypted.exists());
    }

    @Test
    public void unhidingAVideoWhoseFolderIsGoneKeepsItHidden() throws IOException {
        File video = hideVideo("clip.mp4");
        File encrypted = new File(new db_video(activity).getEncryptedPathVideo(video.getPath()));
        // The original's folder is removed before unhiding; the vault file must stay.
        assertTrue(video.getParentFile().delete());
        unhideFirst(HideVideoFragment.gridGalleryVideo);

        assertTrue(encrypted.exists());
    }

    @Test
    public void aVideoWithNoThumbnailIsStillHidden() throws IOException {
        // No metadata or frame is registered for this path, so the retriever has nothing to give;
        // hiding must still finish.
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/noframe.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), "noframe".getBytes());
        // pickVideo is called directly to skip the metadata setup in hideVideo.
        pickVideo(video);

        assertFalse(video.exists());
        assertEquals(1, HideVideoFragment.gridGalleryVideo.getAdapter().getCount());
    }

    @Test
    public void deselectingTheFirstOfTwoVideosUnhidesOnlyTheSecond() throws IOException {
        File first = hideVideo("first.mp4");
        File second = hideVideo("second.mp4");
        GridView grid = HideVideoFragment.gridGalleryVideo;
        // selectFirst chooses item 0, clicking 1 adds the second video, and clicking 0 again
        // removes the first, so only the second is selected.
        selectFirst(grid);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        activity.findViewById(R.id.btnGalleryOk).performClick();
        idle();

        assertArrayEquals("second.mp4".getBytes(), Files.readAllBytes(second.toPath()));
        assertFalse(first.exists());
    }

    @Test
    public void imageviewpagerShowsTheHiddenPhoto() {
        hidePhoto();
        GridView grid = CustomGalleryFragment.gridGallery;
        // A plain click on a photo outside selection mode starts the viewer directly, with no
        // question.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();

        // The viewer is built from the captured intent, as if the click had launched it.
        Robolectric.buildActivity(Imageviewpager.class, viewer).setup();
        idle();

        ImageView image = (ImageView) Imageviewpager.mParallaxViewPager.findViewById(R.id.item_img);
        // assertSame demands the very Bitmap held in CustomGalleryFragment.drawables, not an equal
        // copy.
        assertSame(CustomGalleryFragment.drawables.get(0), ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
