// Stand-in for Bukkit's ChatColor (see README.md): the colours the plug-in uses, and the translation of '&' codes.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c');

	private static final char COLOR_CHAR = '\u00A7';

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}

	/** Turns altColorChar into the colour character wherever it comes just before a colour or format code (0-9, a-f, k-o, r). */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] text = textToTranslate.toCharArray();
		for (int i = 0; i < text.length - 1; i++) {
			if (text[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text[i + 1])) >= 0) {
				text[i] = COLOR_CHAR;
				text[i + 1] = Character.toLowerCase(text[i + 1]);
			}
		}
		return new String(text);
	}
}
