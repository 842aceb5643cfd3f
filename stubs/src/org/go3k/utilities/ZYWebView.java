// Stand-in for org.go3k.utilities.ZYWebView, the game's in-game web view, which is not part of
// this project: it only keeps the activity that it is to show in.
package org.go3k.utilities;

import android.app.Activity;

public class ZYWebView {
	private static Activity activity;

	public static void setActivity(Activity a) {
		activity = a;
	}
}
