/*
 * Builds the menu stage on every show, in a fixed 480x800 world stretched to the window, with
 * three buttons whose press tween ends by running their action. Tweens run on the TweenManager
 * made once in the constructor, which render advances each frame before the stage acts. The sound
 * and vibration flags live in Common's Preferences; each toggle writes the flipped value, reacts
 * to the new one and refreshes the buttons' dimming.
 */
package edu.elroren.diffe.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import edu.elroren.diffe.MyGame;
import edu.elroren.diffe.common.Common;
import edu.elroren.diffe.common.SuoniSingleton;

/**
 * The menu: play opens the level selection; the sound and vibration buttons turn their settings
 * off and on, and are dimmed while off.
 */
public class MenuScreen extends GameScreen {
	private static MenuScreen istanza;

	/**
	 * One shared instance, so setScreen calls from anywhere reuse the same screen and its manager.
	 */
	public static MenuScreen getInstance() {
		if (istanza == null)
			istanza = new MenuScreen();
		return istanza;
	}
	OrthographicCamera camera;
	Image play,suoni,vibrazioni;

	public MenuScreen()
	{
		super();
		// init runs only here, so every show shares this one TweenManager.
		init();
	}

	@Override
	public void show(){
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 480f, 800f);
		stage = new Stage(new StretchViewport(480f, 800f, camera));
		Gdx.input.setInputProcessor(stage);
		Image back = new Image(MyGame.istanza.assets.get("data/bg.jpg", Texture.class));
		// Aligns the picture's top with the world's top: an image 1000 high sits at y -200.
		back.setPosition(0,800f-back.getHeight());
		stage.addActor(back);
		Image titolo = new Image(MyGame.istanza.assets.get("data/titolo1.png", Texture.class));
		titolo.setPosition(40, 560);
		stage.addActor(titolo);
		play = bottone("data/play.png", 165, 330, new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				MyGame.istanza.setScreen(SelectionScreen.getInstance());
			}
		});
		suoni = bottone("data/bottone_suoni.png", 100, 150, new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Common.setSoundOn(!Common.getSoundOn());
				// Reads the value just flipped, so the music follows the new setting.
				if (Common.getSoundOn())
					SuoniSingleton.getInstance().suonaMusica();
				else
					SuoniSingleton.getInstance().stopMusica();
				attenua();
			}
		});
		vibrazioni = bottone("data/bottone_vibrazioni.png", 300, 150, new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Common.setVibrazioneOn(!Common.getVibrazioneOn());
				attenua();
			}
		});
		// Dims the buttons to match the saved settings before the first tap.
		attenua();
		SuoniSingleton.getInstance().suonaMusica();
	}

	/**
	 * A button that plays the press sound and the short scale tween, then runs azione.
	 */
	private Image bottone(String immagine, float x, float y, final TweenCallback azione){
		final Image bottone = new Image(MyGame.istanza.assets.get(immagine, Texture.class));
		bottone.setPosition(x, y);
		Common.centraOrigine(bottone);
		stage.addActor(bottone);
		bottone.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuoniSingleton.getInstance().playButton();
				// Shrinks to 85% in 0.2 s and back in 0.2 s; azione runs when the sequence
				// completes, about 0.4 s after the tap.
				Timeline.createSequence().beginSequence()
				.push(Tween.to(bottone, 3, 0.2f).target(0.85f,0.85f).ease(Linear.INOUT))
				.push(Tween.to(bottone, 3, 0.2f).target(1f,1f).ease(Linear.INOUT))
				.end().setCallback(azione).start(manager);
			}
		});
		return bottone;
	}

	private void attenua(){
		Common.setOpacity(suoni, Common.getSoundOn()?1f:0.4f);
		Common.setOpacity(vibrazioni, Common.getVibrazioneOn()?1f:0.4f);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		manager.update(Gdx.graphics.getDeltaTime());
		camera.update();
		// Tweens get the full frame time but the stage at most 1/30 s: a 0.1 s frame acts as 0.033
		// s.
		stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// false leaves the camera where setToOrtho put it.
		stage.getViewport().update(width, height, false);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
