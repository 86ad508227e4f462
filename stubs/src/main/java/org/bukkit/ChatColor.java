// Stand-in for org.bukkit.ChatColor: the colours the plug-in names and the '&' code translation.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	GRAY('7'), RED('c'), GREEN('a');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }

	/** Turns alt followed by a colour or format code into the section sign and that code. */
	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll(Pattern.quote(String.valueOf(alt)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
