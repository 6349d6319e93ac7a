/*
 * Stand-in for the Unity engine's activity, which can't be had here: it only makes itself the
 * player's current activity, as Unity does.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike Unity's activity, this puts no player view in as its content.
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
