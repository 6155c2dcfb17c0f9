/*
 * Stores alert records in the Break_Alert database, one row per saveImg call holding an image, an
 * app name, a time string and an icon. Each reader runs a SELECT with no ORDER BY over the whole
 * table and returns one column as a list, one entry per row. The two image readers also decode
 * each picture, rescale it through scaleDown to 500 pixels on its larger side, and re-encode it as
 * JPEG. Rows are removed by matching time string, by taking the first row returned, or all at
 * once, and getImagesCount reports the row total.
 */
package com.brinovio.applock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {
	
	// All Static variables
	   // Database Version
	   private static final int DATABASE_VERSION = 1;
	 
	    // Database Name
	  private static final String DATABASE_NAME ="Break_Alert";
	 
	
	   // Table name
     	private static final String TABLE_IMG = "Tbl_Alert";
	 
	
	   // Table Columns names
	   private static final String IMG_ID = "id";
	   private static final String IMAGE = "image";
	   private static final String APP_NAME = "app";
	   private static final String DATETIME="time";
	   private static final String IMAGE_ICON="image_icon";
	   
	
public DbHelper(Context context) {
	   super(context, DATABASE_NAME, null, DATABASE_VERSION);
}

// Creating Tables
@Override
public void onCreate(SQLiteDatabase db) {
	// image and image_icon are declared TEXT, yet saveImg puts byte arrays in them, which SQLite
	// keeps as BLOBs so getBlob reads them back.
	String CREATE_IMG_TABLE = "CREATE TABLE " + TABLE_IMG + "("
			+ IMG_ID + " INTEGER PRIMARY KEY," + IMAGE + " TEXT,"
			+ APP_NAME + " TEXT,"+ DATETIME + " TEXT,"+ IMAGE_ICON + " TEXT" + ")";
	db.execSQL(CREATE_IMG_TABLE);
          
}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	 // Tbl_Alert is dropped, and onCreate then runs CREATE TABLE on it.
	 db.execSQL("DROP TABLE IF EXISTS Tbl_Alert"); 
	 // Create tables again
	 onCreate(db);
}
public void saveImg(byte[] image,String appName,String time,byte[] icon){
	SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(IMAGE, image);
    values.put(APP_NAME, appName);
    values.put(DATETIME, time);
    values.put(IMAGE_ICON, icon);
    // id is not set, so SQLite assigns the next rowid.
    db.insert(TABLE_IMG, null, values);
    db.close(); 
	}


	public ArrayList<Bitmap> getImage(){
		ArrayList<Bitmap> image = new ArrayList<Bitmap>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_IMG, null);
		if (cursor.moveToFirst()) {
			byte[] out;
			do {
				out=cursor.getBlob(cursor.getColumnIndex(IMAGE));

                Bitmap mBmp = BitmapFactory.decodeByteArray(out, 0, out.length);
                mBmp=scaleDown(mBmp,500,true);
                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                // Compressing to JPEG at quality 100 and decoding again yields a JPEG copy, which
                // has no transparency, so transparent areas come back opaque.
                mBmp.compress(Bitmap.CompressFormat.JPEG, 100, blob);
                Bitmap theImage1 = BitmapFactory.decodeStream(new ByteArrayInputStream(blob.toByteArray()));
                image.add(theImage1);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return image;
	}
	public ArrayList<Bitmap> getImg_Icon(){
		ArrayList<Bitmap> img_icon = new ArrayList<Bitmap>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_IMG, null);
		if (cursor.moveToFirst()) {
			byte[] out;
			do {
				out=cursor.getBlob(cursor.getColumnIndex(IMAGE_ICON));

                Bitmap mBmp = BitmapFactory.decodeByteArray(out, 0, out.length);
                // Icons get the same 500-pixel rescale as the images, so a small icon is enlarged
                // until its larger side is 500.
                mBmp=scaleDown(mBmp,500,true);
                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                mBmp.compress(Bitmap.CompressFormat.JPEG, 100, blob);
                Bitmap theImage1 = BitmapFactory.decodeStream(new ByteArrayInputStream(blob.toByteArray()));
                img_icon.add(theImage1);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return img_icon;
	}

// Scales the bitmap so that its larger side equals maxImageSize, keeping the aspect ratio.

	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
			boolean filter) {
		// Example: 1000x600 gives ratio min(0.5, 0.833) = 0.5 and a 500x300 result; 200x100 gives
		// ratio min(2.5, 5) = 2.5 and 500x250, so smaller images are enlarged too.
		float ratio = Math.min(maxImageSize / realImage.getWidth(),
				maxImageSize / realImage.getHeight());
		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage.getHeight());
		return Bitmap.createScaledBitmap(realImage, width,
						height, filter);
	}

	public ArrayList<String> getApp_name(){
		ArrayList<String> items = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_IMG, null);
		if (cursor.moveToFirst()) {
			do {
				// Entries come in the row order of the same whole-table query that getImage,
				// getImg_Icon and getTime use.
				String app=cursor.getString(cursor.getColumnIndex(APP_NAME));
				items.add(app);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return items;
	}
	
public void delFrompos(String s) {
		        String deleteQuery = "DELETE FROM Tbl_Alert WHERE time=?";
		        SQLiteDatabase db  = this.getWritableDatabase();
		        // Deletes every row whose time string equals s exactly; several rows saved with
		        // the same time are removed together.
		        db.execSQL(deleteQuery, new Object[]{String.valueOf(s)});
		        db.close();
}
public void deleteFirstRow() {
    SQLiteDatabase db  = this.getReadableDatabase();
    String tab = "Tbl_Alert";
    // With no ORDER BY, "first" is the first row SQLite returns for a plain scan; on an empty
    // table moveToFirst is false and nothing is deleted.
    Cursor cur = db.query(tab, null, null, null, null, null, null);
    if (cur.moveToFirst()) {
        // id is the primary key, so deleting by that row's id removes exactly one row.
        db.delete(tab, IMG_ID + "=?", new String[] { cur.getString(cur.getColumnIndex(IMG_ID)) });
    }
    cur.close();
    db.close();
}
public void deleteAll() {
    SQLiteDatabase db  = this.getWritableDatabase();
    String deleteQuery = "DELETE FROM Tbl_Alert";
    db.execSQL(deleteQuery);
    db.close();

}

    public int getImagesCount() {
        String countQuery = "SELECT  * FROM " + TABLE_IMG;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count comes from the cursor over all rows; the row contents themselves are not read.
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
	public ArrayList<String> getTime(){
		ArrayList<String> time = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_IMG, null);
		if (cursor.moveToFirst()) {
			do {
				String out=cursor.getString(cursor.getColumnIndex(DATETIME));
				time.add(out);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return time;
	}
}
