/*
 * Stand-in for the ad SDK's conversion watchdog, which can't be had here (an ad service): it only
 * logs that it starts and stops.
 */
package net.talterel.sdk;

import android.util.Log;

public class AdcConversionSendWatchdog {
	public static void start() {
		Log.d("AdcConversionSendWatchdog", "start");
	}

	public static void stop() {
		Log.d("AdcConversionSendWatchdog", "stop");
	}
}
