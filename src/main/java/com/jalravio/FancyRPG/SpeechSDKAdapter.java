/*
 * Keeps the Activity passed to initialize in a static field.
 */
package com.jalravio.FancyRPG;

import android.app.Activity;

public class SpeechSDKAdapter {
	private static Activity activity;

	public static void initialize(Activity a) {
		activity = a;
	}
}
