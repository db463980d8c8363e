/*
 * Base holder for one cheat: subclasses fill mCheat in the background and then call
 * mCheatDataLoaded, after which these getters format it for display.
 */
package org.galnorix.gamingcheats;

import android.content.Context;

import org.galnorix.gamingcheats.datasource.CheatEntity;

public class CheatsData{

	protected ICheatDataLoaded mCheatDataLoaded; 
	protected CheatEntity mCheat;
	protected long mCheatID;
	protected Context mContext;

	public CheatsData(ICheatDataLoaded aCheatDataLoaded, Context context, long aCheatID) {		
		this.mCheatDataLoaded = aCheatDataLoaded;
		this.mContext = context;
		this.mCheatID = aCheatID;
	}
	
	public void onStop()
	{
		
	}
	
    public CheatEntity GetSavedCheat()
    {
        return mCheat;
    }
    
	protected String GetText() 
    {
		// Needs mCheat loaded; the cheat body is inserted as-is inside a page with a dark
		// background and light text.
		return "<!doctype html><html><head><title>Game cheats</title><style>*{font-family:'verdana', arial, sans-serif; font-size:15px; color: #eee; background-color: #333;}</style></head><body>" + 
    				mCheat.getText() + "</body></html>";
	}
	
    public long GetCheatID()
    {
    	// Returns the loaded cheat's own id, not mCheatID.
    	return mCheat.getId();
    }
	
    public String GetTitle()
    {
    	return mCheat.getGame() + " - " + mCheat.getPlatform();
    }
}
