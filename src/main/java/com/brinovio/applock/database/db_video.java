/*
 * Keeps hidden videos in one SQLite table keyed by an automatic id, with public lookups by
 * original path. Each read goes through listColumn, which opens the database, orders rows by id
 * and closes it again. The single-value getters take the last match, so if one original path was
 * added twice the newest row wins, and "unknown" stands for no row. Rows are removed by their
 * encrypted path.
 */
package com.brinovio.applock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores one row per hidden video: its encrypted file, its original path and its thumbnail file.
 */
public class db_video extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DB_Video";
    private static final String TABLE_VIDEO = "Tbl_Video";

    private static final String VIDEO_ID = "id";
    private static final String ENCODE = "encode";
    private static final String ORIGINAL_PATH = "original_path";
    private static final String THUMBNAIL = "thumbnail";

    public db_video(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id the rowid, so inserts without an id get increasing values,
        // which listColumn orders by.
        db.execSQL("CREATE TABLE " + TABLE_VIDEO + "(" + VIDEO_ID + " INTEGER PRIMARY KEY,"
                + ENCODE + " TEXT," + ORIGINAL_PATH + " TEXT," + THUMBNAIL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with every stored row, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO);
        onCreate(db);
    }

    public void addEncryptedPath_video(String encode, String originalPath, String thumbnail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ENCODE, encode);
        values.put(ORIGINAL_PATH, originalPath);
        values.put(THUMBNAIL, thumbnail);
        db.insert(TABLE_VIDEO, null, values);
        db.close();
    }

    public ArrayList<String> ListOriginalPath_video() {
        return listColumn(ORIGINAL_PATH, null, null);
    }

    public ArrayList<String> ListThumbnailPath() {
        return listColumn(THUMBNAIL, null, null);
    }

    /**
     * Every entry equals originalPath; there is one per row with that original path.
     */
    public String[] getOriginalPathVideo(String originalPath) {
        return listColumn(ORIGINAL_PATH, ORIGINAL_PATH + "=?", originalPath).toArray(new String[0]);
    }

    public String getEncryptedPathVideo(String originalPath) {
        return lastValue(ENCODE, originalPath);
    }

    /**
     * The encrypted file is the .dbs file, so this is the same column as getEncryptedPathVideo.
     */
    public String getEncryptedDbsVideo(String originalPath) {
        return lastValue(ENCODE, originalPath);
    }

    public String getthumbnail(String originalPath) {
        return lastValue(THUMBNAIL, originalPath);
    }

    public void deleteRow(String encode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this encrypted path; a value with no match removes nothing and
        // raises no error.
        db.delete(TABLE_VIDEO, ENCODE + "=?", new String[]{encode});
        db.close();
    }

    /**
     * The value of the last row with this original path, or "unknown" when there is none.
     */
    private String lastValue(String column, String originalPath) {
        ArrayList<String> values = listColumn(column, ORIGINAL_PATH + "=?", originalPath);
        // Rows with ids 3 and 7 both holding original path "/a" give row 7's value.
        return values.isEmpty() ? "unknown" : values.get(values.size() - 1);
    }

    private ArrayList<String> listColumn(String column, String selection, String arg) {
        ArrayList<String> items = new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        // A null arg means no selection arguments; it is used with a null selection to list the
        // whole table.
        Cursor cursor = db.query(TABLE_VIDEO, new String[]{column}, selection,
                arg == null ? null : new String[]{arg}, null, null, VIDEO_ID);
        while (cursor.moveToNext()) {
            items.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return items;
    }
}
