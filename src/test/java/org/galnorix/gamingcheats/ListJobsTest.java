/*
 * Robolectric tests of the three lists: favourites in FavoritesPopupActivity, and the History and
 * Most viewed ListFragments that MainActivity's menu opens. Favourites are written directly
 * through SavedCheatsDataSource. History and counts come from opening cheats with
 * RunningApp.openCheat, which fetches them from the local CheatService. shownTime renders one row
 * of the shown list and reads its time_name text.
 */
package org.galnorix.gamingcheats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.galnorix.gamingcheats.datasource.CheatEntity;
import org.galnorix.gamingcheats.datasource.SavedCheatsDataSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListJobsTest extends RunningApp {

	private String shownTime(int position) {
		// With no convertView, getView builds a fresh row.
		return ((TextView) shownList().getAdapter().getView(position, null, shownList()).findViewById(R.id.time_name)).getText().toString();
	}

	@Test
	public void favouritesListSavedCheatsAndOpenThemFromThePhone() {
		SavedCheatsDataSource saved = new SavedCheatsDataSource(activity);
		saved.open();
		saved.addCheat(new CheatEntity(6, "Doom", "SNES", "doomsnes.png", -1, -1L, -1, "<p>Level select</p>"));
		saved.addCheat(new CheatEntity(2, "Super Mario 64", "DS", "sm64ds.png", -1, -1L, -1, "<p>Play as Wario</p>"));
		saved.addCheat(new CheatEntity(5, "Doom", "PC", "doom.png", -1, -1L, -1, "<p>God mode</p>"));
		saved.close();
		// With the service stopped, the list and the cheat opened later can come only from the
		// saved rows.
		service.stop();

		shadowOf(activity).clickMenuItem(MainActivity.MENU_FAVORITES);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Under Robolectric, clickMenuItem only records the Intent, so the popup activity is built
		// from it here.
		FavoritesPopupActivity favorites = Robolectric.buildActivity(FavoritesPopupActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = favorites.findViewById(R.id.favoriteListView);
		assertEquals(3, list.getCount());
		// The rows are expected in reverse order of adding: 5, 6, 2.
		assertEquals(5, ((CheatEntity) list.getItemAtPosition(0)).getId());
		assertEquals(6, ((CheatEntity) list.getItemAtPosition(1)).getId());
		assertEquals(2, ((CheatEntity) list.getItemAtPosition(2)).getId());

		list.getChildAt(1).performLongClick();
		// A long press on row 1 (id 6), then the dialog's first item, removes it and leaves 5 then
		// 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(2, list.getCount());
		assertEquals(2, ((CheatEntity) list.getItemAtPosition(1)).getId());

		// Position 1 is now id 2. Tapping it finishes the popup and shows that cheat in
		// MainActivity.
		list.performItemClick(null, 1, 1);
		settle();
		assertTrue(favorites.isFinishing());
		assertTrue(shown() instanceof ContentFragment);
		assertEquals("Super Mario 64 - DS", activity.getTitle());
	}

	@Test
	public void historyListsReadCheatsNewestFirst() throws Exception {
		openCheat(5);
		// The short sleep gives the two views distinct times, so the newest-first order is strict.
		Thread.sleep(20);
		openCheat(2);
		shadowOf(activity).clickMenuItem(MainActivity.MENU_HISTORY);
		settle();

		assertEquals("History", activity.getTitle());
		assertEquals(2, shownList().getCount());
		assertEquals(2, row(0).getId());
		assertEquals(5, row(1).getId());
		// The time text is relative, so it may read "one second ago" or "N seconds ago" depending
		// on timing.
		assertTrue(shownTime(1).matches("\\d+ seconds ago|one second ago"));

		tapRow(1);
		assertEquals("Doom - PC", activity.getTitle());
	}

	@Test
	public void mostViewedListsReadCheatsByCount() {
		openCheat(5);
		openCheat(2);
		// Cheat 2 is opened twice and cheat 5 once, so the rows come out 2 then 5, labelled "2 x"
		// and "1 x".
		openCheat(2);
		shadowOf(activity).clickMenuItem(MainActivity.MENU_MOST_VIEWED);
		settle();

		assertEquals(2, row(0).getId());
		assertEquals("2 x", shownTime(0));
		assertEquals(5, row(1).getId());
		assertEquals("1 x", shownTime(1));
	}
}
