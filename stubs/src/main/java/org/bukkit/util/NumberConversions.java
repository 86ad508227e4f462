// Stand-in for org.bukkit.util.NumberConversions.
package org.bukkit.util;

public final class NumberConversions {
	/** floor(x + 0.5): 2.5 gives 3 and -3 stays -3. */
	public static int round(double x) { return (int) Math.floor(x + 0.5); }
}
