/*
 * Hides gallery images behind an app lock and lists them in a grid built from thumbnails and paths
 * kept by DatabaseHandler. Picked images are copied to a backup folder, encrypted with AES into
 * .Encrypt_Applock, and then deleted from their original place and from the media index. Unhide
 * and delete run the other way: selected entries are decrypted back to their original paths or
 * dropped, and their database rows are removed. The encrypt, delete, unhide and decrypt paths all
 * finish by running MainAsyncTask, which re-reads the database and rebuilds the adapter. Much of
 * the state is static and shared with NewViewpagerTab and Imageviewpager; selectionMode and visi
 * decide what grid taps do, and encrypedpath must stay index-aligned with
 * NewViewpagerTab.arrayList_image.
 */
package com.brinovio.applock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.yangbingqiang.android.parallaxviewpager.ParallaxViewPager;

import com.brinovio.applock.database.DatabaseHandler;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fragment that shows the hidden-image grid and implements OnClickListener so its onClick can
 * handle the btnDel and btnGalleryOk footer buttons.
 */
public class CustomGalleryFragment extends Fragment implements
        View.OnClickListener{

    /**
     * Rebuilt after each database reload, because init replaces the static fetchList and drawables
     * lists and an older adapter would keep pointing at the old ones.
     */
    public GalleryAdapter adapter;
    /**
     * Static so the static Finish method and other screens can reach the grid and its container;
     * both are assigned in onCreateView.
     */
    public static GridView gridGallery;
    public static RelativeLayout linearLayout;
    View rootView;
    /**
     * Scratch values for the tapped entry: selected1 is the array returned by db.getOriginalPath,
     * and its elements are joined into selected.
     */
    String selected,selected1[];
    /**
     * Absolute paths of the files getFromSdcard finds in .DoNotDelete_Applock; entries are
     * appended and the list is not cleared.
     */
    ArrayList<String> backupPaths = new ArrayList<String>();
    public static String cnt;
    public static int drawable_Size;
    RelativeLayout lyout_noimage;
    // AES key placeholder (24 bytes)
    byte[] key = "KEY_PLACEHOLDER_24_BYTES".getBytes();
    public static ParallaxViewPager mParallaxViewPager;
    ArrayList<com.darsh.multipleimageselect.models.Image> images;
    FileInputStream fis = null;
    Activity activity;
    /**
     * Shared handler, usually replaced with a new DatabaseHandler just before a write;
     * Alert_Delete and ViewpagerAsyncTask read through it before replacing it, so init must have
     * set it first.
     */
    static DatabaseHandler db;
    /**
     * Grid index of the last item opened in Imageviewpager; onOptionsItemSelected hands it to the
     * delete and unhide prompts.
     */
    private int position;
    private AlertDialog alertDialog;
    /**
     * fetchList holds paths from db.ListOriginalPath in grid order, so index i matches drawables
     * index i. encrypedpath holds the encrypted-file paths of the current selection, and
     * decryptFile pairs its entry j with entry j of NewViewpagerTab.arrayList_image.
     */
    public static ArrayList<String> fetchList,arrayList1,encrypedpath=new ArrayList<String>();
    PagerAdapter adapterview;
    private AlertDialog.Builder alertDialogBuilder;
    private int ch;
    private String encpath,cnt_drwbl ;
    static String encode;
    /**
     * Grid thumbnails from db.getImage; GalleryAdapter.getCount uses the size of this list, so its
     * order must match fetchList.
     */
    public static ArrayList<Bitmap> drawables =new ArrayList<Bitmap>();
    /**
     * When visi is 1, the next Finish call hides the pager view; when it is 0, Finish leaves the
     * screen. selectionMode is 1 while grid taps toggle the selection instead of opening the
     * viewer.
     */
    public static int visi,selectionMode=0;
    /**
     * encryptFile appends each thumbnail it decodes here, null results included.
     */
    ArrayList<Bitmap> Bmp = new ArrayList<Bitmap>();
    /**
     * Source path of the image being hidden right now; encryptFile writes it to the database as
     * the original path, so each caller sets it before calling encryptFile.
     */
    public static String path;
    /**
     * Set to true on the first long-press; while it is true, the long-press handler skips all of
     * its work.
     */
    public static Boolean longclick=false;
    private ProgressDialog progressDialog;
    public static MenuItem menuItem,menuItemdel,menuItemunhide;
    private File fileBackup,fileBackupData;
    File [] listFile;
    FrameLayout galleryFrame;
    private static String timeStamp;
    private Menu menu;

    /**
     * Opens the multi-select picker with a limit of 20 images; the result returns to
     * onActivityResult under request code 2000.
     */
    public View.OnClickListener mAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), AlbumSelectActivity.class);
            intent.putExtra("limit", 20);
            startActivityForResult(intent, 2000);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request code together with a successful result is handled; a cancel or
        // any other request is ignored.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            ArrayList<com.darsh.multipleimageselect.models.Image> picked = data.getParcelableArrayListExtra("images");
            // Encryption runs on a worker thread, and the task reloads the grid when it finishes.
            new EncryptAsyncTask(getActivity(), picked).execute();
        }
    }

    /**
     * Two-step back handling. With visi at 1 it closes the pager view, hides the delete and unhide
     * items, shows the grid container and sets visi to 0. With visi at 0 it drops the
     * encrypted-path selection, resets both mode flags and finishes the given activity when it is
     * not null. Starting from 1, the first call closes the pager and the second leaves the screen.
     */
    public static void Finish(Activity activity){


        if (visi==1){
            mParallaxViewPager.setVisibility(View.GONE);
            NewViewpagerTab.menuItemdel.setVisible(false);
            NewViewpagerTab.menuItemunhide.setVisible(false);

            linearLayout.setVisibility(View.VISIBLE);
            visi=0;
        }
        else if (visi==0) {
            encrypedpath.clear();
            visi=1;
            selectionMode=0;
            if (activity!=null)
                activity.finish();

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The restore check runs only while the "backup" preference is "0"; an empty folder and
        // both answers to the dialog set it to "1", so the prompt is offered once.
        if (Password.getpreferences(getActivity(),"backup").equalsIgnoreCase("0")){
            File file=new File(Environment.getExternalStorageDirectory()
                    + "/.DoNotDelete_Applock");
            if(file.exists() && file.isDirectory()){

                int ln=file.listFiles().length;

                if (ln>0){
                    new BackupAsyncTask().execute();
                }else{
                    Password.SavePreferences(getActivity(), "backup", "1");
                }

            }
        }
        // The grid is loaded whatever the outcome of the backup check.
        new MainAsyncTask( getActivity()).execute();
    }

    /**
     * Shows a progress dialog, posts the restore prompt to the UI thread and returns right away,
     * so onPostExecute hides the progress dialog while the prompt is still waiting for an answer.
     */
    public class BackupAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // DialogBackup builds and shows an AlertDialog, which has to happen on the UI thread,
            // so it is posted from the worker with runOnUiThread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    DialogBackup();
                }
            });

            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Dialog.showProgressDialog("Processing Backup..", getActivity());
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            Dialog.hideProgressDialog();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            getActivity().sendBroadcast(intent);
        }

    }

    /**
     * Reloads the grid: init reads the paths and thumbnails on the worker thread, then
     * onPostExecute syncs visi with the delete menu item and installs a fresh adapter.
     */
    public class MainAsyncTask extends AsyncTask<Void, Integer, Void> {
        public MainAsyncTask(Activity activity) {
            // Stores the activity in the fragment's shared field, which init and later tasks read.
            CustomGalleryFragment.this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            init(activity);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cannot be cancelled, so the user waits until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(CustomGalleryFragment.this.activity, "Waiting...", "Please wait few seconds...", true,false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // visi follows the delete item: hidden gives 0 and visible gives 1. If the item does
            // not exist yet, visi keeps its current value.
            if (NewViewpagerTab.menuItemdel != null) {

                if (!NewViewpagerTab.menuItemdel.isVisible()) {

                    visi=0;
                } else {
                    visi=1;
                }
            }

            // A new adapter is needed because init swapped fetchList and drawables for new list
            // objects.
            adapter = new GalleryAdapter(false, fetchList, activity, drawables);
            gridGallery.setAdapter(adapter);

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                // An empty fetchList hides the grid entirely.
                if (fetchList.size() >0){
                    gridGallery.setVisibility(View.VISIBLE);
                }else{
                    gridGallery.setVisibility(View.GONE);
                }
            }catch (Exception e){
                Log.i("eeerrr",""+e);
            }


        }
    }

    /**
     * Grid adapter that takes its item count and images from the thumbnail list, while data holds
     * the matching original paths, which are used only to read EXIF orientation. Both lists are
     * stored by reference, not copied, so changes made elsewhere show up after
     * notifyDataSetChanged.
     */
    public static class GalleryAdapter extends BaseAdapter {
        private  ArrayList<String> data = new ArrayList<String>();
        ArrayList<Bitmap> drawables =new ArrayList<Bitmap>();
        private LayoutInflater infalter;
        private Activity mContext;
        boolean visible;

        public GalleryAdapter(boolean visible, ArrayList<String> data, Activity mContext, ArrayList<Bitmap> drawables) {

            infalter = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            this.mContext = mContext;
            this.visible = visible;
            this.data = data;
            this.drawables=drawables;
        }

        /**
         * A scale of -1 on an axis mirrors the image across that axis, and the filter flag smooths
         * the resampled pixels; the result is a new bitmap and the source is left as it is.
         */
        public static Bitmap flip(Bitmap src, boolean horizontal, boolean vertical) {
            Matrix matrix = new Matrix();
            matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }

        /**
         * Reads the EXIF orientation tag of the file at the path and returns a rotated or mirrored
         * copy. Any other value, including a missing tag (which defaults to normal), returns the
         * input bitmap unchanged. If the EXIF data cannot be read it throws IOException, which
         * getView catches.
         */
        public static Bitmap modifyOrientation(Bitmap bitmap, String image_absolute_path) throws IOException {
            ExifInterface ei = new ExifInterface(image_absolute_path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap= rotate(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap= rotate(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap= rotate(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    bitmap= flip(bitmap, true, false);
                    break;

                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    bitmap= flip(bitmap, false, true);
                    break;
                default:
                    break;
            }
            return bitmap;
        }

        /**
         * For 90 or 270 degrees the result has its width and height swapped; for example, a
         * 400x300 bitmap becomes 300x400.
         */
        public static Bitmap rotate(Bitmap src, float degre) {
            // create new matrix object
            Matrix matrix = new Matrix();
            // setup rotation degree
            matrix.postRotate(degre);
            // return new bitmap rotated using matrix
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }

        /**
         * Clears the path list, which is the caller's own list object; getCount counts thumbnails,
         * so the number of cells does not change here.
         */
        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }

        public class ViewHolder{
            ImageView imgQueue,checkbox;
            RelativeLayout lyout_check;
        }
        @Override
        public int getCount() {
            // The count comes from the thumbnails, so data needs at least as many entries for the
            // path lookup in getView to succeed.
            return drawables.size();
        }
        @Override
        public Bitmap getItem(int position) {
            return drawables.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Cells are recycled: a view is inflated only when none is passed in, and its
            // ViewHolder is kept in the tag so reuse skips findViewById.
            if (view == null) {
                view = infalter.inflate(R.layout.gallery_item, null);
                holder = new ViewHolder();
                holder.imgQueue = (ImageView) view.findViewById(R.id.imgQueue);
                holder.checkbox = (ImageView) view.findViewById(R.id.checkbox);
                holder.lyout_check = (RelativeLayout)   view.findViewById(R.id.lyout_check);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {

                if (!drawables.isEmpty()) {

                    // EXIF correction applies only on API 24 and newer, and only while the
                    // original file still exists; in every other case the stored thumbnail is
                    // shown as it is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && new File(data.get(position)).exists()) {
                        Bitmap bitmap_flip = modifyOrientation(drawables.get(position),data.get(position));
                        holder.imgQueue.setImageBitmap(bitmap_flip);
                    } else {
                        holder.imgQueue.setImageBitmap(drawables.get(position));
                    }
                }
            }catch (Exception e){
                // Any failure, such as an index past the end of data or unreadable EXIF, leaves
                // the cell's image unchanged.
                e.printStackTrace();
            }
            return view;
        }

    }

    /**
     * Runs on MainAsyncTask's worker thread. Replaces the static fetchList and drawables with
     * fresh database reads and saves the thumbnail count to the "CNT" preference that
     * onCreateOptionsMenu parses. Then installs the grid's long-click and click listeners, whose
     * behaviour depends on selectionMode.
     */
    private void init(Activity activity) {

        db = new DatabaseHandler(activity);
        fetchList = db.ListOriginalPath();
        drawables = db.getImage();

        cnt_drwbl=String.valueOf(drawables.size());

        Password.SavePreferences(activity,"CNT",""+cnt_drwbl);
        // Saves the string form of the list, not the bitmaps themselves.
        Password.SavePreferences(activity,"Array_Bitmap",""+drawables);

        // When no hidden images remain, any leftover selection is dropped.
        if (cnt_drwbl.equalsIgnoreCase("0")){
            NewViewpagerTab.arrayList_image.clear();
        }
        // The first long-press shows the selection bar and hides the toolbar. In normal mode it
        // switches to selection mode and rebuilds the adapter; in selection mode it opens the
        // pressed image the same way a normal tap does.
        gridGallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View viewIn, int pos, long l) {
                if (!longclick) {
                    longclick = true;
                    NewViewpagerTab.longPress.setVisibility(View.VISIBLE);
                    NewViewpagerTab.toolbar.setVisibility(View.INVISIBLE);
                    if (selectionMode == 0) {
                        selectionMode = 1;

                        final GalleryAdapter.ViewHolder holder = (GalleryAdapter.ViewHolder)viewIn .getTag();

                        if (fetchList.get(pos) != null) {

                            visi = 0;
                            // Rebuilding the adapter resets the grid, so setSelection brings the
                            // pressed item back into view.
                            adapter = new GalleryAdapter(true, fetchList, activity, drawables);
                            gridGallery.setAdapter(adapter);

                            gridGallery.setSelection(pos);
                            db = new DatabaseHandler(activity);

                        }
                    } else {
                        visi = 1;

                        db = new DatabaseHandler(activity);
                        // The array's elements are concatenated in order; for example, {"/a/",
                        // "b.jpg"} gives "/a/b.jpg".
                        selected = fetchList.get(pos);
                        selected1 = db.getOriginalPath(selected);
                        StringBuffer buffer = new StringBuffer();
                        for (int pth = 0; pth < selected1.length; pth++) {
                            buffer.append(selected1[pth]);
                        }
                        selected = buffer.toString();
                        NewViewpagerTab.arrayList_image.add(selected.toString());
                        // The encrypted path is appended right after the original path, so both
                        // lists keep the same index.
                        encode = db.getEncryptedPath(selected);
                        encrypedpath.add(encode);

                        position = pos;
                        Intent intent = new Intent(activity, Imageviewpager.class);
                        // POS is the grid index, which follows the order of fetchList and
                        // drawables.
                        intent.putExtra("POS", pos);
                        activity.startActivity(intent);

                    }
                }
                return false;
            }
        });

        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View viewIn, int pos, long l) {

                // In selection mode a tap toggles the item; checked() reports whether its original
                // path is already selected.
                if(selectionMode==1) {
                    GalleryAdapter.ViewHolder holder =
                            (GalleryAdapter.ViewHolder)viewIn .getTag();

                    if (fetchList.get(pos) != null) {
                        visi=0;
                        db = new DatabaseHandler(activity);
                        selected = fetchList.get(pos);
                        selected1 = db.getOriginalPath(selected);
                        StringBuffer buffer = new StringBuffer();
                        for (int pth = 0; pth < selected1.length; pth++) {
                            buffer.append(selected1[pth]);
                        }
                        selected = buffer.toString();
                        ch = checked(selected.toString());
                        String encode = db.getEncryptedPath(selected);
                        // Not yet selected: the check overlay is shown and both paths are
                        // appended, so the two lists stay aligned.
                        if (ch == 0) {
                            holder.lyout_check.setVisibility(View.VISIBLE);
                            db = new DatabaseHandler(activity);
                            NewViewpagerTab.arrayList_image.add(selected.toString());
                            CustomGalleryFragment.encode = db.getEncryptedPath(selected);
                            encrypedpath.add(CustomGalleryFragment.encode);
                        } else {
                            // Already selected: the overlay is hidden and the first matching entry
                            // is removed from each list.
                            holder.lyout_check.setVisibility(View.GONE);
                            NewViewpagerTab.arrayList_image.remove(selected);
                            encrypedpath.remove(encode);
                        }

                        // The count label and the footer follow the selection size; for example,
                        // two selected shows "2 Selected" and the footer, while zero hides the
                        // footer.
                        cnt = String.valueOf(NewViewpagerTab.arrayList_image.size());
                        if (cnt.equalsIgnoreCase("0")) {
                            NewViewpagerTab.arrayList_image.clear();
                            encrypedpath.clear();
                        }
                        NewViewpagerTab.textView.setText(cnt + " Selected");

                        if (NewViewpagerTab.arrayList_image.size() > 0) {
                            NewViewpagerTab.lyout_footer.setVisibility(View.VISIBLE);
                        } else {
                            NewViewpagerTab.lyout_footer.setVisibility(View.GONE);
                        }
                    }

                }else {

                    // Normal mode: the tapped image's paths go into the shared lists so the viewer
                    // can find them, then Imageviewpager opens at that index.
                    visi=1;

                    db = new DatabaseHandler(activity);
                    selected = fetchList.get(pos);
                    selected1 = db.getOriginalPath(selected);
                    StringBuffer buffer = new StringBuffer();
                    for (int pth = 0; pth < selected1.length; pth++) {
                        buffer.append(selected1[pth]);
                    }
                    selected = buffer.toString();
                    NewViewpagerTab.arrayList_image.add(selected.toString());

                    encode = db.getEncryptedPath(selected);
                    encrypedpath.add(encode);


                    drawable_Size = drawables.size();
                    drawable_Size = drawables.size();

                    position = pos;
                    Intent intent = new Intent(activity, Imageviewpager.class);
                    intent.putExtra("POS",pos);
                    activity.startActivity(intent);

                }
            }
        });
    }

    /**
     * Returns 1 when the path is already in the selection, compared case-insensitively, and 0
     * otherwise, including when nothing is selected.
     */
    public int checked(String selected) {
        if ((NewViewpagerTab.arrayList_image.size() != 0)) {
            for (int i = 0; i < NewViewpagerTab.arrayList_image.size(); i++) {
                if (selected.equalsIgnoreCase(NewViewpagerTab.arrayList_image.get(i))) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Unhides every selected image: entry j of encrypedpath is decrypted and written to entry j of
     * NewViewpagerTab.arrayList_image. The encrypted file and its row are then deleted and the
     * restored file is rescanned. At the end both lists are cleared, so a caller that loops over
     * the selection has nothing left to do after the first call.
     */
    public void decryptFile(Activity activity) {
        try {
            for(int j=0;j<encrypedpath.size();j++) {
                // Without any selected original paths there is nothing to pair with, so no entry
                // is processed.
                if (NewViewpagerTab.arrayList_image != null && NewViewpagerTab.arrayList_image.size() > 0) {
                    fis = new FileInputStream(encrypedpath.get(j));
                    // When decryption returns null or the write fails, continue skips this entry
                    // and leaves its encrypted file and row in place.
                    if (!saveFile(decrypt(key, fis), NewViewpagerTab.arrayList_image.get(j))) continue;
                    String decpath = encrypedpath.get(j);
                    File decFile = new File(decpath);
                    decFile.delete();
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(NewViewpagerTab.arrayList_image.get(j)));
                    mediaScanIntent.setData(contentUri);
                    activity.sendBroadcast(mediaScanIntent);

                    db = new DatabaseHandler(activity);
                    db.deleteRow(encrypedpath.get(j));
                }
            }
            encrypedpath.clear();
            NewViewpagerTab.arrayList_image.clear();

        } catch (FileNotFoundException e) {
            // A missing encrypted file ends the whole loop here, before the clears, so both lists
            // keep their contents.
            e.printStackTrace();
        }
    }

    /**
     * Writes the decrypted bytes to the original path, creating the file or truncating it. A null
     * input, which is how decrypt reports failure, returns false without touching the file.
     */
    public boolean saveFile(byte[] decrypt, String original) {

        if (decrypt == null) return false;
        FileOutputStream encryptos = null;
        try {
            encryptos = new FileOutputStream(original);
            encryptos.write(decrypt);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (encryptos != null) encryptos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;


    }

    /**
     * Unhides the selection on a worker thread; decryptFile empties the lists, which ends the
     * loop, so it normally runs once. Afterwards it brings back the toolbar, leaves selection mode
     * and reloads the grid.
     */
    public class DecryptAsyncTask extends AsyncTask<Void, Integer, Void> {
        View v;
        public DecryptAsyncTask(Activity activity) {
            CustomGalleryFragment.this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for(int i = 0;i<NewViewpagerTab.arrayList_image.size();i++){

                decryptFile(activity);
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.showProgressDialog("Unhide Data...", activity);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            NewViewpagerTab.toolbar.setVisibility(View.VISIBLE);
            CustomGalleryFragment.selectionMode = 0;
            Dialog.hideProgressDialog();

            CustomGalleryFragment.selectionMode = 0;
            new MainAsyncTask(activity).execute();
        }
    }

    /**
     * Deletes the selected hidden images. deleteIMG handles every encrypted path on its first call
     * and then clears the lists, which ends the loop. The grid is reloaded when it finishes.
     */
    public class DeleteAsyncTask extends AsyncTask<Void, Integer, Void> {

        View v;

        public DeleteAsyncTask(Activity activity) {
            CustomGalleryFragment.this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for(int position = 0;position<NewViewpagerTab.arrayList_image.size();position++){
                deleteIMG(activity, NewViewpagerTab.arrayList_image.get(position));
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.showProgressDialog("Deleting...", activity);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            NewViewpagerTab.toolbar.setVisibility(View.VISIBLE);
            CustomGalleryFragment.selectionMode = 0;
            Dialog.hideProgressDialog();

            NewViewpagerTab.arrayList_image.clear();
            encrypedpath.clear();
            new MainAsyncTask(activity).execute();
        }
    }

    /**
     * Deletes the row and the encrypted file for each entry of encrypedpath. Every scan broadcast
     * carries selectedimage, the same original path on each pass, and both selection lists are
     * cleared at the end.
     */
    public void deleteIMG(Activity activity, String selectedimage) {
        for (int j = 0; j < encrypedpath.size(); j++) {
            db = new DatabaseHandler(activity);
            db.deleteRow(encrypedpath.get(j));

            String encpath = encrypedpath.get(j);
            File decFile = new File(encpath);
            decFile.delete();

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(selectedimage));
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);

        }
        NewViewpagerTab.arrayList_image.clear();
        encrypedpath.clear();

    }

    @Override
    public void onClick(View v) {

        // Both buttons hide the selection bar and the footer before starting their task, so the
        // footer stays out of view while the task runs.
        switch (v.getId()) {

            case R.id.btnDel:

                NewViewpagerTab.longPress.setVisibility(View.GONE);
                NewViewpagerTab.lyout_footer.setVisibility(View.GONE);
                new DeleteAsyncTask(activity).execute();
                break;

            case R.id.btnGalleryOk:

                NewViewpagerTab.longPress.setVisibility(View.GONE);
                NewViewpagerTab.lyout_footer.setVisibility(View.GONE);
                new DecryptAsyncTask(activity).execute();
                break;
        }

    }

    /**
     * Hides each picked image. A raw copy goes to .DoNotDelete_Applock as DNT_IMG<timestamp>.dnt
     * for a later restore, then encryptFile writes the encrypted file and its database rows. Only
     * after that step succeeds is the original deleted and its media entry removed.
     */
    public class EncryptAsyncTask extends AsyncTask<Void, Integer, Void> {

        public EncryptAsyncTask(Activity activity, ArrayList<com.darsh.multipleimageselect.models.Image> images) {
            CustomGalleryFragment.this.activity = activity;
            CustomGalleryFragment.this.images = images;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for (com.darsh.multipleimageselect.models.Image image : images) {
                // path is set first because encryptFile writes it to the database as the original
                // path.
                path = image.path;

                // The time goes down to milliseconds, so copies made in different milliseconds get
                // different names.
                String stamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS").format(new Date());
                File backupfolder = new File(Environment.getExternalStorageDirectory() + "/.DoNotDelete_Applock");
                if (!backupfolder.exists()) {
                    backupfolder.mkdirs();
                }
                fileBackup = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/.DoNotDelete_Applock/DNT_IMG" + stamp + ".dnt");
                try {
                    fileBackup.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The backup copy is made before encryption, so it exists even if encryption
                // fails; moveFile does not remove the source.
                moveFile(path, fileBackup.getAbsolutePath());

                try {
                    // Any exception from encryptFile skips the delete and the rescan, so the
                    // original stays where it was.
                    encryptFile(path);
                    new File(path).delete();
                    // With isDelete set, the scan callback deletes the content URI it gets back,
                    // taking the removed file out of the media store.
                    scanFile(path, true);
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Dialog.hideProgressDialog();
            new MainAsyncTask(activity).execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.showProgressDialog("Loading Data...", activity);
        }
    }

    /**
     * Runs IntentImage on a worker thread behind a progress dialog; onPostExecute only hides the
     * dialog and does not reload the grid.
     */
    public class ImageAsyncTask extends AsyncTask<Void, Integer, Void> {
        public ImageAsyncTask(Activity activity) {
            CustomGalleryFragment.this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            IntentImage();
            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            Dialog.showProgressDialog("Loading Data...", activity);

        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.hideProgressDialog();
        }


    }

    /**
     * Encrypts every path in NewViewpagerTab.selectePath, setting path before each encryptFile
     * call. Unlike EncryptAsyncTask, it makes no backup copy and does not delete the source file;
     * it only asks the media scanner to remove the entry. The selection and input lists are
     * cleared afterwards, even when some entries failed.
     */
    public void IntentImage() {
        for (int i = 0; i < NewViewpagerTab.selectePath.size(); i++) {
            path = NewViewpagerTab.selectePath.get(i);
            try {
                encryptFile(path);
                scanFile(path, true);
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        NewViewpagerTab.arrayList_image.clear();
        encrypedpath.clear();
        NewViewpagerTab.selectePath.clear();
    }

    /**
     * Reads the whole source into memory and decodes a thumbnail with a longer side of at most
     * about 700 px. Encrypts the bytes into .Encrypt_Applock/Encrypted_IMG<timestamp>.jpg, then
     * records that path with the current path field and stores the PNG thumbnail under it. Throws
     * IOException when the image cannot be decoded or the encrypted file cannot be written; in
     * either case no database rows are added.
     */
    public void encryptFile(String src) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, IOException {

        // Inputfile
        byte[] original = new byte[(int) new File(src).length()];
        // readFully fills a buffer sized from File.length(), and throws EOFException if the file
        // turns out shorter.
        DataInputStream in = new DataInputStream(new FileInputStream(src));
        in.readFully(original);
        in.close();

        // the grid's thumbnail
        Bitmap bitmap = decodeFile(src);
        // The thumbnail is added before the null check, so Bmp may receive a null.
        Bmp.add(bitmap);
        // A null bitmap means the file could not be decoded as an image; the throw happens before
        // any encrypted file exists.
        if (bitmap == null) throw new IOException("Unable to decode '" + src + "'");

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // PNG ignores the quality argument; these compressed bytes are what db.Update stores.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
        byte[] ba_in = bao.toByteArray();

        // Outputfile
        File backupfolder = new File(Environment.getExternalStorageDirectory() + "/.Encrypt_Applock");
        if (!backupfolder.exists()) {
            backupfolder.mkdirs();
        }

        timeStamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS").format(new Date());
        File out_file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "/.Encrypt_Applock/Encrypted_IMG" + timeStamp + ".jpg");

        try {
            // A failed createNewFile is only logged; the write below opens the path anyway and
            // reports its own failure.
            if (!out_file.createNewFile()) {
                throw new IOException("Unable to create sample file: '"
                        + out_file.getParentFile() + "'");
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        encpath = out_file.getAbsolutePath();
        Log.e("encpath", "" + encpath);

        // Encrypts with the key field. decrypt uses the same field, so changing it makes files
        // hidden earlier impossible to decrypt.
        if (!saveFileEnc(encrypt(key, original), encpath)) throw new IOException("Unable to write '" + encpath + "'");

        // Rows are written only after the encrypted file is on disk.
        db = new DatabaseHandler(activity);
        db.addEncryptedPath(encpath, path);
        db.Update(ba_in, encpath);

    }

    /**
     * AES in ECB mode with PKCS7 padding from the "BC" provider. The output is the input length
     * rounded up to the next multiple of 16, always adding at least one byte; for example, 100
     * bytes become 112 and 32 bytes become 48.
     */
    private byte[] encrypt(byte[] keyBytes, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher.doFinal(data);
    }

    /**
     * Returns true only when the whole array was written; any exception is logged and returns
     * false, and the stream is closed in both cases.
     */
    public boolean saveFileEnc(byte[] encrypt, String out_file) {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out_file);
            fos.write(encrypt);
            return true;


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Copies the file in 1 KB chunks and returns true on success. The source is left in place, so
     * callers delete it themselves. Any exception, a missing source included, returns false.
     */
    private boolean moveFile(String inputPath, String outputPath) {

        try {

            InputStream in = new FileInputStream(inputPath);
            OutputStream out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException fnfe1) {
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Decodes a downsampled bitmap in two passes. The first pass reads only the size; then
     * inSampleSize is set to the smallest power of two that brings the longer side to 700 or less.
     * Returns null on any error or when the data cannot be decoded.
     */
    private Bitmap decodeFile(String path) {
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 700;
        File f = new File(path);

        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap but fills in outWidth and outHeight.
        o.inJustDecodeBounds = true;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            // For a 3000x2000 image, 700/3000 is 0.233 and its log base 0.5 is 2.1; ceil gives 3,
            // so scale is 8 and the result is 375x250. A 1400 px side gives exactly 1, so scale is
            // 2. Sizes up to 700 keep a scale of 1.
            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // The stream is reopened because the bounds pass already consumed it.
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (Exception e) {
        }
        return b;
    }

    /**
     * Streams the file through a decrypting CipherInputStream into memory and returns the
     * plaintext. Any failure, such as a wrong key or bad padding, returns null. The caller's
     * stream is closed here in every case.
     */
    private byte[] decrypt(byte[] keyBytes, FileInputStream fis) {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher;
        byte[] decrypt = null;
        CipherInputStream in = null;
        try {

            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            in = new CipherInputStream(fis, cipher);
            ByteArrayOutputStream bufs = new ByteArrayOutputStream();
            byte[] buffers = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buffers)) > 0) {
                bufs.write(buffers, 0, len);
            }
            bufs.flush();
            decrypt = bufs.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return decrypt;
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the dot is the first or
     * last character. For example, "a.jpg" gives "jpg", while ".nomedia" and "file." both give "".
     */
    public static String getFileExtension(String f) {
        String ext = "";
        int i = f.lastIndexOf('.');

        if (i > 0 && i < f.length() - 1) {
            ext = f.substring(i + 1);
        }
        return ext;
    }

    /**
     * Replaces the final extension, or appends one when there is none, then renames the file on
     * disk; for example, "x/DNT_IMG1.dnt" with "jpeg" becomes "x/DNT_IMG1.jpeg". Returns the
     * result of File.renameTo, which is false when the file does not exist.
     */
    public static boolean renameFileExtension(String fileName, String newExtension) {

        String newName = fileName;
        String extension = getFileExtension(fileName);

        if (!extension.equals("")) {
            // Pattern.quote and quoteReplacement keep dots and dollar signs literal, and the $
            // anchor limits the match to the extension at the end of the name.
            newName = fileName.replaceFirst(Pattern.quote("." +
                    extension) + "$", Matcher.quoteReplacement("." + newExtension));
        } else {
            newName += "." + newExtension;
        }
        File file = new File(fileName);
        return file.renameTo(new File(newName));
    }

    /**
     * Asks the media scanner to scan the path. When isDelete is set and the scan returns a content
     * URI, that media-store entry is deleted. The callback runs asynchronously, after this method
     * has returned.
     */
    private void scanFile(String path, final boolean isDelete) {
        try {
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    if (isDelete && uri != null) {
                        activity.getContentResolver().delete(uri, null, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Non-cancelable prompt: yes starts Renamedir, and no saves the answer so onViewCreated does
     * not offer the restore again.
     */
    public void DialogBackup() {
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Restore your lost images?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Renamedir().execute();


                    }
                });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Password.SavePreferences(getActivity(),"ClickDialog" ,"1");
                        Password.SavePreferences(getActivity(),"backup" ,"1");
                    }
                });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Restores backups only when the database holds no hidden thumbnails. Each file from
     * .DoNotDelete_Applock is copied to BackupImages_Applock as DNT_IMG<timestamp>.jpeg, and the
     * source is deleted once its copy succeeds. onPostExecute then tells the user where the files
     * went.
     */
    public class Renamedir extends AsyncTask<Void, Integer, Void> {
        boolean success;

        @Override
        protected Void doInBackground(Void... voids) {


            Password.SavePreferences(getActivity(),"ClickDialog" ,"1");
            if(drawables.size() == 0){
                // Appends to backupPaths without clearing it first.
                getFromSdcard() ;
                if(backupPaths.size()>0){
                    File newfolder = new File(Environment.getExternalStorageDirectory() + "/BackupImages_Applock");
                    if (!newfolder.exists()) {
                        newfolder.mkdir();
                    }
                    for(int pos = 0;pos<backupPaths.size(); pos++){
                        File backpFile = new File(backupPaths.get(pos));

                        timeStamp =new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS").format(new Date());
                        fileBackup = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/BackupImages_Applock/DNT_IMG" + timeStamp + ".jpeg");
                        try {
                            fileBackup.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        success = moveFile(backpFile.getAbsolutePath(), fileBackup.getAbsolutePath());
                        if(success){
                            Log.e("backpFile",""+backpFile.getAbsolutePath());
                            backpFile.delete();
                        }

                        // After a successful move the source has already been deleted, so this
                        // rename only affects files whose copy failed.
                        renameFileExtension(backpFile.getAbsolutePath(), "jpeg");

                        Password.SavePreferences(getActivity(),"backup" ,"1");
                    }
                }
            }

            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show is a static method of ProgressDialog, so calling it through the field works
            // even while the field is null.
            progressDialog= progressDialog.show(getActivity(), "Waiting...", "Please wait...");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            MsgBackup();
            Password.SavePreferences(getActivity(),"backup" ,"1");
            progressDialog.dismiss();
        }

    }

    /**
     * Non-cancelable notice that names the BackupImages_Applock folder; Ok just dismisses it.
     */
    public void MsgBackup() {
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(Html.fromHtml("<font color='#000000'>Image saved in sdcard </font> <font color='#FF0000'><b>"
                + "'BackupImages_Applock' </b></font>folder. Please move into another folder for secure your images."));
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Adds the absolute path of every entry in .DoNotDelete_Applock to backupPaths; nothing is
     * added when that path is not a directory.
     */
    public void getFromSdcard() {
        fileBackupData = new File(Environment.getExternalStorageDirectory(), ".DoNotDelete_Applock");
        if (fileBackupData.isDirectory()) {
            listFile = fileBackupData.listFiles();
            for (int i = 0; i < listFile.length; i++) {
                backupPaths.add(listFile[i].getAbsolutePath());

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        this.menu=menu;
        menuInflater.inflate(R.menu.gallery, menu);
        menuItemdel = menu.findItem(R.id.delete);
        menuItemunhide = menu.findItem(R.id.unhide);
        // "CNT" is the thumbnail count saved by init, and it decides whether menuItem is shown.
        int imageCount =Integer.parseInt(Password.getpreferences(getActivity(),"CNT"));
        if (imageCount==0){
            menuItem.setVisible(false);
        }
        else{
            menuItem.setVisible(true);
        }

    }

    /**
     * Creates new empty path lists, binds the views into the static fields used elsewhere, and
     * installs an adapter over the new fetchList; the real data arrives when onViewCreated starts
     * MainAsyncTask. selectionMode is reset so a recreated view starts in normal mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.gallery, container, false);

        fetchList = new ArrayList<String>();
        arrayList1 = new ArrayList<String>();

        galleryFrame = (FrameLayout) rootView.findViewById(R.id.galleryFrame);

        linearLayout = (RelativeLayout) rootView.findViewById(R.id.GalleryLinear);
        gridGallery = (GridView) rootView.findViewById(R.id.gridGallery);
        lyout_noimage = (RelativeLayout) rootView.findViewById(R.id.lyout_noimage);
        mParallaxViewPager = (ParallaxViewPager) rootView.findViewById(R.id.Parrelexviewpager);
        adapter = new GalleryAdapter(false, fetchList, getActivity(), drawables);
        gridGallery.setAdapter(adapter);

        selectionMode=0;
        return rootView;
    }

    /**
     * On confirmation, looks up the encrypted path for the original at pos and deletes the rows
     * for both paths. Then refreshes the viewer's pager, hides it when nothing is left, and
     * reloads the grid.
     */
    public void Alert_Delete(final Activity context, final int pos) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Are you sure do you want to delete this photo?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String orgpath = fetchList.get(pos);
                        // db is read before it is replaced, so it must already have been set, as
                        // init does.
                        encode = db.getEncryptedPath(orgpath);
                        db = new DatabaseHandler(context);
                        db.deleteByOriginalPath(orgpath);
                        db.deleteRow(encode);

                        updateViewPager(context);
                        mParallaxViewPager.setAdapter(adapterview);

                        if (drawables.size()==0){
                            visi=0;
                            mParallaxViewPager.setVisibility(View.GONE);
                        }
                        new MainAsyncTask(context).execute();
                    }
                });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reloads the thumbnails and hides the delete and unhide items in both branches; the grid
     * container is shown only when no thumbnails remain. The viewer's pager adapter is notified
     * last, so Imageviewpager.mParallaxViewPager must already be set.
     */
    private void updateViewPager(Activity context) {

        db = new DatabaseHandler(context);
        drawables = db.getImage();

        if (NewViewpagerTab.menuItemdel!=null){

            if (drawables.size()>0){
                NewViewpagerTab.menuItemdel.setVisible(false);
                NewViewpagerTab.menuItemunhide.setVisible(false);
            }else{
                linearLayout.setVisibility(View.VISIBLE);
                NewViewpagerTab.menuItemdel.setVisible(false);
                NewViewpagerTab.menuItemunhide.setVisible(false);
            }
        }

        Imageviewpager.mParallaxViewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * On confirmation, runs ViewpagerAsyncTask for the image at pos.
     */
    public void Alert_Unhide(Activity context, int pos) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Are you sure do you want to Visible this photo?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {



                        new ViewpagerAsyncTask(context, pos).execute();


                    }
                });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Unhides a single image: decrypts its encrypted file back to the original path, removes the
     * encrypted file's media entry, rescans the restored file and deletes both rows. Afterwards it
     * refreshes the viewer, closes it when no images remain, and reloads the grid.
     */
    public class ViewpagerAsyncTask extends AsyncTask<Void, Integer, Void> {
        Activity mContext;
        int position;
        View v;
        public ViewpagerAsyncTask(Activity context, int position) {
            this.mContext=context;
            this.position = position;

        }
        @Override
        protected Void doInBackground(Void... voids) {
            if (drawables.size() > 0) {

                String orgpath = fetchList.get(position);
                encode = db.getEncryptedPath(orgpath);
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(encode);
                    // Returning early keeps the rows, so the image stays hidden when decryption or
                    // the write fails.
                    if (!saveFile(decrypt(key, fis), orgpath)) return null;

                    scanFile(encode,true);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(orgpath));
                    mediaScanIntent.setData(contentUri);
                    mContext.sendBroadcast(mediaScanIntent);

                    db = new DatabaseHandler(mContext);
                    db.deleteRow(encode);
                    db.deleteByOriginalPath(orgpath);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            db = new DatabaseHandler(mContext);
            drawables = db.getImage();

            if (NewViewpagerTab.menuItemdel!=null){

                if (drawables.size()>0){
                    NewViewpagerTab.menuItemdel.setVisible(false);
                    NewViewpagerTab.menuItemunhide.setVisible(false);
                }else{
                    linearLayout.setVisibility(View.VISIBLE);
                    NewViewpagerTab.menuItemdel.setVisible(false);
                    NewViewpagerTab.menuItemunhide.setVisible(false);
                }
            }

            Imageviewpager.mParallaxViewPager.getAdapter().notifyDataSetChanged();


            // With nothing left, the pager is hidden and Finish is called on a new Imageviewpager
            // with the viewer's context.
            if (drawables.size()==0){
                Imageviewpager imageviewpager = new Imageviewpager();
                visi=0;
                mParallaxViewPager.setVisibility(View.GONE);
                imageviewpager.Finish(mContext);
            }
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();



            new MainAsyncTask(mContext).execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "Waiting...", "Loading Data...");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // position is the grid index last opened in the viewer, set by the grid's click listeners.
        switch (item.getItemId()) {

            case R.id.delete:
                Alert_Delete(getActivity(), position);
                break;

            case R.id.unhide:
                Alert_Unhide(getActivity(), position);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
