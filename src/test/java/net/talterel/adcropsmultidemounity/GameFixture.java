package net.talterel.adcropsmultidemounity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.talterel.sdk.AdcController;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: a test's own ads file, and the game's activity started as the host starts it.
 */
public final class GameFixture {

	/** Ads "Title1".."TitleN" with link http://localhost/adI; the ad numbered installed is installed. */
	public static void ads(TemporaryFolder dir, int count, int installed) throws IOException {
		// Each line holds the eight tab-separated fields of the stub's ads file. For example,
		// ads(dir, 2, 2) gives Title1 with installed "false" and Title2 with "true".
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			lines.append(String.join("\t", "Title" + i, "Desc" + i, "stubs/icon.png", "http://localhost/ad" + i,
					String.valueOf(i == installed), "art" + i, "app" + i, "m" + i)).append('\n');
		}
		adsFile(dir, lines.toString());
	}

	public static File adsFile(TemporaryFolder dir, String text) throws IOException {
		File file = dir.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		// The stub reads this property on every request, so the new file serves the very next one.
		System.setProperty("adc.ads", file.getPath());
		// The ad list is static and outlives a test; clearing it makes the next request start
		// again at the file's first ad.
		AdcController.resetDataList();
		return file;
	}

	/** Starts the game's activity; its content holds the focus, as Unity's view does in a game. */
	public static MainActivity game() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(game).setCurrentFocus(game.findViewById(android.R.id.content));
		return game;
	}

	/** The host no longer lets the app use the network. */
	public static void denyInternet() {
		Application app = RuntimeEnvironment.getApplication();
		// With no permissions requested, the INTERNET check in AdcController.initialize fails and
		// it throws AdcSecurityException.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
				new String[0];
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(View parent, int id) {
		// Throws if the id is missing under parent or isn't a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
