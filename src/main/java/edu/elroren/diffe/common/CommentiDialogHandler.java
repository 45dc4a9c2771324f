package edu.elroren.diffe.common;

/**
 * What the game asks of the platform it runs on: ads, the rating dialog, tracking and the game
 * services.
 */
public interface CommentiDialogHandler {
	public void setPlusVisible(boolean visible);
	public void track(String pagina);
	public void showFullPageAD();
	public void showCommentDialog(ConfirmInterface confirmInterface);
	public boolean getSignedInGPGS();
	public void unlockAchievementGPGS(int achievement);
	public void submitScoreGPGS(int score);
}
