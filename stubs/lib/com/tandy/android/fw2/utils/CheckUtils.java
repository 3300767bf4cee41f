package com.tandy.android.fw2.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the maker's fw2 framework: null and emptiness checks. Empty means null, an empty
 * CharSequence, an empty Collection or Map, or an array of length 0.
 */
public class CheckUtils {

	public static boolean isNull(Object obj) {
		return obj == null;
	}

	public static boolean isNotNull(Object obj) {
		return obj != null;
	}

	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean isTrue(Boolean value) {
		return value != null && value.booleanValue();
	}
}
