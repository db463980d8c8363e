/*
 * Opens one database file at version 1 that holds the games, saved-cheats and history tables, all
 * created together in onCreate.
 */
package org.galnorix.gamingcheats.datasource;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper 
{		
	private static final String DATABASE_NAME = "XSS_CHEATS.db";
	private static final int DATABASE_VERSION = 1;
	
	public MySQLiteHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Errors are swallowed, so an existing table is left as it is; this lets onUpgrade rerun
	 * onCreate without failing.
	 */
	private void tryExecSql(SQLiteDatabase database,String sql)
	{
		try
		{
			database.execSQL(sql);
		}
		catch(Exception ex)
		{
			
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) 
	{	
		try
		{		
			// Each table is created in its own guarded call, so one failure does not stop the
			// others.
			tryExecSql(database,  GamesDataSource.DATABASE_CREATE);
			tryExecSql(database,  SavedCheatsDataSource.DATABASE_CREATE);
			tryExecSql(database,  HistoryDataSource.DATABASE_CREATE);
		}
		catch(Exception ex){}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
		if(newVersion == 1)
		{
			try
			{
				tryExecSql(database,  HistoryDataSource.DATABASE_CREATE);			
			}
			catch(Exception ex){}
		}
		this.onCreate(database);
	}
}
