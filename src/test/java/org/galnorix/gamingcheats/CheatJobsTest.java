package org.galnorix.gamingcheats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.galnorix.gamingcheats.datasource.HistoryDataSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheatJobsTest extends RunningApp {

	private int views(long id) {
		HistoryDataSource history = new HistoryDataSource(activity);
		history.open();
		int count = history.CountHitoryByID(id);
		history.close();
		return count;
	}

	@Test
	public void aTappedRowShowsTheCheatAndCountsTheView() {
		search("super mario bros");
		tapRow(0);

		WebView page = shown().getView().findViewById(R.id.webView);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<b>Warp zone:</b>"));
		assertEquals("Super Mario Bros. - NES", activity.getTitle());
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
	}

	@Test
	public void aFailedCallIsLoggedToTheService() {
		Helpers.callWebService(activity, "?name=searchbyplatform", new ArrayList<NameValuePair>());
		assertEquals(1, service.log.size());
		assertTrue(service.log.get(0).contains("callWebService response return 400 (?name=searchbyplatform)"));
	}
}
