package org.galnorix.gamingcheats;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import cheatservice.CheatService;

import java.util.function.BooleanSupplier;

import org.galnorix.gamingcheats.datasource.CheatEntity;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** MainActivity launched as the host launches it, with the cheat service stand-in on 127.0.0.1. */
public abstract class RunningApp {
	protected CheatService service;
	protected MainActivity activity;
	private PausedExecutorService background;

	@Before
	public void launch() throws Exception {
		service = new CheatService("stubs/service/cheats.tsv");
		Helpers.serviceURL = "http://127.0.0.1:" + service.start(0) + "/service.php";
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		activity = Robolectric.setupActivity(MainActivity.class);
		settle();
	}

	@After
	public void stopService() {
		service.stop();
		background.shutdownNow();
	}

	/** Runs the waiting AsyncTasks and the main looper until neither has work left. */
	protected void settle() {
		do
			shadowOf(Looper.getMainLooper()).idle();
		while (background.runAll() > 0);
	}

	/** Waits for work on threads of the host's own (the autocomplete filter). */
	protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Types the text and presses Search. */
	protected void search(String text) {
		((TextView) activity.findViewById(R.id.autocomplete)).setText(text);
		activity.findViewById(R.id.buttonSearch).performClick();
		settle();
	}

	/** Opens a cheat as a tapped row does. */
	protected void openCheat(long id) {
		Fragment fragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putLong("id", id);
		fragment.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
		settle();
	}

	protected Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected ListView shownList() {
		return ((android.support.v4.app.ListFragment) shown()).getListView();
	}

	protected CheatEntity row(int position) {
		return (CheatEntity) shownList().getAdapter().getItem(position);
	}

	protected void tapRow(int position) {
		ListView list = shownList();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		settle();
	}
}
