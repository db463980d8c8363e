/*
 * Keeps a history of viewed cheats keyed by id, storing a view count and the last view time.
 * addToHistory either inserts a first view with count 1 and trims old rows, or raises the count
 * and time of an existing row. The readers list rows newest first or most viewed first.
 */
package org.galnorix.gamingcheats.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;

public class HistoryDataSource extends MyDataSource
{
	public static final String TABLE_History = "history";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_GAME = "game";
	public static final String COLUMN_PLATFORM = "platform";
	public static final String COLUMN_IMG = "img";
	public static final String COLUMN_DATE = "date_created";
	public static final String COLUMN_COUNT = "count";
	public static final String DATABASE_DROP = "DROP TABLE IF EXISTS " + TABLE_History;
	public static final String DATABASE_CREATE = "create table " + TABLE_History + " ( " +
		COLUMN_ID + " INTEGER PRIMARY KEY, " +
		COLUMN_GAME + " VARCHAR(512), " +
		COLUMN_PLATFORM + " VARCHAR(64), " +
		COLUMN_IMG + " VARCHAR(32), " +
		COLUMN_COUNT + " INTEGER, " +
		COLUMN_DATE + " INTEGER);";

	/**
	 * Order matters: the readers use index 4 for count and index 5 for date.
	 */
	private String[] allColumns = { COLUMN_ID, COLUMN_GAME, COLUMN_PLATFORM, COLUMN_IMG, COLUMN_COUNT, COLUMN_DATE };
	
	public HistoryDataSource(Context context) 
	{
		dbHelper = new MySQLiteHelper(context);
	}
	
	/**
	 * Returns true only when a new row was inserted.
	 */
	public boolean addToHistory(CheatEntity cheat) 
	{
		
		boolean result = false;
		Date nowDate = new Date();
		ContentValues values = new ContentValues();
		// CountHistoryByID returns 0 when the id has no row, which selects the insert branch.
		int count = CountHistoryByID(cheat.getId());
		if(count < 1)
		{
			result = true;
			values.put(COLUMN_ID, cheat.getId());
			values.put(COLUMN_GAME, cheat.getGame());
			values.put(COLUMN_PLATFORM, cheat.getPlatform());
			values.put(COLUMN_IMG, cheat.getImg());
			values.put(COLUMN_COUNT, 1);
			values.put(COLUMN_DATE, nowDate.getTime());
			database.insert(TABLE_History, null, values);
			// Keeps the 100 newest rows: the subquery skips the 100 newest by date and selects up
			// to the next 200 for deletion. Example: the insert that makes 101 rows removes the
			// oldest one.
			database.execSQL("DELETE FROM "+ TABLE_History + " WHERE " + COLUMN_ID + " IN (SELECT " + COLUMN_ID + " FROM " + TABLE_History + " ORDER BY " + COLUMN_DATE + " DESC LIMIT 100, 200)");
		}
		else
		{
			values.put(COLUMN_DATE, nowDate.getTime());
			// Example: a cheat already viewed twice has count 2, and it is stored as 3 with the
			// current time.
			values.put(COLUMN_COUNT, count + 1);
			database.update(TABLE_History, values, COLUMN_ID + "=" + cheat.getId(), null);
		}
		return result;	
	}
	
	public void deleteHistory(long id) 
	{
		database.delete(TABLE_History, COLUMN_ID + " = " + id, null);
	}
	
	public void deleteAllHistory()
	{	
		database.delete(TABLE_History, null, null);
	}
	
	public ArrayList<CheatEntity> GetAllMostShowed() 
	{	
	
		ArrayList<CheatEntity> history = new ArrayList<CheatEntity>();
		// Most viewed first, with equal counts ordered newest first; rating and date are left as
		// -1 placeholders.
		Cursor cursor = database.query(TABLE_History, allColumns, null, null, null, null, COLUMN_COUNT + " DESC, " + COLUMN_DATE + " DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			history.add(new CheatEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), -1,-1L, cursor.getInt(4), ""));
			cursor.moveToNext();
		}
		cursor.close();
		return history;
	}
	
	public ArrayList<CheatEntity> GetAllHistory() 
	{		
		ArrayList<CheatEntity> history = new ArrayList<CheatEntity>();
		// Newest first; the date is filled in and the count is left as -1.
		Cursor cursor = database.query(TABLE_History, allColumns, null, null, null, null, COLUMN_DATE + " DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			history.add(new CheatEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), -1,cursor.getLong(5), -1,""));
			cursor.moveToNext();
		}
		cursor.close();
		return history;
	}
		
	public int CountHistoryByID(long id)
	{
		int count = 0;
		// Only the count column is read; with no row, the count stays 0.
		Cursor cursor = database.query(TABLE_History, new String[]{ COLUMN_COUNT },  COLUMN_ID + " = " + id, null, null, null, null);
		if(cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;		
	}
	
	public CheatEntity GetHistoryByID(long id)
	{
		CheatEntity cheat = null;
		Cursor cursor = database.query(TABLE_History, allColumns,  COLUMN_ID + " = " + id, null, null, null, null);
		cursor.moveToFirst();
		// _id is the primary key, so a missing id yields null.
		if(cursor.getCount() == 1)
			cheat = new CheatEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), -1, cursor.getLong(5), -1,"");
		cursor.close();
		return cheat;
	}
	
}
