// Stand-in for Flurry, an analytics service that is not rebuilt here: it only keeps whether a
// session is open.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	private static boolean sessionOpen;

	public static void onStartSession(Context context, String apiKey) {
		sessionOpen = true;
	}

	public static void onEndSession(Context context) {
		sessionOpen = false;
	}

	public static boolean isSessionOpen() {
		return sessionOpen;
	}
}
