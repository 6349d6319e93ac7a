/*
 * Static methods that act on UnityPlayer.currentActivity to build and show a popup window, open
 * the ad list activity, and start or stop the conversion-send watchdog. onCreatePopUp and
 * showPopUp share the pop field, so the create call must be posted before any show call.
 * adcOnPause and adcOnResume only act once the ad controller exists.
 */
package net.talterel.adcropsmultidemounity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.unity.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import net.talterel.demo.customize.activity.TalterelCustomizeDemoViewListActivity;
import net.talterel.sdk.AdcController;
import net.talterel.sdk.AdcConversionSendWatchdog;
import net.talterel.sdk.exception.AdcSecurityException;
import net.elvolia.activity.ElvoLiaWindow;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Assigned on the UI thread by onCreatePopUp; it stays null until that posted task has run.
	 */
	static ElvoLiaWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public static void onCreatePopUp() {
		Log.d("", "==onCreatePopUp");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				pop = new ElvoLiaWindow(
						UnityPlayer.currentActivity.getBaseContext());
			}
		});
	}

	/**
	 * The view that currently has focus is passed with count, and that view may be null when
	 * nothing is focused.
	 */
	public static void showPopUp(final int count) {
		Log.d("", "==showPopUp" + count);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				pop.show(UnityPlayer.currentActivity.getCurrentFocus(), count);
			}
		});
	}

	public static void talterel() {

		// Initializes only when no controller exists. A security failure is only printed, and the
		// list activity still launches and tries initializing again itself.
		if (!AdcController.isInstance()) {
			try {
				AdcController.initialize(UnityPlayer.currentActivity);
			} catch (AdcSecurityException e) {
				e.printStackTrace();
			}
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {

				Intent intent = new Intent(UnityPlayer.currentActivity,
						TalterelCustomizeDemoViewListActivity.class);
				UnityPlayer.currentActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Starts the watchdog on pause, and adcOnResume stops it, so the two calls should alternate.
	 */
	public static void adcOnPause() {
		if (AdcController.isInstance()) {
			Log.d("", "==TalterelCustomizeDemoViewList onPause");
			AdcConversionSendWatchdog.start();
		}
	}

	public static void adcOnResume() {
		if (AdcController.isInstance()) {
			Log.d("", "==TalterelCustomizeDemoViewList onResume");
			AdcConversionSendWatchdog.stop();

		}
	}

}
