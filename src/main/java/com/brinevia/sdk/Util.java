/*
 * Static helpers: a Log.d switch that stays off until setlog(true) is called, and loadInitParams,
 * which fills an InitParam by reflection from the settings file in assets.
 */
package com.brinevia.sdk;

import android.content.Context;
import android.util.Log;

import com.brinevia.sdk.pojo.InitParam;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public class Util {
	public static final String TAG = "DragonSDK";
	/** The settings file in the app's assets, one key for each InitParam field. */
	public static final String INIT_PARAMS_FILE = "dragonsdk.properties";
	private static boolean isLog = false;

	public static void setlog(boolean on) {
		isLog = on;
	}

	public static void log(String msg) {
		if (isLog) {
			Log.d(TAG, msg);
		}
	}

	public static void loadInitParams(Context context, InitParam initParam) throws IOException {
		Properties properties = new Properties();
		// open throws IOException when the file is missing, and that exception passes straight to
		// the caller.
		InputStream in = context.getAssets().open(INIT_PARAMS_FILE);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		// Every declared field receives the property of the same name, and a key absent from the
		// file sets that field to null. This works because every InitParam field is a String.
		for (Field field : InitParam.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				field.set(initParam, properties.getProperty(field.getName()));
			} catch (IllegalAccessException e) {
				throw new IOException(e);
			}
		}
	}
}
