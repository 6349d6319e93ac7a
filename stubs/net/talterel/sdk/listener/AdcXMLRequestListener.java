/*
 * Stand-in for the ad SDK's request listener, which can't be had here (an ad service).
 */
package net.talterel.sdk.listener;

public interface AdcXMLRequestListener {
	void onAdcXMLRequestSucceful();

	void onAdcXMLRequestTimeout(Exception e);

	void onAdcXMLRequestError(Exception e);
}
