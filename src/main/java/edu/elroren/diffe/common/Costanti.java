package edu.elroren.diffe.common;

public class Costanti {
	/** The package name that the saved levels are stored under. */
	public static final String PACKAGE_NAME="edu.elroren.diffe";
	/** true unlocks every level and draws the difference regions over the pictures. */
	public static final boolean DEBUG=false;
}
