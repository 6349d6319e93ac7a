/*
 * Tests the ad list screen that the game opens through MainActivity.talterel(). Robolectric only
 * records the intent the game starts, so open() builds the list activity from it, and later
 * helpers read the list field that open() sets, so open() must come first. The ads come from each
 * test's own file, added five at a time by the ad stub, and the tests check rows, footer paging,
 * reloads, taps and the network alert.
 */
package net.talterel.demo.customize.activity;

import static net.talterel.adcropsmultidemounity.GameFixture.ads;
import static net.talterel.adcropsmultidemounity.GameFixture.adsFile;
import static net.talterel.adcropsmultidemounity.GameFixture.game;
import static net.talterel.adcropsmultidemounity.GameFixture.idle;
import static net.talterel.adcropsmultidemounity.GameFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.unity.R;

import java.io.File;

import net.talterel.adcropsmultidemounity.GameFixture;
import net.talterel.adcropsmultidemounity.MainActivity;
import net.talterel.sdk.AdcController;
import net.talterel.sdk.util.AdcUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdListTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private TalterelCustomizeDemoViewListActivity list;

	/** The game opens the list screen, and the host starts the activity it asked for. */
	private ListView open() {
		// Returns null when the activity already finished during setup, for example when the SDK
		// refused to initialize.
		MainActivity game = game();
		MainActivity.talterel();
		list = Robolectric.buildActivity(TalterelCustomizeDemoViewListActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		idle();
		return list.isFinishing() ? null : list.getListView();
	}

	private void tap(ListView rows, int position) {
		// Child index equals adapter position only while the list is unscrolled; position 0 is the
		// header.
		rows.performItemClick(rows.getChildAt(position), position, 0);
	}

	/** The footer may lie below the screen; the user scrolls to it and taps it. */
	private void tapFooter(ListView rows) {
		// The footer can lie outside the laid-out children, so it is found in the activity, at the
		// last adapter position, count minus one.
		rows.performItemClick(list.findViewById(R.id.talterel_list_view_footer), rows.getCount() - 1, 0);
	}

	private String footer() {
		return text(list.getListView(), R.id.talterel_list_view_FooterTextView);
	}

	/**
	 * Takes the next recorded start, so each call reads a newer one.
	 */
	private static String opened() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}

	/**
	 * The drawable's source resource tells a tapped row button from an untapped one.
	 */
	private static int button(ListView rows, int position) {
		ImageView button = (ImageView) rows.getChildAt(position).findViewById(R.id.imageView1);
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listScreenShowsTheAppCountAndARowPerAd() throws Exception {
		ads(dir, 7, 0);
		ListView rows = open();
		assertEquals("7 apps: tap for more", footer());
		// Header, the first page of five ads, and the footer.
		assertEquals(1 + 5 + 1, rows.getCount());
		TextView name = (TextView) rows.getChildAt(1).findViewById(R.id.talterel_list_view_appName);
		assertEquals("Title1", name.getText().toString());
		assertEquals(Typeface.BOLD, name.getTypeface().getStyle());
		assertEquals("Desc5", text(rows.getChildAt(5), R.id.talterel_list_view_description));
		// The fifth ad's impression is sent once its row has been shown.
		assertTrue(AdcController.getAdDataList().get(4).isImpSend());
	}

	@Test
	public void footerTapsLoadTheNextPageUntilNoneIsLeft() throws Exception {
		ads(dir, 7, 0);
		ListView rows = open();
		tapFooter(rows);
		// The tap appends ads 6 and 7 (five more are asked for, capped at 7), giving 1 + 7 + 1;
		// the stub then reports no next ad, so the footer changes, and a second tap adds nothing.
		assertEquals(1 + 7 + 1, rows.getCount());
		assertEquals("No more apps", footer());
		tapFooter(rows);
		assertEquals(1 + 7 + 1, rows.getCount());
		assertEquals("No more apps", footer());
	}

	@Test
	public void reloadButtonAndHeaderTapRequestTheListAgain() throws Exception {
		ads(dir, 7, 0);
		ListView rows = open();
		tapFooter(rows);
		// Reload should start over from the first page: the list drops back to 5 ads and the
		// footer reverts.
		list.findViewById(R.id.button1).performClick();
		assertEquals(5, AdcController.getAdDataList().size());
		assertEquals("7 apps: tap for more", footer());

		tapFooter(rows);
		tapFooter(rows);
		idle();
		// A tap on the header row at position 0 reloads the same way.
		tap(rows, 0);
		assertEquals(5, AdcController.getAdDataList().size());
		assertEquals("7 apps: tap for more", footer());
	}

	@Test
	public void rowTapOpensTheLinkOrTheInstalledListAndMarksTheRow() throws Exception {
		// Ad 2 is marked installed: a tap on it should open the installed-list address with its
		// article, app and market ids and the euid, and only the last tapped row keeps the tapped
		// button.
		ads(dir, 3, 2);
		ListView rows = open();
		tap(rows, 1);
		assertEquals("http://localhost/ad1", opened());
		assertEquals(R.drawable.talterel_button_tapped, button(rows, 1));

		tap(rows, 2);
		assertEquals("http://localhost/adc/installed?articleId=art2&appId=app2&marketId=m2&euid="
				+ AdcUtils.getEuid(), opened());
		assertEquals(R.drawable.talterel_button, button(rows, 1));
		assertEquals(R.drawable.talterel_button_tapped, button(rows, 2));

		// A tap on a row's icon picks its target as a tap on the row does.
		rows.getChildAt(3).findViewById(R.id.talterel_imageView).performClick();
		assertEquals("http://localhost/ad3", opened());
		rows.getChildAt(2).findViewById(R.id.talterel_imageView).performClick();
		assertTrue(opened().startsWith("http://localhost/adc/installed?articleId=art2"));
	}

	@Test
	public void unreachableAdSourceShowsTheNetworkAlertWhoseOkFinishes() {
		// A path to no file makes the stub's setActivity report the source as unreachable; the
		// screen stays until the alert's OK is pressed and the looper has run.
		System.setProperty("adc.ads", dir.getRoot() + "/missing.txt");
		open();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(alert).getTitle().toString());
		assertEquals("The network can't be reached.", shadowOf(alert).getMessage().toString());
		assertFalse(list.isFinishing());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(list.isFinishing());
	}

	@Test
	public void requestErrorTimeoutAndUnreachableShowTheNetworkAlert() throws Exception {
		// A line without eight fields makes the stub report a request error, which should show the
		// same alert as a timeout or a missing file; each alert is dismissed first, so isShowing
		// proves that a new one appeared.
		File ads = adsFile(dir, "not an ad\n");
		open();
		assertEquals("The network can't be reached.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		list.onAdcXMLRequestTimeout(new Exception("timeout"));
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ads.delete();
		list.findViewById(R.id.button1).performClick();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void listScreenFinishesWhenTheSdkRefusesToInitialize() throws Exception {
		// Without the network permission the stub's initialize refuses, and the screen should
		// finish.
		ads(dir, 2, 0);
		GameFixture.denyInternet();
		open();
		assertTrue(list.isFinishing());
	}
}
