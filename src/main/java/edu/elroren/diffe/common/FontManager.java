/*
 * Hands out the game's bitmap fonts by name from the shared AssetManager, through one lazily
 * created instance; it keeps no fonts itself, so each getter looks the font up again.
 */
package edu.elroren.diffe.common;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import edu.elroren.diffe.MyGame;

/**
 * The fonts that LoadingScreen queued, taken from MyGame.istanza.assets.
 */
public class FontManager {
	private static FontManager instance = null;

	public static FontManager getInstance() {
		if(instance == null)
			instance = new FontManager();
		return instance;
	}

	private BitmapFont getFont(String nome){
		// getR24, for instance, asks for data/font/r24.fnt; AssetManager.get throws if that file
		// is not loaded yet.
		return MyGame.istanza.assets.get("data/font/"+nome+".fnt", BitmapFont.class);
	}
	public BitmapFont getR40(){
		return getFont("r40");
	}
	public BitmapFont getD120(){
		return getFont("d120");
	}
	public BitmapFont getR24(){
		return getFont("r24");
	}
	public BitmapFont get25(){
		return getFont("25");
	}
	public BitmapFont getRavie45(){
		return getFont("ravie45");
	}
}
