package cn.jpush.android.util;

import java.security.MessageDigest;

/**
 * Stand-in for the push SDK's StringUtils: small string helpers (the push service
 * and its server cannot be had).
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * @return true for null or ""
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * @return true when both are null or both hold the same text
	 */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * @return the MD5 of the UTF-8 text as 32 lowercase hex digits ("" when s is null)
	 */
	public static String md5Hex(String s) {
		if (s == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
