/*
 * Stand-in for the ad SDK's controller, which can't be had here (an ad service). It serves the ads
 * of the plain text file named by the system property adc.ads: one ad a line, tab-separated title,
 * description, icon (a local path or URI), link URL, installed (true/false), articleId, appId and
 * marketId. Each request appends the next page of the file to the one shared ad list.
 */
package net.talterel.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.talterel.sdk.config.AdcConfig;
import net.talterel.sdk.data.AdcAdData;
import net.talterel.sdk.exception.AdcInitNotReachableNextworkExcepsion;
import net.talterel.sdk.exception.AdcSecurityException;
import net.talterel.sdk.listener.AdcNetworkNotifyListener;
import net.talterel.sdk.listener.AdcXMLRequestListener;

public class AdcController {
	private static final String TAG = "AdcController";
	private static final int PAGE_SIZE = 5;
	private static final ArrayList<AdcAdData> adDataList = new ArrayList<AdcAdData>();
	private static Context context;
	private static Activity activity;
	private static AdcConfig config;

	public static boolean isInstance() {
		return context != null;
	}

	public static void initialize(Context ctx) throws AdcSecurityException {
		context = null;
		activity = null;
		if (ctx.getPackageManager().checkPermission(Manifest.permission.INTERNET, ctx.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			throw new AdcSecurityException("INTERNET permission is not granted");
		}
		context = ctx;
	}

	public static void setConfig(AdcConfig adcConfig) {
		config = adcConfig;
	}

	public static void setActivity(Activity act) throws AdcInitNotReachableNextworkExcepsion {
		activity = act;
		String path = System.getProperty("adc.ads");
		if (path == null || !Files.isReadable(Paths.get(path))) {
			throw new AdcInitNotReachableNextworkExcepsion("ads can't be read: " + path);
		}
	}

	public static ArrayList<AdcAdData> getAdDataList() {
		return adDataList;
	}

	public static void resetDataList() {
		adDataList.clear();
	}

	public static void requestDataList(AdcXMLRequestListener listener) {
		requestDataList(listener, null, null);
	}

	public static void requestDataList(AdcXMLRequestListener listener, BaseAdapter adapter, Object extra) {
		List<AdcAdData> ads;
		try {
			ads = readAds();
		} catch (IOException e) {
			if (listener instanceof AdcNetworkNotifyListener) {
				((AdcNetworkNotifyListener) listener).onAdcRequestNotReachableStatusError();
			}
			return;
		} catch (IllegalArgumentException e) {
			listener.onAdcXMLRequestError(e);
			return;
		}
		adDataList.addAll(ads.subList(Math.min(adDataList.size(), ads.size()),
				Math.min(adDataList.size() + PAGE_SIZE, ads.size())));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		listener.onAdcXMLRequestSucceful();
	}

	public static boolean isNextAdData() {
		try {
			return readAds().size() > adDataList.size();
		} catch (IOException | IllegalArgumentException e) {
			return false;
		}
	}

	public static void sendImpression(AdcAdData data) {
		data.setImpSend(true);
		Log.d(TAG, "sendImpression: " + data.getTitle());
	}

	public static void sendWallImpression() {
		Log.d(TAG, "sendWallImpression");
	}

	public static void onClick(String url) {
		Log.d(TAG, "onClick: " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (activity != null) {
			activity.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void setAppIcon(ImageView view, String icon) {
		view.setImageURI(Uri.parse(icon));
	}

	private static List<AdcAdData> readAds() throws IOException {
		String path = System.getProperty("adc.ads");
		if (path == null) {
			throw new IOException("adc.ads is not set");
		}
		List<AdcAdData> ads = new ArrayList<AdcAdData>();
		for (String line : Files.readAllLines(Paths.get(path))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] f = line.split("\t", -1);
			if (f.length != 8) {
				throw new IllegalArgumentException("malformed ad line: " + line);
			}
			ads.add(new AdcAdData(f[0], f[1], f[2], f[3], Boolean.parseBoolean(f[4]), f[5], f[6], f[7]));
		}
		return ads;
	}
}
