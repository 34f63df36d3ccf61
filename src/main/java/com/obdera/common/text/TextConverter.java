package com.obdera.common.text;

/**
 * Makes text safe to pass inside a javascript: URL as a single-quoted string: letters and digits
 * stay, every other character becomes "~" and its four hex digits. EscapeUtil.unescape, called by
 * the page through the app's bridge, turns it back.
 */
public class TextConverter {

	public static String convert(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				out.append(c);
			} else {
				out.append('~').append(String.format("%04x", (int) c));
			}
		}
		return out.toString();
	}
}
