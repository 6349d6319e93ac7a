/*
 * Each test drives the game's static plug-in calls on MainActivity under Robolectric, then
 * inspects the shared popup in MainActivity.pop, the ad stub's shared list and the log. A test
 * first writes its own ads file with ads(), which also empties the shared ad list, then starts the
 * game with game() and calls onCreatePopUp before any showPopUp. idle() runs queued main-looper
 * work, so a popup that a call posts is showing before the assertions.
 */
package net.talterel.adcropsmultidemounity;

import static net.talterel.adcropsmultidemounity.GameFixture.ads;
import static net.talterel.adcropsmultidemounity.GameFixture.game;
import static net.talterel.adcropsmultidemounity.GameFixture.idle;
import static net.talterel.adcropsmultidemounity.GameFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.unity.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talterel.sdk.AdcController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GamePopupTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Valid only after onCreatePopUp has built the popup.
	 */
	private static View popup() {
		return MainActivity.pop.getContentView();
	}

	/**
	 * Counts exact message matches, so "sendImpression: Title2" does not also count other titles.
	 */
	private static int logs(String tag, String msg) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			count += item.msg.equals(msg) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void gameActivityStartsAsUnitysCurrentActivity() {
		MainActivity game = game();
		assertSame(game, UnityPlayer.currentActivity);
		assertEquals(1, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void popupIsBuiltWithItsSpinnerShowing() {
		game();
		MainActivity.onCreatePopUp();
		assertFalse(MainActivity.pop.isShowing());
		assertEquals(View.VISIBLE, popup().findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void popupShowsOnEveryCountThCallWithAPagePerAd() throws Exception {
		ads(dir, 7, 0);
		game();
		MainActivity.onCreatePopUp();
		// With a count of 3, calls 1 to 6 should show the popup only on calls 3 and 6; dismissing
		// after each call makes isShowing reflect that call alone.
		for (int call = 1; call <= 6; call++) {
			MainActivity.showPopUp(3);
			idle();
			assertEquals("call " + call, call % 3 == 0, MainActivity.pop.isShowing());
			MainActivity.pop.dismiss();
		}
		ViewPager pager = (ViewPager) popup().findViewById(R.id.view_pager);
		// The stub appends at most five ads per request, so a file of 7 ads gives 5 pages.
		assertEquals(5, pager.getAdapter().getCount());
		List<String> shown = new ArrayList<String>();
		// The pager holds views only for pages it has created, here the first four in order, not
		// all five.
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown.add(text(pager.getChildAt(i), R.id.appDescription));
		}
		assertEquals(Arrays.asList("Desc1", "Desc2", "Desc3", "Desc4"), shown);
		assertEquals(View.GONE, popup().findViewById(R.id.progressBar1).getVisibility());
		// Only the page on screen sends its impression, while the wall impression is logged once
		// per showing, here calls 3 and 6.
		assertTrue(AdcController.getAdDataList().get(0).isImpSend());
		assertFalse(AdcController.getAdDataList().get(1).isImpSend());
		assertEquals(2, logs("AdcController", "sendWallImpression"));
	}

	@Test
	public void countThatNeverMatchesNeverShows() throws Exception {
		// A count of 0 is a multiple of no call number, and the popup should stay hidden on every
		// call.
		ads(dir, 2, 0);
		game();
		MainActivity.onCreatePopUp();
		for (int call = 1; call <= 3; call++) {
			MainActivity.showPopUp(0);
			idle();
			assertFalse(MainActivity.pop.isShowing());
		}
	}

	@Test
	public void popupInstallsCancelsDismissesAndSendsEachPagesImpressionOnce() throws Exception {
		ads(dir, 3, 0);
		game();
		MainActivity.onCreatePopUp();
		MainActivity.showPopUp(1);
		idle();
		ViewPager pager = (ViewPager) popup().findViewById(R.id.view_pager);
		// The install button of the first page should open that ad's link.
		pager.getChildAt(0).findViewById(R.id.installBtn).performClick();
		assertEquals("http://localhost/ad1",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// Moving to page 2, back and to page 2 again should send Title2's impression once, which
		// the log count of 1 proves.
		pager.setCurrentItem(1, true);
		pager.setCurrentItem(0, true);
		pager.setCurrentItem(1, true);
		assertTrue(AdcController.getAdDataList().get(1).isImpSend());
		assertEquals(1, logs("AdcController", "sendImpression: Title2"));

		pager.getChildAt(0).findViewById(R.id.cancelBtn).performClick();
		assertFalse(MainActivity.pop.isShowing());

		// A count of 1 shows on every call, so the popup reopens here, and a tap on its background
		// layout should close it.
		MainActivity.showPopUp(1);
		idle();
		assertTrue(MainActivity.pop.isShowing());
		popup().findViewById(R.id.linearLayoutMain).performClick();
		assertFalse(MainActivity.pop.isShowing());
	}

	@Test
	public void watchdogStartsAndStopsOnlyOnceTheSdkHasAnInstance() {
		game();
		MainActivity.onCreatePopUp();
		MainActivity.adcOnPause();
		MainActivity.adcOnResume();
		assertEquals(1, logs("AdcConversionSendWatchdog", "start"));
		assertEquals(1, logs("AdcConversionSendWatchdog", "stop"));

		// The stub's initialize clears its context before the permission check, so this refused
		// second initialization leaves the SDK without an instance; clearing the log drops the
		// earlier start and stop.
		GameFixture.denyInternet();
		MainActivity.onCreatePopUp();
		ShadowLog.clear();
		MainActivity.adcOnPause();
		MainActivity.adcOnResume();
		assertTrue(ShadowLog.getLogsForTag("AdcConversionSendWatchdog").isEmpty());
	}
}
