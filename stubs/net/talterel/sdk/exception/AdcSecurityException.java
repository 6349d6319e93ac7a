/*
 * Stand-in for the ad SDK's exception, which can't be had here (an ad service): the app may not
 * use the network.
 */
package net.talterel.sdk.exception;

public class AdcSecurityException extends Exception {
	public AdcSecurityException(String message) {
		super(message);
	}
}
