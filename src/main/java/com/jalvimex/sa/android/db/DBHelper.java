/*
 * Keeps RefundSerialize objects as serialized bytes in a static in-memory map keyed by user and
 * key, so each load deserializes a fresh copy; both methods are synchronized.
 */
package com.jalvimex.sa.android.db;

import com.jalvimex.sa.android.data.RefundSerialize;

import java.util.HashMap;

import org.apache.commons.lang.SerializationUtils;

/**
 * Saved objects, kept as serialized bytes under a key and a user while the app runs.
 */
public class DBHelper {
	private static final HashMap<String, byte[]> saved = new HashMap<String, byte[]>();

	public static synchronized void convertToBytes(RefundSerialize object, String key, String user) {
		// The bytes are taken at save time, so later changes to the object do not reach the saved
		// copy; saving the same user and key again replaces it.
		saved.put(user + "\n" + key, SerializationUtils.serialize(object));
	}

	public static synchronized Object convertFromBytes(String key, String user) {
		byte[] bytes = saved.get(user + "\n" + key);
		return bytes == null ? null : SerializationUtils.deserialize(bytes);
	}
}
