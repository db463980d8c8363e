/*
 * Base for the table classes: subclasses set dbHelper in their constructors, and open must run
 * before any method that uses database.
 */
package org.galnorix.gamingcheats.datasource;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class MyDataSource 
{
	public MySQLiteHelper dbHelper;
	public SQLiteDatabase database;
	
	public void open() throws SQLException 
	{
		// Reuses an open handle; after close, isOpen is false and a new handle is fetched.
		if(database == null || !database.isOpen()){ 	
			database = dbHelper.getWritableDatabase();
		}
	}
	
	public void close() 
	{
		dbHelper.close();
	}
	
	public void beginTransaction()
	{
		database.beginTransaction();
	}
	
	public void endTransaction()
	{
		database.endTransaction();
	}
	
	public void setTransactionSuccessful()
	{
		database.setTransactionSuccessful();
	}
	
	public void tryExecSql(String sql)
	{
		if(database != null)
		{		
			try
			{
				database.execSQL(sql);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
