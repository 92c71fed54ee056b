/*
 * Stores timestamped actions in one SQLite table named stats and reads them back as MAction
 * objects. Each public method opens the database through getWritableDatabase, runs one statement
 * and closes the database before returning, so no connection or cursor is kept between calls.
 * Writes go through addAction, updateAction and deleteAction. Reads either copy whole rows into
 * MAction by column position or, in the per-type counters, only count the rows that match one
 * action value on one day. Day matching depends on SQLite's STRFTIME being able to parse the
 * stored datetime text.
 */
package com.bradeza.dojenje;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	private static final String TAG = DatabaseHandler.class.getSimpleName();      // for logging
	
    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "Dojenje.db";

    // Stats table name
    private static final String TABLE_STATS = "stats";

    // Stats table column names
    public static final String KEY_ID = "_id";
    /**
     * Holds the action type as text such as 'boob' or 'bowl'; with SQLite's INTEGER affinity, text
     * that is not numeric stays text, so the count queries' string comparisons still match it.
     */
    private static final String KEY_ACTION = "action";
    /**
     * Stored as TEXT, so ORDER BY datetime compares the strings character by character, and
     * STRFTIME only accepts formats SQLite understands, for example "YYYY-MM-DD HH:MM:SS".
     */
    private static final String KEY_DATETIME = "datetime";

    /**
     * SQLiteOpenHelper opens or creates the file only when getWritableDatabase is first called, so
     * constructing this object does no I/O.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {        
        // The column order here (_id, action, datetime) is what the readers depend on when they
        // fetch columns 0, 1 and 2 from SELECT *.
        String CREATE_STATS_TABLE = "CREATE TABLE " + TABLE_STATS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_ACTION + " INTEGER, " + KEY_DATETIME + " TEXT" + ")";
        db.execSQL(CREATE_STATS_TABLE);
        Log.d(TAG, "Database created");
    }

    /**
     * Any change to DATABASE_VERSION drops the stats table and recreates it empty, so every stored
     * action is lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATS);
 
        // Create tables again
        onCreate(db);
    }

    // add Action
    public void addAction(MAction mAction) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        // Only action and datetime are written; the MAction's own id is ignored because
        // AUTOINCREMENT assigns _id.
        ContentValues values = new ContentValues();
        values.put(KEY_ACTION, mAction.getAction()); // action type
        values.put(KEY_DATETIME, mAction.getDatetime()); // action datetime
 
        // Inserting Row
        db.insert(TABLE_STATS, null, values);
        db.close(); // Closing database connection
    }
    
    // get Actions for given date, newest first
    public List<MAction> getActions(String date) {
        List<MAction> actionList = new ArrayList<MAction>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_STATS + " WHERE STRFTIME('%Y-%m-%d', datetime) = ? ORDER BY datetime DESC";
 		Log.d("wawa", "query je " + selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        // The date argument must be written exactly like STRFTIME's '%Y-%m-%d' output, for example
        // "YYYY-MM-DD"; a row stored as "YYYY-MM-DD HH:MM:SS" reduces to that form and matches. A
        // datetime SQLite cannot parse gives NULL and never matches.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date) });
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MAction action = new MAction();
                // _id is the primary key, so it is never null and parseInt always gets digits.
                action.setId(Integer.parseInt(cursor.getString(0)));
                action.setAction(cursor.getString(1));
                action.setDatetime(cursor.getString(2));
                actionList.add(action);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database it reads from; an empty result skips the loop
        // and returns an empty list.
        cursor.close();
        db.close(); // Closing database connection
        
        // return action list
        return actionList;
    }
    
    // get All Actions
    public List<MAction> getAllActions() {
        List<MAction> actionList = new ArrayList<MAction>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_STATS + " ORDER BY _id DESC";
 		Log.d("wawa", "query je " + selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MAction action = new MAction();
                action.setId(Integer.parseInt(cursor.getString(0)));
                action.setAction(cursor.getString(1));
                action.setDatetime(cursor.getString(2));
                actionList.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        
        // return action list
        return actionList;
    }
    
    // get last Action
    public MAction getLastAction() {
    	MAction action = new MAction();
        // Select latest action by datetime
        String selectQuery = "SELECT * FROM " + TABLE_STATS + " ORDER BY datetime DESC LIMIT 1";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // read the row into the action
        if (cursor.moveToFirst()) {
            do {
                action.setId(Integer.parseInt(cursor.getString(0)));
                action.setAction(cursor.getString(1));
                action.setDatetime(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        
        // return action
        return action;
    }
    
    // get Boob count for given date
    public int getBoobCount(String date) {
    	// Only the row count is used, so the ORDER BY has no effect on the result; for example,
    	// three 'boob' rows on the given day return 3.
    	String selectQuery = "SELECT * FROM " + TABLE_STATS + " WHERE action = 'boob' AND STRFTIME('%Y-%m-%d', datetime) = ? ORDER BY _id DESC";
    	Log.d("wawa", "query je " + selectQuery);
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date) });
    	int boobCount = cursor.getCount();
    	Log.d("wawa", "boobcount je " + boobCount);
    	cursor.close();
    	db.close();
    	return boobCount;
    }

    // get Bottle count for given date
    public int getBottleCount(String date) {
    	String selectQuery = "SELECT * FROM " + TABLE_STATS + " WHERE action = 'bottle' AND STRFTIME('%Y-%m-%d', datetime) = ? ORDER BY _id DESC";
    	Log.d("wawa", "query je " + selectQuery);
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date) });
    	int bottleCount = cursor.getCount();
    	cursor.close();
    	db.close();    	
    	return bottleCount;    	
    }
    
    // get Apple count for given date
    public int getAppleCount(String date) {
    	String selectQuery = "SELECT * FROM " + TABLE_STATS + " WHERE action = 'apple' AND STRFTIME('%Y-%m-%d', datetime) = ? ORDER BY _id DESC";
    	Log.d("wawa", "query je " + selectQuery);
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date) });
    	int appleCount = cursor.getCount();
    	cursor.close();
    	db.close();    	
    	return appleCount;    	    	
    }

    // get Drumstick count for given date
    public int getDrumstickCount(String date) {
    	String selectQuery = "SELECT * FROM " + TABLE_STATS + " WHERE action = 'drumstick' AND STRFTIME('%Y-%m-%d', datetime) = ? ORDER BY _id DESC";
    	Log.d("wawa", "query je " + selectQuery);
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date) });
    	int drumstickCount = cursor.getCount();
    	cursor.close();
    	db.close();    	
    	return drumstickCount;    	    	
    }

    // get Corn count for given date
    public int getCornCount(String date) {
    	String selectQuery = "SELECT * FROM " + TABLE_STATS + " WHERE action = 'corn' AND STRFTIME('%Y-%m-%d', datetime) = ? ORDER BY _id DESC";
    	Log.d("wawa", "query je " + selectQuery);
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date) });
    	int cornCount = cursor.getCount();
    	cursor.close();
    	db.close();    	
    	return cornCount;    	    	
    }

    // get Bowl count for given date
    public int getBowlCount(String date) {
    	String selectQuery = "SELECT * FROM " + TABLE_STATS + " WHERE action = 'bowl' AND STRFTIME('%Y-%m-%d', datetime) = ? ORDER BY _id DESC";
    	Log.d("wawa", "query je " + selectQuery);
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date) });
    	int bowlCount = cursor.getCount();
    	cursor.close();
    	db.close();    	
    	return bowlCount;    	    	
    }
    
    // Update Action datetime
    public void updateAction(int rowId, MAction action) {
        SQLiteDatabase db = this.getWritableDatabase();
        // rowId is an int, so the filter can only ever hold a number; if no row has that _id, the
        // update changes nothing and no error is raised.
        String strFilter = "_id=" + rowId;
        String datetime = action.getDatetime();
        ContentValues args = new ContentValues();
        // Only datetime is copied from the given action; its id and action type are left out of
        // the update.
        args.put(KEY_DATETIME, datetime);
        db.update(TABLE_STATS, args, strFilter, null);
        db.close();
    }

    // Delete action
    public void deleteAction(int rowId) {
    	SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that does not exist removes no rows and does not throw.
        db.delete(TABLE_STATS, KEY_ID + " = ? ",
                new String[] { String.valueOf(rowId) });
        db.close();
    }
    
    // get first Action
    public MAction getFirstAction() {
    	MAction action = new MAction();
        // Select earliest action by id
        String selectQuery = "SELECT * FROM " + TABLE_STATS + " ORDER BY _id ASC LIMIT 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // read the row into the action
        if (cursor.moveToFirst()) {
            do {
                action.setId(Integer.parseInt(cursor.getString(0)));
                action.setAction(cursor.getString(1));
                action.setDatetime(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        
        // return action
        return action;
    }
}
