/*
 * Stores saved cheats keyed by cheat id, including the cheat text. addCheat inserts only when the
 * id is absent and reports whether it did. The readers rebuild CheatEntity objects with -1
 * placeholders for rating, date and count.
 */
package org.galnorix.gamingcheats.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class SavedCheatsDataSource extends MyDataSource
{
	public static final String TABLE_SAVEDCHEATS = "savedcheats";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_GAME = "game";
	public static final String COLUMN_PLATFORM = "platform";
	public static final String COLUMN_IMG = "img";
	public static final String COLUMN_TEXT = "text";
	public static final String DATABASE_DROP = "DROP TABLE IF EXISTS " + TABLE_SAVEDCHEATS;
	public static final String DATABASE_CREATE = "create table " + TABLE_SAVEDCHEATS + " ( " +
		COLUMN_ID + " INTEGER PRIMARY KEY, " +
		COLUMN_GAME + " VARCHAR(512), " +
		COLUMN_PLATFORM + " VARCHAR(64), " +
		COLUMN_IMG + " VARCHAR(32), " +
		COLUMN_TEXT + " TEXT);";

	/**
	 * Order matters: the readers take the text from index 4.
	 */
	private String[] allColumns = { COLUMN_ID, COLUMN_GAME, COLUMN_PLATFORM, COLUMN_IMG, COLUMN_TEXT };
	
	public SavedCheatsDataSource(Context context) 
	{
		dbHelper = new MySQLiteHelper(context);
	}
	
	public boolean addCheat(CheatEntity savedCheat) 
	{
		boolean result = false;
		ContentValues values = new ContentValues();
		// The values are built before the existence check, so they are discarded when the id
		// already exists.
		values.put(COLUMN_ID, savedCheat.getId());
		values.put(COLUMN_GAME, savedCheat.getGame());
		values.put(COLUMN_PLATFORM, savedCheat.getPlatform());
		values.put(COLUMN_IMG, savedCheat.getImg());
		values.put(COLUMN_TEXT, savedCheat.getText());
	
		// A duplicate id returns false and leaves the stored row, including its text, unchanged.
		if(ExistSavedCheatByID(savedCheat.getId()) == false)
		{
			result = true;
			database.insert(TABLE_SAVEDCHEATS, null, values);
		}
		
		return result;	
	}
	
	public void deleteSavedCheat(long id) 
	{
		// The id is a long, so the concatenated WHERE clause holds only a number.
		database.delete(TABLE_SAVEDCHEATS, COLUMN_ID + " = " + id, null);
	}
	
	public void deleteAllSavedCheats()
	{	
		database.delete(TABLE_SAVEDCHEATS, null, null);
	}
	
	public ArrayList<CheatEntity> getAllSavedCheats() 
	{		
		ArrayList<CheatEntity> savedCheats = new ArrayList<CheatEntity>();
		// Sorted by game name, then by platform within each game.
		Cursor cursor = database.query(TABLE_SAVEDCHEATS, allColumns, null, null, null, null, COLUMN_GAME + "," + COLUMN_PLATFORM);
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			savedCheats.add(new CheatEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), -1, -1L,-1, cursor.getString(4)));
			cursor.moveToNext();
		}
		cursor.close();
		return savedCheats;
	}
	
	public boolean ExistSavedCheatByID(long id)
	{
		boolean found = false;
		// Only the row count matters; because _id is the primary key, it is 0 or 1.
		Cursor cursor = database.query(TABLE_SAVEDCHEATS, allColumns,  COLUMN_ID + " = " + id, null, null, null, null);
		if(cursor.getCount() > 0)
		{
			found = true;
		}
		cursor.close();
		return found;		
	}
	
	public CheatEntity GetSavedCheatByID(long id)
	{
		CheatEntity savedCheat = null;
		Cursor cursor = database.query(TABLE_SAVEDCHEATS, allColumns,  COLUMN_ID + " = " + id, null, null, null, null);
		cursor.moveToFirst();
		// With no matching row, moveToFirst fails, the count is 0 and null is returned.
		if(cursor.getCount() == 1)
			savedCheat = new CheatEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), -1, -1L, -1, cursor.getString(4));
		cursor.close();
		return savedCheat;
	}
	
}
