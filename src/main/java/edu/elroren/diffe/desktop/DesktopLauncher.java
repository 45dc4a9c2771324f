/*
 * Opens the game in a 480x800 window on the desktop.
 */
package edu.elroren.diffe.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import edu.elroren.diffe.MyGame;

public class DesktopLauncher {
	public static void main(String[] args) {
		// Set first: the Lwjgl3Application constructor runs the game and returns only when the
		// window closes.
		MyGame.commentiDialogHandler=new DesktopCommentiDialogHandler();
		Lwjgl3ApplicationConfiguration config=new Lwjgl3ApplicationConfiguration();
		config.setTitle("Diffe");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new MyGame(), config);
	}
}
