// Stand-in for org.bukkit.Location: the stand-in server keeps no positions.
package org.bukkit;

public class Location {
}
