package com.brinevia.util.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class JsonUtil {
	/**
	 * A new object of the class, each String field filled from the JSON key of the same name;
	 * fields whose key is absent stay null.
	 */
	public <T> T parserJson(String json, Class<T> cls) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		try {
			T object = cls.getDeclaredConstructor().newInstance();
			for (Field field : cls.getDeclaredFields()) {
				if (field.getType() == String.class && jsonObject.has(field.getName())) {
					field.setAccessible(true);
					field.set(object, jsonObject.getString(field.getName()));
				}
			}
			return object;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(cls.getName() + " cannot be made from JSON", e);
		}
	}
}
