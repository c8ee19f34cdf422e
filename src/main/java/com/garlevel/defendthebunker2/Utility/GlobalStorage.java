package com.garlevel.defendthebunker2.Utility;

import java.util.Hashtable;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The saved values of the game (the RMS of the J2ME version), kept in the SharedPreferences
 * "GlobalStorage" of the context given to init. A Boolean, Integer, Long or String is kept as
 * itself under its key; a Boolean[] or Integer[] as its values joined by commas, under the key
 * with "Z[" or "I[" in front. Before init nothing is loaded and getValue answers null.
 */
public class GlobalStorage {
	/**
	 * A single instance made at class load, so getInstance never answers null.
	 */
	private static GlobalStorage instance = new GlobalStorage();

	private Hashtable values = new Hashtable();
	private SharedPreferences preferences;

	public static GlobalStorage getInstance() {
		return instance;
	}

	/**
	 * Loads what was saved; the flag is not used.
	 */
	public synchronized void init(Context context, boolean load) {
		preferences = context.getSharedPreferences("GlobalStorage", Context.MODE_PRIVATE);
		// Replaces all values, so anything added before init is dropped from memory.
		values = new Hashtable();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			String key = entry.getKey();
			// The prefix exists only in the preferences and is cut off here, so callers use the
			// bare key. Example: "I[score" holding "3,5" loads as score -> {3, 5}.
			if (key.startsWith("Z[") || key.startsWith("I[")) {
				String[] s = ((String) entry.getValue()).split(",");
				Object[] array = key.charAt(0) == 'Z' ? new Boolean[s.length] : new Integer[s.length];
				for (int i = 0; i < s.length; i++)
					array[i] = key.charAt(0) == 'Z' ? (Object) Boolean.valueOf(s[i]) : Integer.valueOf(s[i]);
				values.put(key.substring(2), array);
			} else {
				values.put(key, entry.getValue());
			}
		}
	}

	public synchronized Object getValue(String key) {
		return values.get(key);
	}

	/**
	 * Keeps the value and writes it at once.
	 */
	public synchronized void addValue(String key, Object value) {
		// Needs init first, since preferences stays null until then.
		values.put(key, value);
		SharedPreferences.Editor editor = preferences.edit();
		// The Boolean check comes before Object[], so a Boolean[] is not taken for a single
		// Boolean.
		if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer) editor.putInt(key, (Integer) value);
		else if (value instanceof Long) editor.putLong(key, (Long) value);
		else if (value instanceof Object[]) editor.putString((value instanceof Boolean[] ? "Z[" : "I[") + key, TextUtils.join(",", (Object[]) value));
		else editor.putString(key, (String) value);
		// commit writes before it returns, still inside the lock, so a later init reads the value
		// back.
		editor.commit();
	}
}
