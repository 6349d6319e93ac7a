/*
 * Stand-in for the ad SDK's network listener, which can't be had here (an ad service).
 */
package net.talterel.sdk.listener;

public interface AdcNetworkNotifyListener {
	void onAdcRequestNotReachableStatusError();
}
