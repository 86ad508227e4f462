// Stand-in for Factions' Faction: a name and its power.
package com.massivecraft.factions.entity;

public class Faction {
	final String name;
	private final double power;

	public Faction(String name, double power) {
		this.name = name;
		this.power = power;
	}

	public int getPowerRounded() { return (int) Math.round(power); }
}
