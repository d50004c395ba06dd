/*
 * Parsing helpers, plus Java serialization to and from byte arrays.
 */
package com.tencent.gameadsdkbeacon.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class Utils {

	/** The value, or def when it is missing, not a number, or outside min..max. */
	public static int parseInt(String value, int def, int min, int max) {
		try {
			// The value is trimmed first: (" 42 ", 0, 1, 100) gives 42, ("200", 5, 1, 100) gives
			// 5, and null or "x" give def through the catch.
			int parsed = Integer.parseInt(value.trim());
			return parsed < min || parsed > max ? def : parsed;
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * Matches true or false in any letter case; anything else, null included, gives def.
	 */
	public static boolean parseBoolean(String value, boolean def) {
		if ("true".equalsIgnoreCase(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value)) {
			return false;
		}
		return def;
	}

	public static long parseLong(String value) {
		// Unlike parseInt, a bad value throws to the caller.
		return Long.parseLong(value.trim());
	}

	public static byte[] serialize(Object obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			Logger.logException(e);
			// null signals failure, for example for a value that isn't Serializable.
			return null;
		}
	}

	public static Object deserialize(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		}
	}
}
