/*
 * A Serializable value holder for one game or cheat record, used for search results, history rows
 * and saved cheats. The constructor stores each field, and the getters only read them back.
 */
package org.galnorix.gamingcheats.datasource;

import java.io.Serializable;

public class CheatEntity implements Serializable
{ 
	private static final long serialVersionUID = 6705826914033907092L;
	private long _id;
	private String _game;
	private String _platform;
	private String _img;
	private int _rating;
	/**
	 * Callers pass a millisecond timestamp or the placeholder -1L, and -1 or "" for other fields
	 * they lack.
	 */
	private Long _date;
	private int _count;
	private String _text;
	
	public CheatEntity(long id, String game, String platform, String img, int rating, Long date, int count, String text) 
	{
		_id = id;
		_game = game;
		_platform = platform;
		_img = img;
		_rating = rating;
		_date = date;
		_text = text;
		_count = count;
	}
	
	public long getId() 
	{
		return _id;
	}

	public String getGame()
	{
		return _game;
	}
	
	public String getPlatform() 
	{
		return _platform;
	}
	
	public String getImg()
	{
		return _img;
	}

	public int getRating()
	{
		return _rating;
	}

	public Long getDate()
	{
		return _date;
	}
	
	public int getCount()
	{
		return _count;
	}

	public String getText()
	{
		return _text;
	}
	
}
