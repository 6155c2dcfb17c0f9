package com.brinovio.applock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the same DB_Password file at the same version as Db_password; whichever helper creates
 * the file creates both tables.
 */
public class Db_pattern extends SQLiteOpenHelper {
	
	// All Static variables
	   // Database Version
	   private static final int DATABASE_VERSION = 1;
	 
	    // Database Name
	  private static final String DATABASE_NAME ="DB_Password";
	 
						
	   // Table name
     	private static final String TABLE_PATTERN = "Tbl_Pattern";
	 
						
	   // Table Columns names
	   private static final String PWD_ID = "pwd_id";
	   private static final String PASSWORD_PTR="pwd_ptr";
	   
	 
	   public Db_pattern(Context context) {
	   super(context, DATABASE_NAME, null, DATABASE_VERSION);
	 }
	 
      @Override
      public void onCreate(SQLiteDatabase db) {
    	 
    	        String CREATE_PATTERN_TABLE = "CREATE TABLE " + TABLE_PATTERN + "("
      	            + PWD_ID + " INTEGER PRIMARY KEY," +  PASSWORD_PTR + " TEXT" + ")";
      	        db.execSQL(CREATE_PATTERN_TABLE);
      	        // Db_password's table too, for when this helper creates the shared file.
      	        db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Password(pwd_id INTEGER PRIMARY KEY,pwd TEXT,pwd_ptr TEXT)");
    	        
    	   }
	           @Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        	
	        	 // Tbl_Pattern is dropped, and onCreate then runs CREATE TABLE on it (Tbl_Password stays).
	        	 db.execSQL("DROP TABLE IF EXISTS Tbl_Pattern");
	 		     
	 		     // Create tables again
	 		        onCreate(db);
			}
	
       /**
        * Each call inserts another row, so getPattern on a fixed id sees only the row that id
        * belongs to.
        */
       public void Insert_password_pattern(String pattern) {
	 		   		SQLiteDatabase db = this.getWritableDatabase();
	                ContentValues values = new ContentValues();
                    values.put(PASSWORD_PTR, pattern);
                    db.insert(TABLE_PATTERN, null, values);
                    db.close(); // Closing database connection
	         }       
   
   
       public void UpdatePtr(String pattern){
   		SQLiteDatabase db = this.getWritableDatabase();
   		ContentValues values = new ContentValues();
   		values.put(PASSWORD_PTR, pattern);
   		
   		// A where clause of "1" matches every row, so all stored patterns become this one.
   		db.update(TABLE_PATTERN, values, "1", null);
   		db.close();
   	}
   	
       
   	
       /**
        * Returns the last pwd_ptr whose pwd_id equals pwdid, or "unknown" if none.
        */
       public String getPattern(String pwdid){
   		String s1="unknown";
   		String sel = "SELECT * FROM "+TABLE_PATTERN+" WHERE pwd_id=?";
   		SQLiteDatabase db = this.getWritableDatabase();
   		Cursor cursor = db.rawQuery(sel, new String[]{String.valueOf(pwdid)});
   		int count = cursor.getCount();
   		if (cursor.moveToFirst() && count > 0) {
			do {
				s1 = cursor.getString(cursor.getColumnIndex(PASSWORD_PTR));
			} while (cursor.moveToNext());
		}
   		cursor.close();
   		db.close();
   		return s1;
   	}
   	
   	}
