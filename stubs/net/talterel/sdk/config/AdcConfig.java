/*
 * Stand-in for the ad SDK's configuration, which can't be had here (an ad service).
 */
package net.talterel.sdk.config;

public class AdcConfig {
	private String sad;
	private String suid;

	public void setSad(String sad) {
		this.sad = sad;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}
}
