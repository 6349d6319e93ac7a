/*
 * Stand-in for the ad SDK's utilities, which can't be had here (an ad service). The installed-list
 * address is on this machine.
 */
package net.talterel.sdk.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

public class AdcUtils {
	private static String euid;

	public static int getAppListCount() {
		try {
			return (int) Files.readAllLines(Paths.get(System.getProperty("adc.ads"))).stream()
					.filter(line -> !line.trim().isEmpty()).count();
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}

	public static String getInstalledListItemUrl() {
		return "http://localhost/adc/installed";
	}

	public static String addUrlParam(String url, String name, String value) {
		return url + (url.contains("?") ? "&" : "?") + name + "="
				+ URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	public static String getEuid() {
		if (euid == null) {
			euid = UUID.randomUUID().toString();
		}
		return euid;
	}
}
