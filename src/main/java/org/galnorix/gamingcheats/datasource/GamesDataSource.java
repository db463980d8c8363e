/*
 * Manages the games table behind search autocomplete: a bulk import through one compiled insert
 * statement, a substring lookup, an exact-name id lookup and a row count. An import calls open,
 * beginTransaction, compileStatementInsertGame, repeated addGame, setTransactionSuccessful and
 * then endTransaction.
 */
package org.galnorix.gamingcheats.datasource;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class GamesDataSource extends MyDataSource
{
	public static final String TABLE_GAMES = "games";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_GAME = "game";
	public static final String DATABASE_DROP = "DROP TABLE IF EXISTS " + TABLE_GAMES;
	/**
	 * The UNIQUE game column makes a second row with the same name fail, and addGame swallows that
	 * failure.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE_GAMES + " ( " +
		COLUMN_ID + " INTEGER PRIMARY KEY, " +
		COLUMN_GAME + " VARCHAR(256) UNIQUE);";
	
	/**
	 * Null until compileStatementInsertGame runs; addGame does nothing while it is null.
	 */
	private SQLiteStatement _statement;
	private String[] allColumns = { COLUMN_ID, COLUMN_GAME };
	
	public GamesDataSource(Context context) 
	{
		dbHelper = new MySQLiteHelper(context);
	}
	
	public void compileStatementInsertGame() 
	{
		// Must be called after open and inside the caller's transaction; addGame relies on it.
		_statement=database.compileStatement("INSERT INTO " + TABLE_GAMES + " VALUES(?,?);");
	}
	
	public void addGame(long id, String game) 
	{
		if(game == null || _statement == null)
			return;
		
		try
		{
			_statement.bindLong(1, id);
			_statement.bindString(2, game);
			_statement.execute();
		}
		catch(Exception ex){}
	}
	
	public void deleteGame(Games game) 
	{
		database.delete(TABLE_GAMES, COLUMN_ID + " = " + game.getId(), null);
	}
	
	public boolean deleteAllGames()
	{
		// True unless the delete throws, for instance when the table does not exist.
		boolean result = false;
		try
		{
			database.delete(TABLE_GAMES, null, null);
			result = true;
		}
		catch(Exception ex){}
		return result;		
	}
	
	public List<String> getAllGames() 
	{
		List<String> games = new ArrayList<String>();

		Cursor cursor = database.query(TABLE_GAMES, allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			String game = cursor.getString(1);
			games.add(game);
			cursor.moveToNext();
		}
		cursor.close();
		return games;
	}
	
	public Cursor findByGame(String constraint) 
	{
		// Opens the database itself, so it still works after SearchFragment's close; the returned
		// cursor is left at its first row, and the database stays open for it.
		open();
		String query = "SELECT "+ COLUMN_ID + "," + COLUMN_GAME + " FROM " + TABLE_GAMES;
		if (constraint != null) 
		{
			// Example: " mario " becomes "%mario%", which matches any name containing mario; a
			// null constraint drops the WHERE clause and returns every row.
			constraint = "%" + constraint.trim() + "%";
			query += " WHERE " + COLUMN_GAME + " LIKE ?";
		}

		String[] args = { constraint };
		if (constraint == null)
			args = null;	

		try
		{
			final Cursor list = database.rawQuery(query, args);
			if (list != null)
			{
				list.moveToFirst();	
				return list;
			}
		}
		catch(SQLException ex)
		{
			close();
			return null;
		}
		close();
		return null;
	}
	
	public int getIDByGame(String game) 
	{ 
		Cursor cursor = database.query(TABLE_GAMES, allColumns, COLUMN_GAME + " = ?", new String[] { game }, null, null, null);
		cursor.moveToFirst();
		// The name must exist: with no match, moveToFirst fails and getInt throws.
		int result = cursor.getInt(0);
		cursor.close();
		return result;
	}
	
	public int getGameCount() 
	{ 
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_GAMES, null); 
		cursor.moveToFirst();
		int result = cursor.getInt(0);
		cursor.close();
		return result;
	}
	
}
