/*
 * Opens each info screen the way a user would, by clicking the launcher's menu item and starting
 * whatever activity that click requested, then checks what the screen shows.
 */
package uk.co.mivavio.activityLibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.mivavio.dressageLite.TestListActivity;

/** Help, what's new and about, opened from the launcher's menu as a user does. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndAboutTest {
	/**
	 * A fresh launcher per call, so each item starts clean; the returned intent is the one the
	 * click asked to start.
	 */
	private Intent fromMenu(int item) {
		TestListActivity launcher = Robolectric.buildActivity(TestListActivity.class).setup().get();
		shadowOf(launcher).clickMenuItem(item);
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void helpAndWhatsNewShowTheirPages() {
		// Each pair is the asset file the page should load and the title it should show, in the
		// same order as items.
		String[][] pages = { { "help.html", "Help" }, { "whats_new.html", "What's new" } };
		int[] items = { uk.co.mivavio.dressageLite.R.id.help, uk.co.mivavio.dressageLite.R.id.whatsNew };
		for (int i = 0; i < items.length; i++) {
			WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, fromMenu(items[i])).setup().get();
			assertEquals(pages[i][1], page.getTitle());
			// The WebView is the only view passed to setContentView, so it is the content frame's
			// first child.
			WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals("file:///android_asset/" + pages[i][0], shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void aboutShowsTheAppAndItsVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, fromMenu(uk.co.mivavio.dressageLite.R.id.about)).setup().get();
		TextView text = (TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("Dressage Tests, version 1."));
	}
}
