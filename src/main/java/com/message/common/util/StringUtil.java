/*
 * Small null-aware string helpers.
 */
package com.message.common.util;

import java.util.Collection;

public class StringUtil {

	/**
	 * Only null and "" count as empty; " " does not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 用分隔符拼接集合中的元素, 如 [a,b] 与 "," 得到 "a,b"
	 */
	public static String buildSplitString(Collection<String> values, String separator) {
		// A null collection or separator throws NullPointerException; an empty collection gives
		// "".
		return String.join(separator, values);
	}
}
