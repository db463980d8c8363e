/*
 * Callback through which a cheat source reports whether loading found a cheat.
 */
package org.galnorix.gamingcheats;

public interface ICheatDataLoaded {
	public void OnCheatDataLoaded(boolean loaded);
}
