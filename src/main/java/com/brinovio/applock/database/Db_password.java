/*
 * Keeps the lock password in the DB_Password database, which also holds Tbl_Pattern; this helper
 * creates both tables when it is the one that creates the file. Insert_password adds a row whose
 * pwd_id SQLite assigns, UpdatePass overwrites pwd in every row, and getPassword reads pwd for a
 * given pwd_id. Each call opens the database, runs one statement and closes it again.
 */
package com.brinovio.applock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db_password extends SQLiteOpenHelper {
	
	// All Static variables
	   // Database Version
	   private static final int DATABASE_VERSION = 1;
	 
	    // Database Name
	  private static final String DATABASE_NAME ="DB_Password";
	 
						
	   // Table names
     	private static final String TABLE_PASSWORD = "Tbl_Password";
     	private static final String TABLE_PATTERN = "Tbl_Pattern";
	 
						
	   // Table Columns names
	   private static final String PWD_ID = "pwd_id";
	   private static final String PASSWORD = "pwd";
	   private static final String PASSWORD_PTR="pwd_ptr";
	   
	 
	   public Db_password(Context context) {
	   super(context, DATABASE_NAME, null, DATABASE_VERSION);
	 }
	 
      @Override
      public void onCreate(SQLiteDatabase db) {
    	  // pwd_id is INTEGER PRIMARY KEY, so the first insert into an empty table gets pwd_id 1.
    	  String CREATE_PASSWORD_TABLE = "CREATE TABLE " + TABLE_PASSWORD+ "("
    	            + PWD_ID + " INTEGER PRIMARY KEY," + PASSWORD + " TEXT,"
    	            + PASSWORD_PTR + " TEXT" + ")";
    	        db.execSQL(CREATE_PASSWORD_TABLE);
    	        
    	        // Created here as well because Db_pattern reads and writes Tbl_Pattern in this
    	        // same database file.
    	        String CREATE_PATTERN_TABLE = "CREATE TABLE " + TABLE_PATTERN + "("
      	            + PWD_ID + " INTEGER PRIMARY KEY," +  PASSWORD_PTR + " TEXT" + ")";
      	        db.execSQL(CREATE_PATTERN_TABLE);
    	        
    	   }
	           @Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        	 // Both tables are dropped, and onCreate then runs both CREATE TABLE statements.
	        	 db.execSQL("DROP TABLE IF EXISTS Tbl_Password");
	        	 db.execSQL("DROP TABLE IF EXISTS Tbl_Pattern");
	 		     
	 		     // Create tables again
	 		        onCreate(db);
			}
	
       public void Insert_password(String password) {
	 		   		SQLiteDatabase db = this.getWritableDatabase();
	                ContentValues values = new ContentValues();
                    values.put(PASSWORD, password);
                    // Each call adds a new row rather than replacing one, so repeated calls leave
                    // several passwords with rising pwd_id values.
                    db.insert(TABLE_PASSWORD, null, values);
                    db.close(); // Closing database connection
	         }       
   
   
       public void UpdatePass(String password){
   		SQLiteDatabase db = this.getWritableDatabase();
   		ContentValues values = new ContentValues();
   		values.put(PASSWORD, password);
   		
   		// A where clause of "1" matches every row, so all stored passwords are replaced by this one.
   		db.update(TABLE_PASSWORD, values, "1" , null);
   		db.close();
   	}
   	
       
   	
       public String getPassword(String pwdid){
   		String s1="unknown";
   		// pwdid is bound as a string; the column's integer affinity converts a numeric string such
   		// as "1" before comparing.
   		String sel = "SELECT * FROM "+TABLE_PASSWORD+" WHERE pwd_id=?";
   		SQLiteDatabase db = this.getWritableDatabase();
   		Cursor cursor = db.rawQuery(sel, new String[]{String.valueOf(pwdid)});
   		int count = cursor.getCount();
   		// With no row for pwdid the result stays "unknown"; a row whose pwd is NULL returns null
   		// instead.
   		if (cursor.moveToFirst() && count > 0) {
			do {
				s1 = cursor.getString(cursor.getColumnIndex(PASSWORD));
			} while (cursor.moveToNext());
		}
   		cursor.close();
   		db.close();
   		return s1;
   	}
   	
   	}
