package edu.elroren.diffe;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;

import edu.elroren.diffe.common.ActorAccessor;
import edu.elroren.diffe.common.CameraAccessor;
import edu.elroren.diffe.common.CommentiDialogHandler;
import edu.elroren.diffe.screens.LoadingScreen;

public class MyGame extends Game {
	public static MyGame istanza;
	/** The platform's handler, set by the launcher before the game starts. */
	public static CommentiDialogHandler commentiDialogHandler;
	/** Created by LoadingScreen, read by every screen. */
	public AssetManager assets;

	@Override
	public void create() {
		istanza=this;
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
		// The screens give their tweens one waypoint at most.
		Tween.setWaypointsLimit(1);
		setScreen(new LoadingScreen(this));
	}
}
