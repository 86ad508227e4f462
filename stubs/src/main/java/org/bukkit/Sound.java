// Stand-in for org.bukkit.Sound (1.7 names).
package org.bukkit;

public enum Sound {
	ORB_PICKUP
}
