/*
 * Linear search that tests elements with equals; a null or empty array gives false.
 */
package com.symevex.ploy.sdk.utils;

public class Arrays {

	public static boolean contain(Object[] array, Object element) {
		if (null == array || array.length == 0) {
			return false;
		}

		for (Object e : array) {
			if (e.equals(element)) {
				return true;
			}
		}
		return false;
	}
}
