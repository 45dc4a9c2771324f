package edu.elroren.diffe.common;

/**
 * The player's answer to the rating dialog.
 */
public interface ConfirmInterface {
	public void remind();
	public void rate();
	public void no();
}
