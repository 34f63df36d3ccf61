package com.obdera.lib.text;

/**
 * Reverses TextConverter.convert: each "~" with four hex digits becomes that character.
 */
public class EscapeUtil {

	/**
	 * @throws IllegalArgumentException when a "~" is not followed by four hex digits
	 */
	public static String unescape(String input) {
		StringBuilder out = new StringBuilder(input.length());
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != '~') {
				out.append(c);
				continue;
			}
			if (i + 5 > input.length()) {
				throw new IllegalArgumentException("Incomplete escape at " + i);
			}
			out.append((char) Integer.parseInt(input.substring(i + 1, i + 5), 16));
			i += 4;
		}
		return out.toString();
	}
}
