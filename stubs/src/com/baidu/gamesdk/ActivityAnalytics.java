// Stand-in for the Baidu/Duoku game SDK's activity analytics (see BDGameSDK); it reports nothing.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
	public ActivityAnalytics(Activity activity) {
	}
}
