package net.talterel.adcropsmultidemounity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.unity.R;

import net.talterel.demo.customize.activity.TalterelCustomizeDemoViewListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: it does the game's part, which Unity does in a game. It launches the game's
 * activity, calls the plug-in's static methods in turn and prints what each shows. Not a test: it
 * is left out of the default test run and run by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void playTheGamesPart() {
		// Sends Android log output to stdout, so the SDK stub's impression and watchdog logs print
		// beside the lines below.
		ShadowLog.stream = System.out;
		// The activity is started first, before any plug-in call, as the host does in a game.
		MainActivity game = GameFixture.game();

		MainActivity.onCreatePopUp();
		MainActivity.showPopUp(1);
		// Runs the work posted to the main looper, so the popup's pages exist before they are
		// read.
		GameFixture.idle();
		ViewPager pager = (ViewPager) MainActivity.pop.getContentView().findViewById(R.id.view_pager);
		System.out.println("popup showing: " + MainActivity.pop.isShowing() + ", pages: " + pager.getAdapter().getCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			System.out.println("  page: " + GameFixture.text(pager.getChildAt(i), R.id.appDescription));
		}

		MainActivity.talterel();
		// Robolectric only records the intent that talterel() asks for, so the list screen is
		// built from it here.
		Intent intent = shadowOf(game).getNextStartedActivity();
		TalterelCustomizeDemoViewListActivity list = Robolectric
				.buildActivity(TalterelCustomizeDemoViewListActivity.class, intent).setup().get();
		GameFixture.idle();
		System.out.println("list footer: " + GameFixture.text(list.getListView(), R.id.talterel_list_view_FooterTextView));
		ListView rows = list.getListView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Only ad rows have an app name; the header and footer rows are skipped.
			if (row.findViewById(R.id.talterel_list_view_appName) != null) {
				System.out.println("  row: " + GameFixture.text(row, R.id.talterel_list_view_appName) + " - "
						+ GameFixture.text(row, R.id.talterel_list_view_description));
			}
		}

		MainActivity.adcOnPause();
		MainActivity.adcOnResume();
	}
}
