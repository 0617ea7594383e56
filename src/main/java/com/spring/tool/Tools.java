/*
 * Converts text to a number, falling back to a default instead of throwing.
 */
package com.spring.tool;

public class Tools {
	/**
	 * Parses a whole number, giving defValue when str is null or not a number.
	 */
	public static int StringToInt(String str, int defValue) {
		try {
			// Trimmed first: " 42 " gives 42, while "4.2" falls back to defValue.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}
}
