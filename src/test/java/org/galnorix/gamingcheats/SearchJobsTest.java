package org.galnorix.gamingcheats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galnorix.gamingcheats.datasource.GamesDataSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends RunningApp {

	@Test
	public void startShowsTheSearchScreenWithTheGamesLoaded() throws Exception {
		assertTrue(shown() instanceof SearchFragment);
		GamesDataSource games = new GamesDataSource(activity);
		games.open();
		assertEquals(40, games.getArtistCount());
		assertTrue(games.getAllArtists().contains("Super Mario 64"));
		games.close();
	}

	@Test
	public void typedLettersSuggestTheGamesThatContainThem() throws Exception {
		AutoCompleteTextView text = activity.findViewById(R.id.autocomplete);
		android.support.v4.widget.CursorAdapter adapter = (android.support.v4.widget.CursorAdapter) text.getAdapter();
		text.setText("mar");
		waitUntil(() -> adapter.getCount() > 0);

		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(adapter.convertToString((Cursor) adapter.getItem(i)).toString());
		names.sort(null);
		assertEquals(Arrays.asList("Mario Kart 64", "Mario Party", "Marvel vs. Capcom 2", "Super Mario 64",
				"Super Mario Bros.", "Super Mario World"), names);
	}
}
