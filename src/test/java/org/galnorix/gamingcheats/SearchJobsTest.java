/*
 * Robolectric tests of the search screen: the games table the app loads at start,
 * AutoCompleteTextView suggestions, picking a suggestion, the Search button and its toasts, and a
 * search whose activity is gone before the answer. Suggestions are filtered on the widget's own
 * thread, so suggestionsFor polls with waitUntil. Service calls run on RunningApp's paused
 * executor and finish in settle.
 */
package org.galnorix.gamingcheats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galnorix.gamingcheats.datasource.GamesDataSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends RunningApp {

	/** Types the letters and waits for the autocomplete's suggestions. */
	private CursorAdapter suggestionsFor(String letters) throws InterruptedException {
		AutoCompleteTextView text = activity.findViewById(R.id.autocomplete);
		CursorAdapter adapter = (CursorAdapter) text.getAdapter();
		text.setText(letters);
		// waitUntil gives up after about 400 waits of 10 ms without failing, so an empty adapter
		// shows up only in the assertions that follow.
		waitUntil(() -> adapter.getCount() > 0);
		return adapter;
	}

	@Test
	public void startShowsTheSearchScreenWithTheGamesLoaded() throws Exception {
		assertTrue(shown() instanceof SearchFragment);
		GamesDataSource games = new GamesDataSource(activity);
		games.open();
		// 40 games are expected right after setup, so the table is filled while MainActivity
		// starts.
		assertEquals(40, games.getGameCount());
		assertTrue(games.getAllGames().contains("Super Mario 64"));
		games.close();
	}

	@Test
	public void typedLettersSuggestTheGamesThatContainThem() throws Exception {
		CursorAdapter adapter = suggestionsFor("mar");

		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(adapter.convertToString((Cursor) adapter.getItem(i)).toString());
		// The filter's order is not checked, so the names are sorted first. "mar" matches inside
		// names and regardless of case, as "Super Mario 64" shows.
		names.sort(null);
		assertEquals(Arrays.asList("Mario Kart 64", "Mario Party", "Marvel vs. Capcom 2", "Super Mario 64",
				"Super Mario Bros.", "Super Mario World"), names);
	}

	@Test
	public void aPickedSuggestionListsThatGamesCheats() throws Exception {
		CursorAdapter adapter = suggestionsFor("doom");
		AutoCompleteTextView text = activity.findViewById(R.id.autocomplete);
		ListView suggestions = new ListView(activity);
		suggestions.setAdapter(adapter);
		// The dropdown is never opened, so a ListView over the same adapter serves as the parent,
		// and the listener is called with position 0 and its id.
		text.getOnItemClickListener().onItemClick(suggestions, null, 0, adapter.getItemId(0));
		settle();

		assertTrue(shown() instanceof ListFragment);
		assertEquals("Games by - Doom", activity.getTitle());
		// Only the two Doom rows are listed, and the SNES one comes second.
		assertEquals(2, shownList().getCount());
		assertEquals("Doom", row(0).getGame());
		assertEquals("SNES", row(1).getPlatform());
	}

	@Test
	public void theSearchButtonListsTheCheatsThatHoldTheText() {
		search("mario");

		assertTrue(shown() instanceof ListFragment);
		assertEquals("Search for - mario", activity.getTitle());
		// Four rows are expected for "mario", the fourth being Mario Kart 64.
		assertEquals(4, shownList().getCount());
		assertEquals("Mario Kart 64", row(3).getGame());
	}

	@Test
	public void aSearchThatListsNothingSaysWhy() {
		search("ma");
		assertEquals(activity.getString(R.string.short_text), ShadowToast.getTextOfLatestToast());
		search("zelda");
		assertEquals(activity.getString(R.string.nothing_found), ShadowToast.getTextOfLatestToast());
		service.stop();
		search("doom");
		assertEquals(activity.getString(R.string.cannot_connect_to_server), ShadowToast.getTextOfLatestToast());
		// After these failures the search screen stays shown.
		assertTrue(shown() instanceof SearchFragment);
	}

	@Test
	public void closingTheAppBeforeTheAnswerArrivesShowsNothing() {
		// A separate activity is destroyed while its search task still waits in the paused
		// executor. settle then runs the task, and no toast may appear.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		((TextView) app.get().findViewById(R.id.autocomplete)).setText("mario");
		app.get().findViewById(R.id.buttonSearch).performClick();
		app.pause().stop().destroy();
		settle();
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
