/*
 * Stand-in for the Unity engine's player class, which can't be had here: it only holds the
 * activity that the game runs in, as Unity does.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
