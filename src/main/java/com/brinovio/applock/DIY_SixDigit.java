/*
 * Lets the user pick an image, send it through a crop step, run the cropped bitmap through a
 * further transform and preview the result behind the keypad layout before saving it as the
 * six-digit lock background. onCreate opens the picker straight away. onActivityResult passes the
 * picked URI to the crop step, then decodes the crop output and swaps the visible layouts. The
 * done item is made visible only after that succeeds; it deletes the folder of the previously
 * stored image, resets two preferences and saves the new bitmap. Every exit opens
 * SixDigitLockLower below API 21 and SixDigitLock otherwise, then finishes.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

public class DIY_SixDigit extends AppCompatActivity {
    /** Request code for the image picker. */
    private static final int PICK_IMAGE_REQUEST = 12 ;
    FloatingActionButton actionButton ;
    RelativeLayout lout_password, Mainlayout;
    private Bitmap selectedImage;
    /**
     * Holds the bitmap shown in the preview and later handed to SaveImage. It stays null until a
     * crop result has been decoded.
     */
    private Bitmap blurryBitmap;
    private ImageView imageView;
    private OverlayActivityLower overlayActivity;
    Toolbar toolbar ;
    private Menu menu;
    /**
     * The done item, kept by onCreateOptionsMenu so the crop handler can make it visible.
     */
    private MenuItem menuItem;

    private void beginCrop(Uri source) {
        // The crop output always goes to the same cache file, so each new crop overwrites the last
        // one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        com.yalantis.ucrop.UCrop.of(source, destination).withAspectRatio(2F , 3F).start( this);

    }

    /**
     * Deletes depth-first, children before their directory, because a non-empty directory can't be
     * deleted. The delete results are not checked, so failures pass silently.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);}
        fileOrDirectory.delete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imgReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imgReturnIntent);
        // This branch runs only when the picker succeeded and returned a URI; a cancelled pick
        // stops here.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && imgReturnIntent != null && imgReturnIntent.getData() != null) {
            try {
                beginCrop(imgReturnIntent.getData());

            } catch (Exception e) {
                Log.e("EXC",""+e);

            }
        }
        if(( resultCode == RESULT_OK) && (requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP) ) {
            final Uri resultUri = com.yalantis.ucrop.UCrop.getOutput(imgReturnIntent);

            // use the returned uri
            try
            {
                // Decodes the crop output from the content resolver. If decoding or the later
                // steps throw, the catch says so in a toast and leaves the layouts and the done
                // item as they were.
                selectedImage = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
                blurryBitmap = Password.fastblur(selectedImage, 1, 18);
                // Hides the main layout and shows the keypad layout over the preview image, then
                // reveals the done item so the result can be saved.
                lout_password.setVisibility(View.VISIBLE);
                Mainlayout.setVisibility(View.GONE);
                menuItem.setVisible(true);
                imageView.setImageBitmap(blurryBitmap);


            }
            catch (Exception e){
                Toast.makeText(getApplicationContext(), "Could not load the image", Toast.LENGTH_SHORT).show();
            }

        }
        else if (resultCode == com.yalantis.ucrop.UCrop.RESULT_ERROR) {
            // This else-if pairs with the crop-success test, so RESULT_ERROR is handled whatever
            // the request code was.
            com.yalantis.ucrop.UCrop.getError(imgReturnIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same API split as the navigation icon and the done item: below 21 goes to
        // SixDigitLockLower.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivity(new Intent(this, SixDigitLockLower.class));
            finish();
        } else {
            startActivity(new Intent(this, SixDigitLock.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_sixdigit);
        imageView = (ImageView) findViewById(R.id.imageViewback);
        lout_password = (RelativeLayout) findViewById(R.id.keypad_lout);
        Mainlayout=  (RelativeLayout)findViewById(R.id.main_layout);

        toolbar = (Toolbar) findViewById(R.id.Change_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Change Background");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Click listener for Navigation icon to perform necessary actions

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(new Intent(DIY_SixDigit.this, SixDigitLockLower.class));
                    finish();
                } else {
                    startActivity(new Intent(DIY_SixDigit.this, SixDigitLock.class));
                    finish();
                }

            }
        });
        actionButton = (FloatingActionButton) findViewById(R.id.SelectImage);
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }

        });
        // The picker also opens as soon as the screen is created, with no savedInstanceState
        // check, so a recreated activity opens it again.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu=menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.diyok, menu);

        menuItem=menu.findItem(R.id.done);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.done:
                overlayActivity=new OverlayActivityLower();
                String path = Password.getpreferences(getApplicationContext(),"Blurry");
                File f = new File(path);
                String folderpath=f.getParent();
                if (folderpath!=null){
                    File fdelete = new File(folderpath);
                    deleteRecursive(fdelete);

                }
                // Both keys are reset to "0" before SaveImage runs.
                Password.SavePreferences(getApplicationContext(), "Blurry", "0");
                Password.SavePreferences(getApplicationContext(), "Save_Img", "0");
                // OverlayActivityLower is created with new and not started; only its SaveImage
                // method is used, with this activity passed in.
                overlayActivity.SaveImage(blurryBitmap,DIY_SixDigit.this);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(new Intent(this, SixDigitLockLower.class));
                    finish();
                } else {
                    startActivity(new Intent(this, SixDigitLock.class));
                    finish();
                }

        }
        // The done case has no break, so every item, done included, reaches the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }
}
