/*
 * Keeps a grid of hidden videos and moves picked videos into and out of a hidden folder on
 * external storage, recording each one in db_video. Picked videos arrive in onActivityResult,
 * where EncryptAsyncTask byte-copies each into .EncryptFile_Applock with a JPEG thumbnail in
 * .thumbnail_Applock, stores the three paths, removes the source, and then MainAsyncTask reloads
 * the lists from the database and rebuilds the adapter. Taps and long presses fill index-aligned
 * static selection lists on NewViewpagerTab plus encryptDbsVideo here; the delete, restore and
 * play tasks read those lists and clear them afterwards. Static fields such as mactivity must be
 * set by a task constructor before the methods that use them run.
 */
package com.brinovio.applock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinovio.applock.database.db_video;
import com.brinovio.applock.listviewpackage.photo.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HideVideoFragment extends Fragment {

    /**
     * Request code that onActivityResult matches to treat the result as a video pick.
     */
    static final int REQUEST_CODE_VIDEO_PICKER = 99;
    RelativeLayout lyout_novideo;
    /**
     * Scratch values from the most recent database lookups for the tapped item; each tap
     * overwrites them before they are copied into the selection lists.
     */
    private String cnt_thumb, encode, Thumbnailencode, Dbsencode;
    /**
     * Path of the temporary playable copy made by decryptTempVideo; playVideo opens it and the
     * STOP branch of onActivityResult deletes it. When several items are selected it holds only
     * the last copy made.
     */
    public static String DEc_Path;
    /**
     * 0 outside selection mode; the first long press sets it to 1, and the delete and restore
     * tasks reset it to 0.
     */
    public static int selectionMode = 0;
    private int ch;
    /**
     * Selected count as text, shown as "<count> Selected" in the selection bar.
     */
    public static String cntVideo = "0";
    RelativeLayout galleryrelative;
    /**
     * Set true by the first long press; while true, the long-press handler skips its body and only
     * returns false.
     */
    public static Boolean longclick = false;
    private File vaultFile,fileTemp;
    private String selected;
    private String[] selected1;
    db_video db;
    /**
     * Shared by the static helpers and by methods that run without a fragment context; each task
     * constructor except MainAsyncTask assigns it, so getRealPathFromURI, scanFile and playVideo
     * need one of those tasks to have been created first.
     */
    private static android.app.Activity mactivity;
    public static ProgressDialog progressDialog;
    byte[] key;
    private Menu menu;
    public static MenuItem menuItemeditVideo,menuItemdelVideo,menuItemunhideVideo;
    /**
     * Request code for the player launched by playVideo; onActivityResult matches it to remove the
     * temporary copy.
     */
    public static final int STOP = 0x00000017;
    View rootView;
    private HideVideoAdapter adapter;

    public static GridView gridGalleryVideo;
    public static String path;

    /**
     * Thumbnail paths loaded by init; the adapter sizes the grid from this list, so position n
     * here must match position n in originalPathList.
     */
    public static ArrayList<String> arrayListThumbnil = new ArrayList<>();
    /**
     * Original video paths loaded by init, looked up by grid position in both click handlers.
     */
    public static ArrayList<String> originalPathList = new ArrayList<>();
    /**
     * Stored-file values from getEncryptedDbsVideo, kept in the same order as
     * NewViewpagerTab.arrayList_video and cleared together with it.
     */
    public static ArrayList<String> encryptDbsVideo = new ArrayList<>();
    private Photo[] mphotos;
    private String thumbnil;
    private MediaController mediaControls;

    /**
     * Deletes the file if it can and swallows any exception; the result is true whether or not
     * anything was removed.
     */
    public static boolean deleteFile(String filePath) {
        try {
            new File(filePath).delete();
        } catch (Exception e) {
        }
        return true;
    }

    public static String getRealPathFromURI(Uri contentUri) {
        String path;

        Cursor cursor = mactivity.getContentResolver().query(contentUri, null,
                null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            if (cursor != null) cursor.close();
            path = contentUri.getPath();
        }

        return path;

    }

    /**
     * Runs on MainAsyncTask's background thread. It replaces the static path lists with fresh
     * database results, writes their count to the "CNT_Video" preference that onCreateOptionsMenu
     * parses, and attaches the grid listeners. When the count is "0", it empties the shared
     * selection lists so no stale entries remain.
     */
    private void init(final android.app.Activity activity) {

        db = new db_video(activity);
        originalPathList = db.ListOriginalPath_video();
        arrayListThumbnil = db.ListThumbnailPath();

        cnt_thumb = String.valueOf(arrayListThumbnil.size());
        Password.SavePreferences(activity, "CNT_Video", "" + cnt_thumb);
        if (cnt_thumb.equalsIgnoreCase("0")) {
            NewViewpagerTab.arrayList_video.clear();
            NewViewpagerTab.encryptThumbnail.clear();
            NewViewpagerTab.encryptpath.clear();
        }

        gridGalleryVideo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {

                // Only the first long press does anything: it clears any earlier selection and
                // swaps the toolbar for the selection bar.
                if (!longclick) {
                    selectionMode = 0;
                    NewViewpagerTab.arrayList_video.clear();
                    longclick = true;
                    NewViewpagerTab.longPress.setVisibility(View.VISIBLE);
                    NewViewpagerTab.toolbar.setVisibility(View.INVISIBLE);

                    if (originalPathList.get(position) != null) {
                        // selectionMode was set to 0 just above, so this branch runs: it enters
                        // mode 1, shows the footer and installs a new adapter with the check
                        // overlay hidden.
                        if (selectionMode == 0) {
                            selectionMode = 1;
                            NewViewpagerTab.longPress.setVisibility(View.VISIBLE);
                                NewViewpagerTab.lyout_footer.setVisibility(View.VISIBLE);
                                db = new db_video(activity);

                                adapter = new HideVideoAdapter(false, originalPathList, activity, arrayListThumbnil);
                                gridGalleryVideo.setAdapter(adapter);

                        }else{
                            db = new db_video(activity);
                            selected = originalPathList.get(position);
                            selected1 = db.getOriginalPathVideo(selected);

                            StringBuffer tempStr = new StringBuffer();
                            for (int i = 0; i < selected1.length; i++) {
                                tempStr.append(selected1[i]);
                            }
                            selected = tempStr.toString();
                            db = new db_video(activity);
                            NewViewpagerTab.arrayList_video.add(selected.toString());
                            encode = db.getEncryptedPathVideo(selected);
                            NewViewpagerTab.encryptpath.add(encode);
                            Dbsencode = db.getEncryptedDbsVideo(selected);
                             encryptDbsVideo.add(Dbsencode);
                            Thumbnailencode = db.getthumbnail(selected);
                            NewViewpagerTab.encryptThumbnail.add(Thumbnailencode);
                            Alert_Show(selected, activity);
                        }
                    }
                }
                // Returning false leaves the long-click event unconsumed.
                return false;
            }
        });

        gridGalleryVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The holder was stored by HideVideoAdapter.getView, which lets the handler show
                // or hide this cell's check overlay directly.
                HideVideoAdapter.ViewHolderVideo holder = (HideVideoAdapter.ViewHolderVideo) view.getTag();

                if (originalPathList.get(position) != null) {

                    db = new db_video(activity);
                    selected = originalPathList.get(position);
                    // The database returns the original path as an array of strings; joining it
                    // gives the single key used for every later lookup and comparison.
                    selected1 = db.getOriginalPathVideo(selected);

                    StringBuffer tempStr = new StringBuffer();
                    for (String aSelected1 : selected1) {
                        tempStr.append(aSelected1);
                    }
                    selected = tempStr.toString();

                    // 1 when the path is already selected, 0 otherwise; this picks between adding
                    // and removing below.
                    ch = checked(selected.toString());
                    // A visible selection bar means selection mode, and each tap toggles the item
                    // in the four parallel lists.
                    if (NewViewpagerTab.longPress.getVisibility() == View.VISIBLE) {
                        if (ch == 0) {
                            holder.lyout_check.setVisibility(View.VISIBLE);
                            db = new db_video(activity);
                            NewViewpagerTab.arrayList_video.add(selected.toString());
                            encode = db.getEncryptedPathVideo(selected);
                            NewViewpagerTab.encryptpath.add(encode);
                            Dbsencode = db.getEncryptedDbsVideo(selected);
                            encryptDbsVideo.add(Dbsencode);
                            Thumbnailencode = db.getthumbnail(selected);
                            NewViewpagerTab.encryptThumbnail.add(Thumbnailencode);
                        } else {
                            holder.lyout_check.setVisibility(View.GONE);
                            // remove(Object) drops the first equal element from each list, so
                            // selecting A then B and tapping A again leaves [B] in all four lists.
                            NewViewpagerTab.arrayList_video.remove(selected);
                            NewViewpagerTab.encryptpath.remove(db.getEncryptedPathVideo(selected));
                            encryptDbsVideo.remove(db.getEncryptedDbsVideo(selected));
                            NewViewpagerTab.encryptThumbnail.remove(db.getthumbnail(selected));
                        }
                        cntVideo = String.valueOf(NewViewpagerTab.arrayList_video.size());
                        // When the last item is deselected, all four lists are emptied outright,
                        // which also drops any entries the value-based removals missed.
                        if (cntVideo.equalsIgnoreCase("0")) {
                            NewViewpagerTab.arrayList_video.clear();
                            NewViewpagerTab.encryptpath.clear();
                            encryptDbsVideo.clear();
                            NewViewpagerTab.encryptThumbnail.clear();
                        }
                        NewViewpagerTab.textView.setText(cntVideo + " Selected");
                        if (NewViewpagerTab.arrayList_video.size() > 0) {
                            NewViewpagerTab.lyout_footer.setVisibility(View.VISIBLE);
                        } else {
                            NewViewpagerTab.lyout_footer.setVisibility(View.GONE);

                        }
                    } else {
                        // Outside selection mode the tapped item becomes the only entry in the
                        // lists, and the dialog asks whether to play it; answering No empties the
                        // lists again.
                        db = new db_video(activity);
                        NewViewpagerTab.arrayList_video.add(selected.toString());
                        encode = db.getEncryptedPathVideo(selected);
                        NewViewpagerTab.encryptpath.add(encode);
                        Dbsencode = db.getEncryptedDbsVideo(selected);
                        encryptDbsVideo.add(Dbsencode);
                        Thumbnailencode = db.getthumbnail(selected);
                        NewViewpagerTab.encryptThumbnail.add(Thumbnailencode);

                        Alert_Show(selected, activity);

                    }
                }

            }
        });
    }

    /**
     * Copies the file byte for byte in 1024-byte chunks and leaves the source in place, so callers
     * delete it themselves. A 2500-byte file takes reads of 1024, 1024 and 452 bytes, then -1 ends
     * the loop. It returns false on any exception, including a missing source, and callers use
     * that result to skip the item.
     */
    private boolean moveFile(String oldLocation, String newLocation) {

        try {

            InputStream in = new FileInputStream(oldLocation);
            OutputStream out = new FileOutputStream(newLocation);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            return true;

        } catch (FileNotFoundException fnfe1) {
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Asks the media scanner to scan the path. When flag is true and the scan yields a content
     * URI, that entry is deleted from the content resolver, so the gallery stops listing the
     * video.
     */
    private void scanFile(String path, final boolean flag) {
        try {
            MediaScannerConnection.scanFile(mactivity, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            if (flag) {
                                if (uri != null) {
                                    mactivity.getContentResolver().delete(uri, null,
                                            null);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Asks whether to play the item the click handler has just put into the selection lists. The
     * dialog cannot be cancelled, so one of the two buttons always decides what happens to those
     * lists.
     */
    public void Alert_Show(String selected, final android.app.Activity activity) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setCancelable(false);
        builder1.setMessage("Do you want to play video?");

        builder1.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // PlayVideoAsyncTask reads the selection lists filled just before this dialog was
                // shown.
                new PlayVideoAsyncTask(activity).execute();

            }
        });

        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining empties the lists so the next tap starts from an empty selection.
                NewViewpagerTab.arrayList_video.clear();
                NewViewpagerTab.encryptpath.clear();
                encryptDbsVideo.clear();
                NewViewpagerTab.encryptThumbnail.clear();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * Hides each path in NewViewpagerTab.selectePath, which already holds file paths, so no URI
     * lookup is needed. A failure while writing the thumbnail or creating the stored file skips
     * that item through continue, and a failed copy skips it without a database row and keeps the
     * source. Unlike EncryptAsyncTask it does not run scanFile.
     */
    public void IntentVideo() {
        for (int i = 0; i < NewViewpagerTab.selectePath.size(); i++) {
            try {
                path = NewViewpagerTab.selectePath.get(i);
                Bitmap bmThumbnail;
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // createVideoThumbnail can return null for a file it cannot decode; bos then stays
                // empty and an empty .jpg is written.
                if (bmThumbnail != null) bmThumbnail.compress(Bitmap.CompressFormat.JPEG, 40, bos);
                // One millisecond timestamp names both the thumbnail (thumb<stamp>test.jpg) and
                // the stored copy (Encrypted_VID<stamp>.dbs), so the two files of one video share
                // a stamp.
                String timeStamp2 = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS")
                        .format(new Date());
                File path1 = new File(Environment.getExternalStorageDirectory() + "/" + ".thumbnail_Applock" + "");

                if (!path1.exists()) {
                    path1.mkdirs();
                }

                File fileIMG = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), "/" + ".thumbnail_Applock" + "/thumb"
                        + timeStamp2 + "test.jpg");

                fileIMG.createNewFile();
                FileOutputStream fo = new FileOutputStream(fileIMG);
                fo.write(bos.toByteArray());
                fo.close();
                thumbnil = fileIMG.getAbsolutePath();


                File outputDir = new File(Environment.getExternalStorageDirectory() + "/" + ".EncryptFile_Applock" + "");

                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                vaultFile = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), "/" + ".EncryptFile_Applock" + "/Encrypted_VID"
                        + timeStamp2 + ".dbs");
                vaultFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            // The database row is written and the source deleted only after a successful copy, so
            // a failed copy leaves the original where it was.
            if (!moveFile(path, vaultFile.getAbsolutePath())) continue;

            db = new db_video(mactivity);
            db.addEncryptedPath_video(vaultFile.getAbsolutePath(), path,thumbnil);

            File files = new File(path);
            files.delete();
        }

        NewViewpagerTab.selectePath.clear();
        NewViewpagerTab.arrayList_video.clear();

    }

    /**
     * Returns 1 if idx matches any entry of NewViewpagerTab.arrayList_video ignoring case,
     * otherwise 0, including when the list is empty. For example "/A.mp4" matches "/a.mp4".
     */
    public int checked(String idx) {
        int a = 0;


        if (NewViewpagerTab.arrayList_video.size() != 0) {
            for (int i = 0; i < NewViewpagerTab.arrayList_video.size(); i++) {
                if (idx.equalsIgnoreCase(NewViewpagerTab.arrayList_video.get(i))) {
                    a = 1;
                    return a;
                }
            }
            return a;
        } else {
            return a;
        }
    }


    /**
     * Restores each selected video by copying encryptpath[i] back to arrayList_video[i], which
     * relies on the lists being index-aligned. After a good copy it deletes the stored file and
     * its thumbnail, broadcasts a scan of the restored path so the gallery picks it up, and
     * deletes the database row keyed by the stored path. A failed copy skips the index and keeps
     * the stored file and its row. It empties all selection lists at the end.
     */
    public void decryptFile(android.app.Activity activity) {

        for (int i = 0; i < NewViewpagerTab.encryptpath.size(); i++) {
            if (NewViewpagerTab.arrayList_video != null && NewViewpagerTab.arrayList_video.size() != 0) {

                File fileFrom = new File(NewViewpagerTab.encryptpath.get(i));
                if (!moveFile(fileFrom.getAbsolutePath(), NewViewpagerTab.arrayList_video.get(i))) continue;
                String encrypt = NewViewpagerTab.encryptpath.get(i);
                File delete = new File(encrypt);
                delete.delete();

                encrypt = NewViewpagerTab.encryptThumbnail.get(i);
                File thumb = new File(encrypt);
                thumb.delete();


                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(NewViewpagerTab.arrayList_video.get(i))));
                activity.sendBroadcast(scanIntent);
                db = new db_video(activity);
                db.deleteRow(NewViewpagerTab.encryptpath.get(i));
            }

        }

        NewViewpagerTab.arrayList_video.clear();
        NewViewpagerTab.encryptpath.clear();
        NewViewpagerTab.encryptThumbnail.clear();
        encryptDbsVideo.clear();
        arrayListThumbnil.clear();


    }

    /**
     * Copies each selected stored video to a new Temp_VID<stamp>.mp4 under .TempVideo_Applock and
     * points DEc_Path at it. The .mp4 name is what playVideo passes to guessContentTypeFromName to
     * pick the MIME type. If createNewFile fails, the copy is still attempted, because
     * FileOutputStream creates the file itself.
     */
    public void decryptTempVideo() {

        for (int i = 0; i < NewViewpagerTab.encryptpath.size(); i++) {
            if (NewViewpagerTab.arrayList_video.size() > 0) {
                File outputDir = new File(Environment.getExternalStorageDirectory() + "/" + ".TempVideo_Applock" + "");

                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS")
                        .format(new Date());

                fileTemp = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), "/" + ".TempVideo_Applock" + "/Temp_VID"
                        + timeStamp + ".mp4");

                try {
                    fileTemp.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                db = new db_video(mactivity);
                File fromFile = new File(NewViewpagerTab.encryptpath.get(i));
                DEc_Path = fileTemp.getAbsolutePath();
                moveFile(fromFile.getAbsolutePath(), DEc_Path);

            }

        }

        // The selection is emptied once the copy is made, so the list of hidden videos is no
        // longer needed for playback.
        NewViewpagerTab.arrayList_video.clear();
        NewViewpagerTab.encryptpath.clear();
        encryptDbsVideo.clear();
        NewViewpagerTab.encryptThumbnail.clear();


    }

    public void deleteVideo(android.app.Activity activity) {

        for (int i = 0; i < NewViewpagerTab.encryptpath.size(); i++) {

        }
    }

    public HideVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A multi-select pick arrives as ClipData with one item per video; a single pick has no
        // clip and uses getData. So three picked videos give a clip count of 3 and three Photo
        // objects, and a single pick gives an array of one.
        if (requestCode == REQUEST_CODE_VIDEO_PICKER && resultCode == Activity.RESULT_OK) {
            android.content.ClipData clip = data.getClipData();
            Photo[] photos = new Photo[clip != null ? clip.getItemCount() : 1];
            for (int i = 0; i < photos.length; i++) {
                photos[i] = new Photo(clip != null ? clip.getItemAt(i).getUri() : data.getData());
            }
            new EncryptAsyncTask(getActivity(), photos).execute();
        } else if (requestCode == STOP) {
            // the player returned, remove the temporary decrypted copy
            deleteFile(DEc_Path);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the menu items in static fields so other classes can toggle them. The edit item is
     * hidden while the stored count is 0. parseInt needs "CNT_Video" to hold a number, which init
     * writes as a decimal string.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        inflater.inflate(R.menu.hidevideo, menu);
        menuItemeditVideo = menu.findItem(R.id.editVideo);
        menuItemdelVideo = menu.findItem(R.id.deleteVideo);
        menuItemunhideVideo = menu.findItem(R.id.unhideVideo);

        if (Integer.parseInt(Password.getpreferences(getActivity(), "CNT_Video")) == 0) {
            menuItemeditVideo.setVisible(false);
        } else {
            menuItemeditVideo.setVisible(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid first shows whatever the static lists hold now, which may be from an earlier
        // load; MainAsyncTask replaces the adapter once init has reloaded the lists.
        rootView = inflater.inflate(R.layout.gallery_video,
                container, false);
        lyout_novideo = (RelativeLayout) rootView.findViewById(R.id.lyout_novideo);
        // placeholder key
        key = new byte[24];

        gridGalleryVideo = (GridView) rootView.findViewById(R.id.gridGalleryVideo);
        galleryrelative = (RelativeLayout) rootView.findViewById(R.id.GalleryRelativeVideo);
        HideVideoAdapter adapter = new HideVideoAdapter(false, originalPathList, getActivity(), arrayListThumbnil);
        gridGalleryVideo.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each time the view is created, the database load starts again. The MediaController is
     * created only once per fragment instance.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new MainAsyncTask(getActivity()).execute();
        if (mediaControls == null) {
            mediaControls = new MediaController(getActivity());

        }


    }

    /**
     * Opens the file with any app that handles ACTION_VIEW, with the MIME type guessed from the
     * file name. The request code is STOP, the one onActivityResult matches to delete DEc_Path. A
     * missing file only shows a toast.
     */
    public void playVideo(String path) {
        File file = new File(path);

        if (file.exists()) {

            Uri fileuri = Uri.fromFile(file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(fileuri, URLConnection.guessContentTypeFromName(fileuri.toString()));
            mactivity.startActivityForResult(intent, STOP);
        } else {

            Toast.makeText(getActivity(), "Video file does not exist", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the hidden-video lists behind a modal progress dialog that cannot be cancelled, with
     * init doing the database work off the UI thread. The delete, restore and hide tasks run it
     * after they finish so the grid reflects their changes.
     */
    public class MainAsyncTask extends AsyncTask<Void, Integer, Void> {
        Activity mContext;

        View view;

        public MainAsyncTask(Activity context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(mContext, "Waiting...",
                    "Please wait few seconds...", true, false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            init(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (NewViewpagerTab.menuItemdel != null && !NewViewpagerTab.menuItemdel.isVisible()) {
            }
            // A new adapter is needed because init assigned new list objects to the static fields,
            // and the previous adapter still references the old ones.
            adapter = new HideVideoAdapter(false, originalPathList, mContext, arrayListThumbnil);
            gridGalleryVideo.setAdapter(adapter);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // An empty list hides the grid.
                if (originalPathList.size() > 0) {
                    gridGalleryVideo.setVisibility(View.VISIBLE);
                } else {

                    gridGalleryVideo.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Deletes each selected hidden video. For every index it removes the database row and the
     * stored file, then broadcasts a scan of the original path so the media index refreshes. It
     * empties the selection and thumbnail lists, then reloads the grid on completion.
     */
    public class DeleteAsyncTask extends AsyncTask<Void, Integer, Void> {
        View view;

        public DeleteAsyncTask(Activity context) {
            mactivity = context;
        }

        @Override
        protected void onPreExecute() {
            Dialog.showProgressDialog("Deleting...", mactivity);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.i("encrypth_Applock", "" + NewViewpagerTab.encryptpath.size());
            for (int i = 0; i < NewViewpagerTab.encryptpath.size(); i++) {
                // Index i reads encryptpath and arrayList_video together, so the loop relies on
                // the two lists being the same length and in the same order.
                if (NewViewpagerTab.arrayList_video != null && NewViewpagerTab.arrayList_video.size() != 0) {
                    db = new db_video(mactivity);
                    db.deleteRow(NewViewpagerTab.encryptpath.get(i));
                    File file = new File(NewViewpagerTab.encryptpath.get(i));
                    file.delete();

                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(new File(NewViewpagerTab.arrayList_video.get(i))));
                    mactivity.sendBroadcast(scanIntent);
                }
            }
            NewViewpagerTab.arrayList_video.clear();
            NewViewpagerTab.encryptpath.clear();
            NewViewpagerTab.encryptThumbnail.clear();
            encryptDbsVideo.clear();
            arrayListThumbnil.clear();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            selectionMode = 0;
            Dialog.hideProgressDialog();
            NewViewpagerTab.arrayList_video.clear();
            new MainAsyncTask(mactivity).execute();
        }
    }


    /**
     * Restores the selected videos off the UI thread, then leaves selection mode and reloads the
     * grid.
     */
    public class DecryptAsyncTask extends AsyncTask<Void, Integer, Void> {
        View view;


        public DecryptAsyncTask(Activity context) {
            mactivity = context;
        }

        @Override
        protected void onPreExecute() {
            Dialog.showProgressDialog("Loading Data...", mactivity);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // decryptFile processes every index and then empties arrayList_video, so this loop
            // re-reads a size of 0 and stops after one call.
            for (int i = 0; i < NewViewpagerTab.arrayList_video.size(); i++) {

                decryptFile(mactivity);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            selectionMode = 0;
            Dialog.hideProgressDialog();
            NewViewpagerTab.arrayList_video.clear();
            new MainAsyncTask(mactivity).execute();
        }
    }


    /**
     * Makes the temporary playable copy in the background, then starts the player on the UI thread
     * with DEc_Path.
     */
    public class PlayVideoAsyncTask extends AsyncTask<Void, Integer, Void> {
        View view;


        public PlayVideoAsyncTask(Activity context) {
            mactivity = context;
        }

        @Override
        protected void onPreExecute() {
            Dialog.showProgressDialog("Loading Data...", mactivity);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            decryptTempVideo();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Dialog.hideProgressDialog();
            playVideo(DEc_Path);
        }
    }



    /**
     * Hides the picked videos. The constructor sets the static mactivity, which getRealPathFromURI
     * and scanFile need, and stores the picks in mphotos for doInBackground.
     */
    public class EncryptAsyncTask extends AsyncTask<Void, Integer, Void> {

        Intent data;

        public EncryptAsyncTask(Activity mactivity, Photo[] selectePathVideo) {
            HideVideoFragment.mactivity = mactivity;
            mphotos = selectePathVideo;

        }

        @Override
        protected void onPreExecute() {
            Dialog.showProgressDialog("Loading Data...", mactivity);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            for (Photo p : mphotos) {
                // Each URI is resolved to a file path first, because the thumbnail, the copy and
                // the deletion all work on paths.
                path = getRealPathFromURI(p.getUri());

                Bitmap bmThumbnail;
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                if (bmThumbnail != null) bmThumbnail.compress(Bitmap.CompressFormat.JPEG, 40, bos);
                String timeStamp2 = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS")
                        .format(new Date());
                File path1 = new File(Environment.getExternalStorageDirectory() + "/" + ".thumbnail_Applock" + "");

                if (!path1.exists()) {
                    path1.mkdirs();
                }

                File fileIMG = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), "/" + ".thumbnail_Applock" + "/thumb"
                        + timeStamp2 + "test.jpg");
                try {
                    fileIMG.createNewFile();
                    FileOutputStream fo = new FileOutputStream(fileIMG);
                    fo.write(bos.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                thumbnil = fileIMG.getAbsolutePath();

                File outputDir = new File(Environment.getExternalStorageDirectory() + "/" + ".EncryptFile_Applock" + "");

                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                vaultFile = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), "/" + ".EncryptFile_Applock" + "/Encrypted_VID"
                        + timeStamp2 + ".dbs");
                try {
                    // A failed createNewFile is only logged; moveFile's output stream creates the
                    // file anyway, and a failed copy skips the item below.
                    vaultFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!moveFile(path, vaultFile.getAbsolutePath())) continue;

                db = new db_video(mactivity);
                db.addEncryptedPath_video(vaultFile.getAbsolutePath(), path,thumbnil);

                // The source is deleted first, then scanFile with true removes its media-store
                // entry, so other gallery apps stop showing the video.
                new File(path).delete();
                scanFile(path, true);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Dialog.hideProgressDialog();

            new MainAsyncTask(mactivity).execute();

        }

    }
    /**
     * Runs IntentVideo off the UI thread. On completion it only hides the progress dialog and does
     * not reload the grid.
     */
    public class VideoIntentAsyncTask extends AsyncTask<Void, Integer, Void> {


        public VideoIntentAsyncTask(Activity mactivity) {
            HideVideoFragment.mactivity = mactivity;
        }

        @Override
        protected void onPreExecute() {
            Dialog.showProgressDialog("Loading Data...", mactivity);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            IntentVideo();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.hideProgressDialog();

        }

    }

    /**
     * Shows one cell per thumbnail path. getCount uses the thumbnail list, so the click handlers'
     * lookups into originalPathList by position assume both lists are the same length. It keeps
     * the lists it is given rather than copies of them.
     */
    public static class HideVideoAdapter extends BaseAdapter {
        private final LayoutInflater infalter;
        private Context mContext;
        boolean visible;
        private ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> drawables = new ArrayList<String>();


        public HideVideoAdapter(boolean visible, ArrayList<String> originalPathList, Activity activity, ArrayList<String> arrayListThumbnil) {
            super();
            this.infalter = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            this.mContext = activity;
            this.visible = visible;
            this.data = originalPathList;
            this.drawables = arrayListThumbnil;
        }

        @Override
        public int getCount() {
            // The grid has exactly as many cells as there are thumbnail paths.
            return drawables.size();
        }

        @Override
        public Object getItem(int position) {
            return drawables.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell's holder when one is passed in, and inflates a new cell
         * otherwise. The visible flag shows or hides the check overlay for every cell at once.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolderVideo holder = null;
            if (view == null) {

                view = infalter.inflate(R.layout.galleryvideo_item,
                        null);
                holder = new ViewHolderVideo();

                holder.imgQueueVideo = (ImageView) view.findViewById(R.id.imgQueueVideo);
                holder.checkboxVideo = (ImageView) view.findViewById(R.id.checkboxVideo);
                holder.lyout_check=(RelativeLayout)view.findViewById(R.id.lyout_check_video);
                holder.play=(ImageView)view.findViewById(R.id.play);
                view.setTag(holder);

            } else {
                holder = (ViewHolderVideo) view.getTag();
            }
            holder.imgQueueVideo.setTag(position);

            try {

                // The thumbnail is decoded from disk on every bind. A missing or unreadable file
                // makes decodeFile return null, which clears the image instead of throwing.
                if (!drawables.isEmpty()) {
                    File sd = new File(drawables.get(position));
                    Bitmap bitmap = BitmapFactory.decodeFile(sd.getAbsolutePath());
                    holder.imgQueueVideo.setImageBitmap(bitmap);
                }

                if (!visible) {
                    holder.lyout_check.setVisibility(View.GONE);
                } else {
                    holder.lyout_check.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Child views of one cell, cached via setTag so getView and the item click handler skip
         * findViewById.
         */
        public class ViewHolderVideo {
            ImageView imgQueueVideo, checkboxVideo,play;
            RelativeLayout lyout_check;
        }
    }

}
