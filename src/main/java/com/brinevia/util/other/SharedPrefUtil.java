/*
 * Stores a single Token under one preferences key, and a second save replaces the first.
 * setUserToken writes token, userId and expiry as a JSON object whose names match Token's fields,
 * so getUserToken can rebuild it through JsonUtil's field-name mapping. clearUserToken removes the
 * key.
 */
package com.brinevia.util.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the signed-in user's Token in SharedPreferences, as JSON.
 */
public class SharedPrefUtil {
	private static final String PREFS_FILE = "dragonsdk_user";
	private static final String KEY_TOKEN = "token";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	public static void setUserToken(Context context, Token token) {
		JSONObject json = new JSONObject();
		try {
			// JSONObject.put drops the key when the value is null, so a null field is absent from
			// the JSON and comes back null when read.
			json.put("token", token.getToken());
			json.put("userId", token.getUserId());
			json.put("expiry", token.getExpiry());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		// commit writes synchronously, so the token is stored before this method returns.
		prefs(context).edit().putString(KEY_TOKEN, json.toString()).commit();
	}

	/** The saved Token, or null when none is saved. */
	public static Token getUserToken(Context context) {
		String json = prefs(context).getString(KEY_TOKEN, null);
		if (json == null) {
			return null;
		}
		try {
			return new JsonUtil().parserJson(json, Token.class);
		} catch (JSONException e) {
			return null;
		}
	}

	public static void clearUserToken(Context context) {
		prefs(context).edit().remove(KEY_TOKEN).commit();
	}
}
