// Stand-in for Testin, a crash-report service that is not rebuilt here: it only keeps the
// breadcrumbs that it was given.
package com.testin.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TestinAgent {
	private static final List<String> breadcrumbs = new ArrayList<String>();

	public static void init(Context context, String appKey, String channel) {
	}

	public static void setLocalDebug(boolean localDebug) {
	}

	public static void leaveBreadcrumb(String breadcrumb) {
		breadcrumbs.add(breadcrumb);
	}

	public static List<String> getBreadcrumbs() {
		return breadcrumbs;
	}
}
