/*
 * Keeps a SQLite table in the DB_Encrypt database that maps an encoded path to an original path,
 * with an optional image per row. addEncryptedPath adds rows without an image, and Update later
 * attaches image bytes to the rows matching an encoded path. Lookups go either way:
 * getEncryptedPath from original to encoded, deletions by either column, and bulk reads of all
 * original paths or all images. Each method opens the database, runs one statement or query, and
 * closes it before returning.
 */
package com.brinovio.applock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
	
	// All Static variables
		 
				   // Database Version
				   private static final int DATABASE_VERSION = 1;
				 
				    // Database Name
				  private static final String DATABASE_NAME ="DB_Encrypt";
				 
						
				   // Table name
			     	private static final String TABLE_ENCRYPT = "Tbl_Encrypt";
						 
						
				   // Table Columns names
				   private static final String ENCRYPT_ID = "id";
				   private static final String ENCODE = "encode";
				   private static final String ORIGINAL_PATH="original_path";
				   private static final String IMAGE="image";
				   
		 
		   public DatabaseHandler(Context context) {
				   super(context, DATABASE_NAME, null, DATABASE_VERSION);
		  }
		 
	// Creating Tables
				@Override
				public void onCreate(SQLiteDatabase db) {
                    // id is INTEGER PRIMARY KEY, so SQLite fills it with the rowid on insert;
                    // image is declared TEXT, but SQLite keeps byte arrays put into it as BLOBs,
                    // so getBlob reads them back.
                    String CREATE_ENCRYPT_TABLE = "CREATE TABLE " + TABLE_ENCRYPT + "("
                            + ENCRYPT_ID + " INTEGER PRIMARY KEY," + ENCODE + " TEXT,"
                            + ORIGINAL_PATH + " TEXT,"+ IMAGE +
                            " TEXT)";
                    db.execSQL(CREATE_ENCRYPT_TABLE);
	        }

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Tbl_Encrypt is dropped, and onCreate then runs CREATE TABLE on it.
                db.execSQL("DROP TABLE IF EXISTS Tbl_Encrypt");
		 
		        // Create tables again
		        onCreate(db);
			}

		public ArrayList<String> ListOriginalPath(){
			ArrayList<String> items = new ArrayList<String>();
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_ENCRYPT, null);
			int count = cursor.getCount();
			// moveToFirst is false on an empty result, so an empty table gives an empty list.
			if (cursor.moveToFirst() && count > 0) {
				do {
					 items.add(cursor.getString(cursor.getColumnIndex(ORIGINAL_PATH)));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return items;
		}

	public void Update(byte[] image,String encryptaddress){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IMAGE, image);

		// Only rows whose encode equals encryptaddress change; no match updates nothing and raises
		// no error, and several matching rows all receive the same image.
		db.update(TABLE_ENCRYPT, values, ENCODE + "=?", new String[]{String.valueOf(encryptaddress)});
		db.close();
	}
	
		public void addEncryptedPath(String encode,String originalPath){
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(ENCODE, encode); // encode path
			values.put(ORIGINAL_PATH, originalPath); // original path
			// image stays NULL for this row until Update is called with the same encode value.
			db.insert(TABLE_ENCRYPT, null, values);
			db.close(); // Closing database connection
			}

	
	public void deleteByOriginalPath(String originalPath) {
		String deleteQuery = "DELETE FROM Tbl_Encrypt WHERE original_path=?";
		SQLiteDatabase db  = this.getWritableDatabase();
		// Removes every row with that original path, so duplicates from repeated addEncryptedPath
		// calls all go at once.
		db.execSQL(deleteQuery, new Object[]{String.valueOf(originalPath)});
		db.close();
	}

	public void deleteRow(String encryptedPath) {
		String deleteQuery = "DELETE FROM Tbl_Encrypt WHERE encode=?";
		SQLiteDatabase db  = this.getWritableDatabase();
		db.execSQL(deleteQuery, new Object[]{String.valueOf(encryptedPath)});
		db.close();
	}

	
	public String getEncryptedPath(String originalPath){
		// Returned as is when no row matches, so callers must treat "unknown" as not found.
		String s1="unknown";
		String sel = "SELECT * FROM "+TABLE_ENCRYPT+" WHERE original_path=?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(sel, new String[]{String.valueOf(originalPath)});
		int count = cursor.getCount();
		if (cursor.moveToFirst() && count > 0) {
			// s1 is overwritten for each match, so with several rows for one original path the
			// last one read wins.
			do {
				s1 = cursor.getString(cursor.getColumnIndex(ENCODE));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return s1;
	}

	/**
	 * Decodes the image of every row in table order; a row whose image was never set gives null.
	 */
	public ArrayList<Bitmap> getImage(){
		ArrayList<Bitmap> image = new ArrayList<Bitmap>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_ENCRYPT, null);
		int count = cursor.getCount();
		if (cursor.moveToFirst() && count > 0) {
			byte[] outImage;
			do {
				outImage=cursor.getBlob(cursor.getColumnIndex(IMAGE));
		        Bitmap theImage = outImage == null ? null : BitmapFactory.decodeByteArray(outImage, 0, outImage.length);
				image.add(theImage);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return image;
	}
	/**
	 * Every entry returned equals originalPath, so the result only tells how many rows have that original
	 * path.
	 */
	public String[] getOriginalPath(String originalPath){
		ArrayList<String> items = new ArrayList<String>();
		String[] paths={};
		String sel = "SELECT * FROM "+TABLE_ENCRYPT+" WHERE original_path=?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(sel, new String[]{String.valueOf(originalPath)});
		int count = cursor.getCount();
		if (cursor.moveToFirst() && count > 0) {
			do {
				items.add(cursor.getString(cursor.getColumnIndex(ORIGINAL_PATH)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		// toArray with an empty array allocates a new String[] of the list's size; with no matches
		// paths stays the empty array.
		paths=	items.toArray(paths);
		db.close();
		return paths;
	}
}
