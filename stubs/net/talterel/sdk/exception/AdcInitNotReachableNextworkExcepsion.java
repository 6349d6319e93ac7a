/*
 * Stand-in for the ad SDK's exception, which can't be had here (an ad service): the ad source
 * can't be reached. The name is spelled as the code that catches it spells it.
 */
package net.talterel.sdk.exception;

public class AdcInitNotReachableNextworkExcepsion extends Exception {
	public AdcInitNotReachableNextworkExcepsion(String message) {
		super(message);
	}
}
