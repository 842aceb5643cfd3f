package com.brinevia.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A UUID for the device that stays the same from run to run: made from ANDROID_ID where the
 * device has one, else made once at random and kept in SharedPreferences.
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";
	private final UUID uuid;

	public DeviceUuidFactory(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId != null && androidId.length() > 0) {
			uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String kept = prefs.getString(PREFS_DEVICE_ID, null);
		if (kept == null) {
			kept = UUID.randomUUID().toString();
			prefs.edit().putString(PREFS_DEVICE_ID, kept).commit();
		}
		uuid = UUID.fromString(kept);
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
