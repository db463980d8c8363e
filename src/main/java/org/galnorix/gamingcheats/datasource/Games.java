package org.galnorix.gamingcheats.datasource;

/**
 * A row of the games table, as GamesDataSource.deleteGame takes it.
 */
public class Games
{
	private long _id;

	public Games(long id)
	{
		_id = id;
	}

	public long getId()
	{
		return _id;
	}
}
