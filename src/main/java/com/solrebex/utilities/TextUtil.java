/*
 * Tests text for content: null, empty and all-blank strings fail.
 */
package com.solrebex.utilities;

public class TextUtil {
	/**
	 * True when the text holds something other than white space.
	 */
	public static boolean isValidate(String text) {
		return text != null && text.trim().length() > 0;
	}
}
