package edu.elroren.diffe.desktop;

import edu.elroren.diffe.common.CommentiDialogHandler;
import edu.elroren.diffe.common.ConfirmInterface;

/**
 * Stand-in for the phone platform's handler: its ads, rating dialog and game-services sign-in are
 * not rebuilt on the desktop. It prints each call, answers that the player is signed in and
 * answers the comment dialog with remind().
 */
public class DesktopCommentiDialogHandler implements CommentiDialogHandler {

	@Override
	public void setPlusVisible(boolean visible) {
		System.out.println("setPlusVisible "+visible);
	}

	@Override
	public void track(String pagina) {
		System.out.println("track "+pagina);
	}

	@Override
	public void showFullPageAD() {
		System.out.println("showFullPageAD");
	}

	@Override
	public void showCommentDialog(ConfirmInterface confirmInterface) {
		System.out.println("showCommentDialog");
		confirmInterface.remind();
	}

	@Override
	public boolean getSignedInGPGS() {
		System.out.println("getSignedInGPGS");
		return true;
	}

	@Override
	public void unlockAchievementGPGS(int achievement) {
		System.out.println("unlockAchievementGPGS "+achievement);
	}

	@Override
	public void submitScoreGPGS(int score) {
		System.out.println("submitScoreGPGS "+score);
	}
}
