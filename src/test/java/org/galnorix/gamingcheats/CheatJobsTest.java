/*
 * Robolectric tests of reading a cheat: opening it from search results or by id, the view count
 * kept in HistoryDataSource, the service log call, and the Save and Rate entries of the action-bar
 * QuickAction. Each test runs on RunningApp's MainActivity against the local CheatService. The
 * helpers reach the popup through the latest PopupWindow and the latest Dialog, so each must run
 * right after the action that opened it.
 */
package org.galnorix.gamingcheats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.galnorix.gamingcheats.datasource.HistoryDataSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheatJobsTest extends RunningApp {

	/**
	 * Opens its own HistoryDataSource around a single read, so it sees the rows the app wrote.
	 */
	private int views(long id) {
		HistoryDataSource history = new HistoryDataSource(activity);
		history.open();
		int count = history.CountHistoryByID(id);
		history.close();
		return count;
	}

	/** The action-bar item, then an entry of the QuickAction popup. */
	private void pickAction(String title) {
		shadowOf(activity).clickMenuItem(R.id.action_top_menu);
		// The popup's content is the QuickAction LinearLayout of TextViews, matched by title. A
		// title that matches nothing clicks nothing, and the test then fails on its assertions.
		ViewGroup actions = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < actions.getChildCount(); i++)
			if (title.equals(((TextView) actions.getChildAt(i)).getText().toString()))
				actions.getChildAt(i).performClick();
		// Runs the AsyncTasks the click started, such as saving or sending a rating.
		settle();
	}

	private void rate(float stars) {
		pickAction("Rate");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(R.id.ratingBarSend)).setRating(stars);
		dialog.findViewById(R.id.buttonSendRate).performClick();
	}

	@Test
	public void aTappedRowShowsTheCheatAndCountsTheView() {
		search("super mario bros");
		tapRow(0);

		WebView page = shown().getView().findViewById(R.id.webView);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<b>Warp zone:</b>"));
		assertEquals("Super Mario Bros. - NES", activity.getTitle());
		// views(3) checks row 0's cheat: it counts 1 after one opening and 2 after Back and a
		// second tap.
		assertEquals(1, views(3));

		activity.getSupportFragmentManager().popBackStackImmediate();
		tapRow(0);
		assertEquals(2, views(3));
	}

	@Test
	public void aCheatTheServiceDoesNotKnowCannotBeRead() {
		openCheat(99);
		assertEquals(activity.getString(R.string.cannot_read_song), ShadowToast.getTextOfLatestToast());
		assertEquals(0, views(99));
		shadowOf(activity).clickMenuItem(R.id.action_top_menu);
		// With no cheat loaded, the menu item opens no popup.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void leavingBeforeTheCheatArrivesLeavesTheList() {
		search("super mario bros");
		shownList().performItemClick(null, 0, 0);
		// Only the main looper is idled, so the cheat's AsyncTask stays queued in the paused
		// executor. Back then happens first, and settle runs the task afterwards; that must
		// neither change the list title nor count a view.
		shadowOf(Looper.getMainLooper()).idle();
		activity.getSupportFragmentManager().popBackStackImmediate();
		settle();
		assertEquals("Search for - super mario bros", activity.getTitle());
		assertEquals(0, views(3));
	}

	@Test
	public void aFailedCallIsLoggedToTheService() {
		// The service answers 400 to a method it does not handle. The app then reports this
		// through chws_lg, which the service records in log.
		Helpers.callWebService(activity, "?name=searchbyplatform", new ArrayList<NameValuePair>());
		assertEquals(1, service.log.size());
		assertTrue(service.log.get(0).contains("callWebService response return 400 (?name=searchbyplatform)"));
	}

	@Test
	public void saveAddsTheCheatToFavouritesOnce() {
		openCheat(5);
		pickAction("Save");
		assertEquals(activity.getString(R.string.added_favorite), ShadowToast.getTextOfLatestToast());
		// A second Save of the same cheat must report that it is already a favourite.
		pickAction("Save");
		assertEquals(activity.getString(R.string.exist_favorite), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDeviceRatesACheatOnce() {
		openCheat(6);
		rate(4);
		assertEquals(activity.getString(R.string.rating_send), ShadowToast.getTextOfLatestToast());
		// The service keeps each device-and-cheat pair it has rated and answers "error" to a
		// repeat, which the app shows as already_rated.
		rate(5);
		assertEquals(activity.getString(R.string.already_rated), ShadowToast.getTextOfLatestToast());
	}
}
