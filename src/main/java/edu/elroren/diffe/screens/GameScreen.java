package edu.elroren.diffe.screens;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base of the screens that run a stage and its tweens.
 */
public abstract class GameScreen implements Screen {
	protected Stage stage;
	protected TweenManager manager;

	/**
	 * Starts a fresh TweenManager, so the tweens of an old stage stop.
	 */
	public void init(){
		manager=new TweenManager();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
