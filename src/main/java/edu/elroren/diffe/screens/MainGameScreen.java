/*
 * Runs one spot-the-difference level: two versions of a picture are stacked on a stage, with a
 * countdown, a hint button, and panels for pause, level complete and game over. show builds the
 * stage and calls setupLivello for the level at numLivelloCorrente. Taps on either picture go to
 * setupOnTouchImage, and both hits and hints pass through animaOK to checkCompleted, which ends in
 * mostraPannelloCompletato. render draws the frame, advances the shared tween manager, and counts
 * tempoComplessivo down while inPausa is false; when the time drops below zero it opens the
 * game-over panel. score and numSuggerimenti carry over from level to level and are reset only by
 * clear.
 */
package edu.elroren.diffe.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.elroren.diffe.MyGame;
import edu.elroren.diffe.beans.LivelloBean;
import edu.elroren.diffe.beans.PuntoBean;
import edu.elroren.diffe.common.Common;
import edu.elroren.diffe.common.ConfirmInterface;
import edu.elroren.diffe.common.Costanti;
import edu.elroren.diffe.common.FontManager;
import edu.elroren.diffe.common.ParticleEffectActor;
import edu.elroren.diffe.common.SuoniSingleton;

import java.util.ArrayList;
import java.util.Random;

/**
 * Used as one shared instance through getInstance. The fields below hold the state of the level in
 * play, and init, setupLivello and clear each reset part of it.
 */
public class MainGameScreen extends GameScreen {
	/**
	 * Created lazily by getInstance; the game-over reload button fetches it again and calls clear
	 * before showing it.
	 */
	private static MainGameScreen istanza;

	/**
	 * Returns the single instance, building it on the first call; the constructor runs init.
	 */
	public static MainGameScreen getInstance(){
		if (MainGameScreen.istanza==null) {
			istanza=new MainGameScreen();
		}
		return MainGameScreen.istanza;
	}

	BitmapFont font;
	Sprite backgroundSprite;
	Texture backgroundTexture;
	private SpriteBatch batch;
	private Viewport viewport;
	OrthographicCamera camera,camera2;
	Image imageMirino1,imageMirino2;
	Image imageClick1,imageClick2;
	Image image1,image2,back,stagetx,nero,barretta,orologio,barraVerde;
	Image hint,pausa,menu,barraPul,next;
	Label  labelPunteggio,labelLivello,labelPunteggio2,labelHint;
	/**
	 * imageOK1 and imageOK2 hold five circles each, indexed by the point's position in the level's
	 * list, for the upper and lower picture. stars is allocated again at each completion with room
	 * for three.
	 */
	Image[] stars,imageOK1=new Image[5],imageOK2=new Image[5];
	Image pauseBIG,reload,gameovertx;
	Table pannello1;
	Group pannello2;
	/**
	 * numLivelloCorrente indexes listaLivelli and advances only at the end of
	 * mostraPannelloCompletato. score is not reset by init, so it accumulates across levels.
	 */
	int numLivelloCorrente=0,score=0,numStelle;
	boolean gameOver=false;
	int numErrori = 0;
	/**
	 * inPausa gates both the countdown in render and every tap on the pictures. Pause, completion
	 * and game over set it; the resume and exit buttons clear it.
	 */
	boolean inPausa = false;
	boolean hintPressed = false;
	/**
	 * finito makes checkCompleted run its completion sequence once per level; init clears it for
	 * the next one.
	 */
	boolean finito=false;
	/**
	 * Seconds left. setupLivello sets it to 90, render subtracts each frame's delta, and each miss
	 * takes 5 more.
	 */
	float tempoComplessivo = 0;
	/**
	 * Hints left. It drops only when a hint actually reveals a point, and only clear puts it back
	 * to 4, so one stock is shared by all levels played in a row.
	 */
	int numSuggerimenti =  4;
	LivelloBean livelloCorrente=null;
	ArrayList<LivelloBean> listaLivelli=new ArrayList<LivelloBean>();
	Texture texture1,texture2;
	Stage oldStage;
	private boolean animazioneOrologio=false;
	/**
	 * ratio holds the displayed picture size, 480 by 300, and multiplies each point's stored
	 * coordinates into picture pixels. risoluzioneImmagine takes the texture's own size.
	 */
	Vector2 risoluzioneImmagine=new Vector2();
	Vector2 ratio=new Vector2();
	/**
	 * Final slots of the three stars on the completion panel; each star starts 100 units left of
	 * and below its slot.
	 */
	float[] xStars={35,185,335};
	float[] yStars={421,421,421};
	float durataAnim=0.2f;
	/**
	 * contatoreColore alternates the score label colour during the bonus count, ultimoClick is the
	 * time in ms of the last clock tick sound, and contatoreParticle picks the next firework to
	 * start.
	 */
	int contatoreColore=0;
	long ultimoClick=0;
	int contatoreParticle=0;
	/**
	 * Hints spent in the current level only; setupLivello resets it and the star rating reads it.
	 */
	int suggerimentiUsati=0;
	ParticleEffect[] fuochiParticleEffect;

	public MainGameScreen(){
		init();
	}

	/**
	 * Full restart used by the game-over reload button: score and hints go back to their starting
	 * values and init clears the per-level flags. numLivelloCorrente is kept, so the same level is
	 * played again.
	 */
	public void clear(){
		this.score=0;
		this.numSuggerimenti=4;
		this.init();
	}

	/**
	 * Penalty applied on every miss.
	 */
	private void decrementaTempo() {
		this.tempoComplessivo -= 5;
	}

	/**
	 * Resets the per-level flags and the clock before each level. Score, hints and level index are
	 * left alone, so progress carries over when show runs again for the next level.
	 */
	@Override
	public void init(){
		super.init();
		this.animazioneOrologio=false;
		this.finito=false;
		ultimoClick=0;
		contatoreColore=0;
		gameOver = false;
		numErrori = 0;
		inPausa = false;
		hintPressed = false;
		finito = false;
		tempoComplessivo = 0;

	}
	/**
	 * Builds the whole level screen from scratch. It runs on entering the screen and again from
	 * the next-level button, so the stage, batch and actors are all recreated and the old stage
	 * and batch are disposed. Order matters here: labelPunteggio must exist before setupLivello
	 * writes the score into it. setupLivello must also run before the hint and debug code read
	 * image1, image2 and ratio.
	 */
	@Override
	public void show(){

		if (MyGame.commentiDialogHandler!=null){
			MyGame.commentiDialogHandler.setPlusVisible(false);
		}
		init();
		backgroundSprite = new Sprite(MyGame.istanza.assets.get("data/tx.jpg",Texture.class));
		Common.dispose(batch);
		batch=new SpriteBatch();
		// camera drives the stage and is the target of tweens. camera2 only draws the background
		// in render, so the background stays put while the stage camera moves. Both use a 480 by
		// 800 world stretched over the screen.
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 480, 800);
		camera2 = new OrthographicCamera();
		camera2.setToOrtho(false, 480, 800);
		viewport = new StretchViewport(480, 800,camera);

		// The new stage is built before the old one is disposed, so the field is never left
		// holding a disposed stage.
		if (this.stage!=null) {
			oldStage=stage;
		}
		stage = new Stage(viewport);
		if (oldStage!=null) {
			oldStage.dispose();
			oldStage=null;
		}

		// The stage is set first only so that getInputProcessor returns it to the multiplexer;
		// events then reach the stage before the back-key processor.
		Gdx.input.setInputProcessor(this.stage);
		InputMultiplexer inputMultiplexer = new InputMultiplexer(
				Gdx.input.getInputProcessor());
		inputMultiplexer.addProcessor(new InputProcessor() {
			@Override
			public boolean keyTyped(char character) {return false;}
			@Override
			public boolean keyUp(int keycode) {
				// The back key opens the pause panel unless one is already showing. Returning
				// false leaves the event unconsumed.
				if (keycode==Keys.BACK&&!inPausa){
					mostraPausa();
				}
				return false;
			}

			@Override
			public boolean keyDown(int keycode) {return false;}
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {return false;}
			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {return false;}
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {return false;}
			@Override
			public boolean scrolled(float amountX, float amountY) {return false;}
			@Override
			public boolean mouseMoved(int screenX, int screenY) {return false;}
		});
		Gdx.input.setInputProcessor(inputMultiplexer);

		pannello1=new Table();
		stage.addActor(pannello1);
		pannello1.setFillParent(true);
		pannello1.setColor(Color.CYAN);
		barraPul=new Image(MyGame.istanza.assets.get("data/barra.png",Texture.class));
		barraPul.setPosition(0, 77);
		Common.centraOrigine(barraPul);
		barraPul.setSize(480, 80);
		pannello1.addActor(barraPul);
		// Levels come from the first package of Common.livelliCompletati, and numLivelloCorrente
		// indexes into that list below.
		listaLivelli=Common.livelliCompletati.getListaPackage().get(0).getListaLivelli();

		// Five pairs of circle markers are made up front, hidden and untouchable, so taps pass
		// through them to the pictures.
		for (int i=0;i<this.imageOK1.length;i++){
			imageOK1[i] =new Image(MyGame.istanza.assets.get("data/circle.png",Texture.class));
			imageOK1[i].setPosition(0, 160);
			imageOK1[i].setSize(30, 30);
			pannello1.addActor(imageOK1[i]);
			imageOK1[i].setVisible(false);
			imageOK1[i].setTouchable(Touchable.disabled);
			imageOK2[i] =new Image(MyGame.istanza.assets.get("data/circle.png",Texture.class));
			imageOK2[i].setPosition(0, 160);
			imageOK2[i].setSize(30, 30);
			pannello1.addActor(imageOK2[i]);
			imageOK2[i].setVisible(false);
			imageOK2[i].setTouchable(Touchable.disabled);
			Common.centraOrigine(imageOK1[i]);
			Common.centraOrigine(imageOK2[i]);
		}
		// Miss markers (imageClick) and crosshairs (imageMirino) are single pairs that are moved
		// to each new tap or drag.
		imageClick1 =new Image(MyGame.istanza.assets.get("data/miss1.png",Texture.class));
		imageClick1.setPosition(0, 160);
		imageClick1.setSize(30, 30);
		pannello1.addActor(imageClick1);
		imageClick1.setVisible(false);
		imageClick1.setTouchable(Touchable.disabled);
		imageClick2 =new Image(MyGame.istanza.assets.get("data/miss1.png",Texture.class));
		imageClick2.setPosition(0, 160);
		imageClick2.setSize(30, 30);
		pannello1.addActor(imageClick2);
		imageClick2.setVisible(false);
		imageClick2.setTouchable(Touchable.disabled);
		Common.centraOrigine(imageClick1);
		Common.centraOrigine(imageClick2);
		imageMirino1 =new Image(MyGame.istanza.assets.get("data/mirino.png",Texture.class));
		imageMirino1.setPosition(0, 160);
		imageMirino1.setSize(30, 30);
		pannello1.addActor(imageMirino1);
		imageMirino1.setVisible(false);
		imageMirino1.setTouchable(Touchable.disabled);
		imageMirino2 =new Image(MyGame.istanza.assets.get("data/mirino.png",Texture.class));
		imageMirino2.setPosition(0, 160);
		imageMirino2.setSize(30, 30);
		pannello1.addActor(imageMirino2);
		imageMirino2.setVisible(false);
		imageMirino2.setTouchable(Touchable.disabled);

		Common.dispose(font);
		font = new BitmapFont();
		font.setColor(Color.WHITE);
		// Shows numLivelloCorrente+1, so index 0 appears as "Level: 1".
		this.labelLivello = new Label("Level: "+(numLivelloCorrente+1), new LabelStyle(FontManager.getInstance().getR24(),Color.WHITE));
		labelLivello.setZIndex(100);
		labelLivello.setPosition(6, 100);
		pannello1.addActor(labelLivello);
		this.labelPunteggio = new Label("Punteggio: ", new LabelStyle(FontManager.getInstance().getR24(),Color.WHITE));
		labelPunteggio.setZIndex(100);
		labelPunteggio.setPosition(365, 100);
		pannello1.addActor(labelPunteggio);

		// setupLivello loads both pictures and adds them at z-index 1, which keeps them under the
		// markers added earlier to pannello1.
		livelloCorrente=listaLivelli.get(numLivelloCorrente);
		setupLivello(livelloCorrente);
		// The timer bar is stacked nero, barraVerde, barretta, orologio in the order they are
		// added below; render scales barraVerde along x with the time left.
		nero = new Image(MyGame.istanza.assets.get("data/nero.jpg",Texture.class));
		nero.setPosition(0,460);
		Common.centraOrigine(nero);
		barretta = new Image(MyGame.istanza.assets.get("data/barretta.png",Texture.class));
		barretta.setPosition(0,461);
		Common.centraOrigine(barretta);
		barraVerde = new Image(MyGame.istanza.assets.get("data/verde.png",Texture.class));
		barraVerde.setPosition(0,465);
		Common.centraOrigine(barraVerde);
		barraVerde.setSize(480, 30);
		orologio = new Image(MyGame.istanza.assets.get("data/orologio.png",Texture.class));
		orologio.setPosition(0,460);
		Common.centraOrigine(orologio);
		pannello1.addActor(nero);
		pannello1.addActor(barraVerde);
		pannello1.addActor(barretta);
		pannello1.addActor(orologio);
		pausa= new Image(MyGame.istanza.assets.get("data/pause.png",Texture.class));
		pausa.setPosition(265,70);
		Common.centraOrigine(pausa);
		pannello1.addActor(pausa);
		// The press animation is tween type 3 to 0.85 and back to 1, 0.2 s each, and the pause
		// panel opens only when it finishes.
		pausa.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Timeline.createSequence()
				.beginSequence()
				.push(Tween.to(pausa,3,0.2f).target(0.85f, 0.85f).ease(Linear.INOUT))
				.push(Tween.to(pausa,3,0.2f).target(1, 1).ease(Linear.INOUT))
				.end().setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						mostraPausa();
					}
				}).start(manager);
			}

		});

		// The hint image and its counter label are grouped so they are placed together. The label
		// ignores touches so taps reach the image.
		Group gruppoHint=new Group();
		hint= new Image(MyGame.istanza.assets.get("data/hint.png",Texture.class));
		Common.centraOrigine(hint);
		this.labelHint = new Label(""+this.numSuggerimenti, new LabelStyle(FontManager.getInstance().get25(),Color.WHITE));
		labelHint.setTouchable(Touchable.disabled);
		labelHint.setPosition(25,40);
		gruppoHint.addActor(hint);
		gruppoHint.addActor(labelHint);
		gruppoHint.setPosition(156, 70);
		pannello1.addActor(gruppoHint);

		hint.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// inPausa blocks hints while a panel is open, and hintPressed blocks re-entry;
				// hintPressed is cleared again before the handler returns.
				if (!inPausa&&!hintPressed){
					hintPressed=true;
					if (numSuggerimenti>0){
						// reveal the first difference not yet found
						int indice=-1;
						LivelloBean livelloCorrente=listaLivelli.get(numLivelloCorrente);
						for (int i=0;i<livelloCorrente.getListaPunti().size()&&indice==-1;i++){
							if (livelloCorrente.getListaPunti().get(i).isSelezionato()==false){
								livelloCorrente.getListaPunti().get(i).setSelezionato(true);
								indice=i;
							}
						}
						// When every point is already found, indice stays -1 and no hint is spent.
						if (indice!=-1){

							Timeline.createSequence()
							.beginSequence()
							.push(Tween.to(hint,3,0.15f).target(0, 1).ease(Linear.INOUT))
							.push(Tween.to(hint,3,0.15f).target(-1, 1).ease(Linear.INOUT))
							.push(Tween.to(hint,3,0.15f).target(1,1).ease(Linear.INOUT))
							.end().start(manager);
							PuntoBean elemento=livelloCorrente.getListaPunti().get(indice);
							// Centres the 30-unit circle on the point: left edge plus half the
							// width, minus 15. Example: x 0.5 and width 0.1 give 240 + 24 − 15 =
							// 249.
							float x1=elemento.getX()*ratio.x+ ((elemento.getWidth()*ratio.x)/2)-(imageOK1[indice].getWidth()/2);
							// Flips the point's top-down y into the stage's bottom-up y inside the
							// 300-high picture; each picture's own bottom is added below. Example:
							// y 0.2 and height 0.1 give 300 − 60 − 15 − 15 = 210.
							float y1=300-(elemento.getY()*ratio.y)- ((elemento.getHeight()*ratio.y)/2)-(imageOK1[indice].getHeight()/2);
							imageOK1[indice].setPosition(x1, image1.getY()+y1);
							imageOK2[indice].setPosition(x1, image2.getY()+y1);
							imageOK1[indice].setVisible(true);
							imageOK2[indice].setVisible(true);
							imageOK1[indice].setZIndex(200);
							imageOK2[indice].setZIndex(200);
							SuoniSingleton.getInstance().playSuggerimento();
							imageOK1[indice].setColor(Color.YELLOW);
							imageOK2[indice].setColor(Color.YELLOW);
							// animaOK ends in checkCompleted, so a hint that reveals the last
							// point finishes the level just as a tap would.
							animaOK(indice);
							numSuggerimenti--;
							suggerimentiUsati++;
							labelHint.setText(""+numSuggerimenti);

						}
					}
					hintPressed=false;
				}
				super.clicked(event, x, y);
			}
		});

		// Debug only: draws a translucent red box over every point rectangle on both pictures. The
		// box bottom is the picture bottom + 300 − y·300 − height·300, the same mapping the hit
		// test uses.
		if (Costanti.DEBUG) {
			for (int i=0;i<livelloCorrente.getListaPunti().size();i++){
				PuntoBean elemento=livelloCorrente.getListaPunti().get(i);
				Image punto=new Image(new Texture("data/punto.png"));
				float width=livelloCorrente.getListaPunti().get(i).getWidth();
				punto.setSize(ratio.x*width,livelloCorrente.getListaPunti().get(i).getHeight()*ratio.y);
				punto.setTouchable(Touchable.disabled);
				float x1=elemento.getX()*ratio.x;
				float y1=image2.getY()+(300-(elemento.getY()*ratio.y))-(elemento.getHeight()*ratio.y);
				punto.setPosition(x1,y1);
				punto.setColor(1,0,0,0.7f);
				stage.addActor(punto);
			}
			for (int i=0;i<livelloCorrente.getListaPunti().size();i++){
				PuntoBean elemento=livelloCorrente.getListaPunti().get(i);
				Image punto=new Image(new Texture("data/punto.png"));
				float width=livelloCorrente.getListaPunti().get(i).getWidth();
				punto.setSize(ratio.x*width,livelloCorrente.getListaPunti().get(i).getHeight()*ratio.y);
				punto.setTouchable(Touchable.disabled);
				float x1=elemento.getX()*ratio.x;
				float y1=image1.getY()+(300-(elemento.getY()*ratio.y))-(elemento.getHeight()*ratio.y);
				punto.setPosition(x1,y1);
				punto.setColor(1,0,0,0.7f);
				stage.addActor(punto);
			}
		}

		// The opening timeline sets tween type 2 on camera to 2.5, then bounces it back to 1 over
		// 1.5 s. The crosshair timeline below repeats as a yoyo forever with no delay.
		SuoniSingleton.getInstance().playJingle();
		Timeline.createSequence()
		.beginSequence()
		.push(Tween.set(camera, 2).target(2.5f))
		.push(Tween.to(camera,2,1.5f).target(1).ease(Bounce.OUT))
		.end().start(manager);

		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(imageMirino1,6,1).target(100,80,15).ease(Linear.INOUT))
		.push(Tween.to(imageMirino2,6,1).target(100,80,15).ease(Linear.INOUT))
		.end()
		.repeatYoyo(Tween.INFINITY, 0)
		.start(manager);

	}

	/**
	 * Sets inPausa, so render stops the clock and taps are ignored, then builds a fresh pannello2
	 * on top of the stage and runs tween type 5 on it from 0 to 1 over 1 s. The big image hides
	 * the panel and clears inPausa; the no image does the same and then switches to MenuScreen.
	 */
	private void mostraPausa() {
		inPausa=true;
		pannello2=new Group();
		Common.setOpacity(pannello2,0);
		stage.addActor(pannello2);
		Common.centraOrigine(pannello2);

		Timeline.createSequence()
		.beginSequence()
		.push(Tween.set(pannello2,5).target(0).ease(Linear.INOUT))
		.push(Tween.to(pannello2,5, 1).target(1).ease(Linear.INOUT))
		.end().start(manager);

		Image base= new Image(MyGame.istanza.assets.get("data/pausebg.jpg",Texture.class));
		base.setPosition(0,800-base.getHeight());
		pannello2.addActor(base);
		next=new Image(MyGame.istanza.assets.get("data/pauseBIG.png",Texture.class));
		next.setPosition(130,320);
		next.setZIndex(100);
		animazioneFreccia(next);
		Common.centraOrigine(next);
		pannello2.addActor(next);
		next.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Timeline.createSequence()
				.beginSequence()
				.push(Tween.to(next,3,0.2f).target(0.85f, 0.85f).ease(Linear.INOUT))
				.push(Tween.to(next,3,0.2f).target(1, 1).ease(Linear.INOUT))
				.end().setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// The hidden panel stays on the stage; the next pause or result builds a
						// new pannello2.
						pannello2.setVisible(false);
						inPausa=false;
					}
				}).start(manager);
			}

		});

		menu= new Image(MyGame.istanza.assets.get("data/no.png",Texture.class));
		menu.setPosition(200,206);
		menu.setZIndex(100);
		Common.centraOrigine(menu);
		pannello2.addActor(menu);
		menu.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuoniSingleton.getInstance().playButton();
				Timeline.createSequence()
				.beginSequence()
				.push(Tween.to(menu,3,0.2f).target(0.85f, 0.85f).ease(Linear.INOUT))
				.push(Tween.to(menu,3,0.2f).target(1, 1).ease(Linear.INOUT))
				.end().setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						pannello2.setVisible(false);
						inPausa=false;
						MenuScreen ms=MenuScreen.getInstance();
						MyGame.istanza.setScreen(ms);
						// texture1 and texture2 are freed here; setupLivello loads new ones the
						// next time a level is set up.
						Common.dispose(texture1);
						Common.dispose(texture2);
					}
				}).start(manager);
			}

		});
	}

	/**
	 * Prepares one level. It clears the found flags of its points, hides all circles, and replaces
	 * texture1 and texture2 with the level's "a.jpg" and "b.jpg" pictures, disposing the old ones
	 * first. The two pictures are shown at 480×300, at y 500 and 160. Both send drags as evento 1
	 * and releases as evento 0 to setupOnTouchImage in picture-local coordinates, so a tap on
	 * either is tested against the same points.
	 */
	private void setupLivello(LivelloBean liv) {
		this.numErrori = 0;
		this.inPausa = false;
		if (MyGame.commentiDialogHandler!=null){
			// Reports the 1-based level number.
			MyGame.commentiDialogHandler.track("Livello "+(numLivelloCorrente+1));
		}
		for (int i=0;i<liv.getListaPunti().size();i++){
			liv.getListaPunti().get(i).setSelezionato(false);
		}
		for (int i=0;i<imageOK1.length;i++){
			imageOK1[i].setVisible(false);
			imageOK2[i].setVisible(false);
		}
		Common.dispose(texture1);
		texture1=new Texture(Gdx.files.internal("data/livelli/"+liv.getNomeImmagine()+"a.jpg"));
		risoluzioneImmagine.x= texture1.getWidth();
		risoluzioneImmagine.y= texture1.getHeight();
		image1 = new Image(texture1);
		image1.setPosition(0, 500);
		image1.setSize(480,300);
		pannello1.addActor(image1);
		image1.setZIndex(1);


		image1.addListener(new ClickListener(){

			@Override
			public void touchDragged(InputEvent event, float x, float y,
									 int pointer) {
				setupOnTouchImage(1,x,y);
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				setupOnTouchImage(0,x,y);
				super.touchUp(event, x, y, pointer, button);
			}

		});
		// ratio is set after image1's listener is attached but before show returns, which is
		// before any tap can be handled.
		ratio.x=480;
		ratio.y=300;
		Common.dispose(texture2);
		texture2=new Texture(Gdx.files.internal("data/livelli/"+liv.getNomeImmagine()+"b.jpg"));
		image2 = new Image(texture2);
		image2.setPosition(0, 160);
		image2.setSize(480, 300);
		pannello1.addActor(image2);
		image2.setZIndex(1);


		image2.addListener(new ClickListener(){

			@Override
			public void touchDragged(InputEvent event, float x, float y,
									 int pointer) {
				setupOnTouchImage(1,x,y);
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				setupOnTouchImage(0,x,y);
				super.touchUp(event, x, y, pointer, button);
			}

		});
		labelPunteggio.setText(""+score);
		// Every level starts with 90 seconds; the star rating and the time bonus both measure
		// against this value.
		tempoComplessivo=90;
		this.suggerimentiUsati=0;
	}

	/**
	 * evento 0 = touch released (check for a difference), 1 = dragging (move the crosshair).
	 */
	private void setupOnTouchImage(int evento,float x,float y) {
		// Taps are ignored while any panel is open. A point outside the picture only hides the
		// crosshairs, which also covers a release after dragging off the picture.
		if (!inPausa){
			if (x<0||y<0||x>(image1.getWidth())||y>image1.getHeight()){
				imageMirino1.setVisible(false);
				imageMirino2.setVisible(false);
			}else{
				LivelloBean livelloCorrente=listaLivelli.get(numLivelloCorrente);
				if (evento==0){
					boolean newPunto=false;
					boolean fine=false;
					int indice=0;
					PuntoBean elemento=null;
					// The loop stops at the first unfound point that contains the tap. A hit on an
					// already found point sets fine but keeps scanning, so an unfound point
					// overlapping it later in the list can still be claimed. A hit only on found
					// points brings neither score nor penalty.
					for (int i=0;i<livelloCorrente.getListaPunti().size()&&!newPunto;i++){
						elemento=livelloCorrente.getListaPunti().get(i);
						// Point x and width scale by 480. y becomes a top edge of 300 − y·300, and
						// checkRangeY looks down from it by height·300.
						boolean primo=checkRangeX(elemento.getX()*ratio.x,elemento.getWidth()*ratio.x,x);
						boolean secondo=checkRangeY((float)(300.0-(elemento.getY()*ratio.y)),elemento.getHeight()*ratio.y,y);
						if (primo&&secondo){
							if (!elemento.isSelezionato()){
								newPunto=true;
								fine=true;
								indice=i;
							}else{
								newPunto=false;
								fine=true;
							}
						}
					}
					// Miss: markers appear on both pictures at the tap, the camera shakes, a sound
					// plays, numErrori goes up, and 5 s come off the clock.
					if (!fine){
						this.imageClick1.setVisible(true);
						this.imageClick2.setVisible(true);
						// The markers are centred on the tap by subtracting half their 30-unit
						// size, then raised by each picture's bottom edge so the same spot shows
						// on both.
						float x1=x - (imageClick1.getWidth() / 2);
						float y1=y - (imageClick1.getHeight() / 2);
						this.imageClick1.setPosition(x1,image1.getY()+y1);
						this.imageClick2.setPosition(x1,image2.getY()+y1);
						float durata=1.5f;
						Timeline.createSequence()
						.beginParallel()
						.push(Tween.set(imageClick1,3).target(1.5f, 1.5f).ease(Linear.INOUT))
						.push(Tween.set(imageClick1,5).target(1).ease(Linear.INOUT))
						.push(Tween.set(imageClick1,4).target(0).ease(Linear.INOUT))
						.push(Tween.to(imageClick1,3, durata).target(0.85f, 0.85f).ease(Linear.INOUT))
						.push(Tween.to(imageClick1,5, durata).target(0).ease(Linear.INOUT))
						.push(Tween.to(imageClick1,4, durata).target(720).ease(Linear.INOUT))
						.push(Tween.set(imageClick2,3).target(1.5f, 1.5f).ease(Linear.INOUT))
						.push(Tween.set(imageClick2,5).target(1).ease(Linear.INOUT))
						.push(Tween.set(imageClick2,4).target(0).ease(Linear.INOUT))
						.push(Tween.to(imageClick2,3, durata).target(0.85f, 0.85f).ease(Linear.INOUT))
						.push(Tween.to(imageClick2,5, durata).target(0).ease(Linear.INOUT))
						.push(Tween.to(imageClick2,4, durata).target(720).ease(Linear.INOUT))
						.end()
						.setCallback(new TweenCallback() {

							@Override
							public void onEvent(int type, BaseTween<?> source) {
							}
						}).start(manager);
						this.numErrori++;

						// shake the camera on a miss
						Timeline.createSequence()
						.beginSequence()
						.push(Tween.to(camera, 1, .05f).target(-5).ease(Linear.INOUT))
						.push(Tween.to(camera, 1, .05f).target(0).ease(Linear.INOUT))
						.push(Tween.to(camera, 1, .05f).target(5).ease(Linear.INOUT))
						.push(Tween.to(camera, 1, .05f).target(0).ease(Linear.INOUT))
						.end()
						.start(manager);
						SuoniSingleton.getInstance().playSplat();
						decrementaTempo();
					}else{
						if (newPunto) {
							// elemento still holds the matched point, because the loop stopped as
							// soon as newPunto was set.
							elemento.setSelezionato(true);
							livelloCorrente.getListaPunti().set(indice,elemento);
							float x1=elemento.getX()*ratio.x+ ((elemento.getWidth()*ratio.x)/2)-(imageOK1[indice].getWidth()/2);
							float y1=300-(elemento.getY()*ratio.y)- ((elemento.getHeight()*ratio.y)/2)-(imageOK1[indice].getHeight()/2);
							// Score falls off with the Manhattan distance from tap to point
							// centre: 30 minus dx minus dy, floored at 0, times 4, plus 20.
							// Example: a tap 5 right and 3 below the centre gives 22·4 + 20 = 108.
							// A dead-centre tap gives 140, and any tap 30 or more away gives 20.
							double distX=Math.abs(elemento.getX()*ratio.x+ ((elemento.getWidth()*ratio.x)/2) - x);
							double distY=Math.abs(300.0-(elemento.getY()*ratio.y+ ((elemento.getHeight()*ratio.y)/2)) - y);
							double distanzaPunt=30 - distX - distY;
							if (distanzaPunt<0){
								distanzaPunt=0;
							}
							int punteggio=(int) (distanzaPunt*4)+20;
							Label[] scoreLabel=new Label[2];
							// One floating score label goes over each picture. Tween type 3 grows
							// it from 0.1 over 0.4 s, it holds 0.5 s, then tween type 5 takes it
							// to 0; the labels stay on the stage afterward.
							for (int i=0;i<scoreLabel.length;i++){
								float posImage=i==0?image1.getY():image2.getY();
								scoreLabel[i]=new Label(""+punteggio, new LabelStyle(FontManager.getInstance().getRavie45(),Color.WHITE));
								scoreLabel[i].setZIndex(100);
								scoreLabel[i].setPosition(x1-scoreLabel[i].getWidth()/2, posImage+y1);
								stage.addActor(scoreLabel[i]);
								scoreLabel[i].setTouchable(Touchable.disabled);
								Common.centraOrigine(scoreLabel[i]);
								scoreLabel[i].setAlignment(Align.center);
								scoreLabel[i].setScale(0.1f,0.1f);
								Timeline.createSequence()
								.beginSequence()
								.push(Tween.to(scoreLabel[i], 3, 0.4f).target(1, 1).ease(Linear.INOUT))
								.pushPause(0.5f)
								.push(Tween.to(scoreLabel[i], 5, 0.2f).target(0).ease(Linear.INOUT))
								.pushPause(1)
								.end().start(manager);
							}
							imageOK1[indice].setPosition(x1, image1.getY()+y1);
							imageOK2[indice].setPosition(x1, image2.getY()+y1);
							imageOK1[indice].setVisible(true);
							imageOK2[indice].setVisible(true);
							imageOK1[indice].setZIndex(200);
							imageOK2[indice].setZIndex(200);
							imageOK1[indice].setColor(Color.GREEN);
							imageOK2[indice].setColor(Color.GREEN);
							animaOK(indice);
							this.score+=punteggio;
							labelPunteggio.setText(""+score);
							SuoniSingleton.getInstance().playCorretto();
						}
					}
					// The crosshairs are hidden after any release inside the picture; they show
					// only while dragging.
					imageMirino1.setVisible(false);
					imageMirino2.setVisible(false);
				}else{
					// Drag: the crosshairs follow the finger on both pictures, centred like the
					// markers.
					if (evento==1){
						imageMirino1.setVisible(true);
						imageMirino2.setVisible(true);
						float x1=x - (imageMirino1.getWidth() / 2);
						float y1=y - (imageMirino1.getHeight() / 2);
						this.imageMirino1.setPosition(x1,image1.getY()+y1);
						this.imageMirino2.setPosition(x1,image2.getY()+y1);
					}					
				}
			}
		}
	}

	/**
	 * Sets both circles to 0.7 opacity and runs tween type 3 on both from 8 to 4 over 0.5 s. Its
	 * callback runs checkCompleted, so the completion check waits for this animation to end.
	 */
	private void animaOK(int indice) {
		Common.setOpacity(imageOK1[indice],0.7f);
		Common.setOpacity(imageOK2[indice],0.7f);
		float durata=0.5f;
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.set(imageOK1[indice],3).target(8,8).ease(Linear.INOUT))
		.push(Tween.to(imageOK1[indice],3, durata).target(4,4).ease(Linear.INOUT))
		.push(Tween.set(imageOK2[indice],3).target(8,8).ease(Linear.INOUT))
		.push(Tween.to(imageOK2[indice],3, durata).target(4,4).ease(Linear.INOUT))
		.end()
		.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				checkCompleted(livelloCorrente.getListaPunti());
			}
		}).start(manager);
	}

	/**
	 * Builds the level-complete panel. It rates the level and counts runs in Preferences "diff4"
	 * to pick between commentiDialogHandler's full-page call and its comment dialog. It then
	 * unlocks achievements and plays the star, bonus and button animations. Last, it records the
	 * result in livelloCorrente and advances numLivelloCorrente by one, so the achievement tests
	 * still see the index of the level just finished.
	 */
	private void mostraPannelloCompletato() {
		// star rating: lose stars for hints used and for time spent
		stars= new Image[3];
		numStelle=3;
		// More than two hints cost two stars; one or two hints cost one.
		if (this.suggerimentiUsati>2){
			numStelle=numStelle-2;
		}else if (this.suggerimentiUsati>0){
			numStelle=numStelle-1;
		}
		// Time penalty: under 45 s left costs two stars, under 67.5 s costs one. Example: one hint
		// and 50 s left give 3 − 1 − 1 = 1; no hints and 70 s left give 3.
		if (this.tempoComplessivo<(0.5*90)){
			numStelle=numStelle-2;
		}else if (this.tempoComplessivo<(0.75*90)){
			numStelle=numStelle-1;
		}
		// Hints and time together can take four stars, so the result is raised back to at least
		// one.
		if (numStelle<1){
			numStelle=1;
		}
		if (MyGame.commentiDialogHandler!=null){
			Preferences myPrefs= Gdx.app.getPreferences("diff4");
			int numRun=myPrefs.getInteger("numRun",0);
			boolean noShow=myPrefs.getBoolean("noShow",false);
			// numRun is read before this run is counted. Example: at 10 the full-page call runs.
			// At 11 or 12, if noShow is false, a coin flip may open the comment dialog. At 5 or
			// below neither happens, since the first test needs more than 5.
			if (numRun>5&&numRun%5==0){
				MyGame.commentiDialogHandler.showFullPageAD();
			}else if (numRun>10&&!noShow){
				if (new Random().nextInt(2)==0){
					MyGame.commentiDialogHandler.showCommentDialog(new ConfirmInterface(){

						@Override
						public void remind() {
						}

						@Override
						public void rate() {
							// Both rate and no save noShow, which stops the dialog from appearing
							// again; remind saves nothing, so the dialog can return.
							myPrefs.putBoolean("noShow",true);
							myPrefs.flush();
						}

						@Override
						public void no() {
							myPrefs.putBoolean("noShow",true);
							myPrefs.flush();
						}

					});
				}
			}
			// The counter is saved after the choice, so each completion adds one.
			myPrefs.putInteger("numRun",numRun+1);
			myPrefs.flush();
			// The tests use the 0-based index of the finished level, so index 9 is the tenth
			// level. numSuggerimenti == 4 holds only if no hint has been spent since the last
			// clear, not just in this level.
			if (MyGame.commentiDialogHandler.getSignedInGPGS()){
				if (numLivelloCorrente==0){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(1);
				}
				if (numStelle==3){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(2);
				}
				if (numErrori==0){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(3);
				}
				if (numSuggerimenti==4){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(4);
				}
				if (numLivelloCorrente==9){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(5);
				}
				if (numLivelloCorrente==19){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(6);
				}
				if (numLivelloCorrente==29){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(7);
				}
				if (numLivelloCorrente==39){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(8);
				}
				if (numLivelloCorrente==49){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(9);
				}
				if (numLivelloCorrente==99){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(10);
				}
				if (numLivelloCorrente==149){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(11);
				}
				if (numLivelloCorrente==199){
					MyGame.commentiDialogHandler.unlockAchievementGPGS(12);
				}
			}
		}

		pannello2=new Group();
		stage.addActor(pannello2);
		Image base=new Image(MyGame.istanza.assets.get("data/pannelloNext.png",Texture.class));
		Image sun=new Image(MyGame.istanza.assets.get("data/sun.png",Texture.class));
		sun.setPosition(318, 620);
		Common.centraOrigine(sun);
		sun.setZIndex(100);
		Image moon=new Image(MyGame.istanza.assets.get("data/moon.png",Texture.class));
		moon.setPosition(0, 640);
		moon.setZIndex(100);
		Common.centraOrigine(moon);
		// sun repeats a yoyo through a waypoint, and moon repeats tween type 4 to 360 every 10 s;
		// both loops never end.
		Timeline.createSequence()
		.beginSequence()
		.push(Tween.to(sun,3,1.75f).target(1,1).waypoint(1.1f,1.1f))
		.end().repeatYoyo(Tween.INFINITY, 0).start(manager);
		Timeline.createSequence()
		.beginSequence()
		.push(Tween.to(moon,4,10f).target(360).ease(Linear.INOUT))
		.end().repeat(Tween.INFINITY, 0).start(manager);

		base.setPosition(0, 800-base.getHeight());
		pannello2.addActor(base);

		stagetx=new Image(MyGame.istanza.assets.get("data/stage.png",Texture.class));
		stagetx.setPosition(36, 529);
		Common.centraOrigine(stagetx);
		Timeline.createSequence()
		.beginSequence()
		.push(Tween.to(stagetx,3,1.75f).waypoint(-1,1).target(1,1).ease(Linear.INOUT))
		.pushPause(10f)
		.end().repeat(Tween.INFINITY, 0).start(manager);
		ParticleEffect cartaParticleEffect = MyGame.istanza.assets.get("data/particle/carta.p",ParticleEffect.class);
		ParticleEffectActor cartaParticleEffectActor = new ParticleEffectActor();
		cartaParticleEffectActor.setZIndex(100);
		cartaParticleEffectActor.setEffect(cartaParticleEffect);
		pannello2.addActor(stagetx);
		pannello2.addActor(sun);
		pannello2.addActor(moon);
		pannello2.addActor(cartaParticleEffectActor);
		cartaParticleEffectActor.setPosition(0, 650);

		// Only numStelle stars are created. stars[1] and stars[2] are read only inside callbacks
		// guarded by numStelle, so slots left empty are never touched.
		for (int i=0;i<numStelle;i++){
			stars[i]=new Image(MyGame.istanza.assets.get("data/star_.png",Texture.class));
			stars[i].setPosition(xStars[i]-100, yStars[i]-100);
			stars[i].setScale(0.5f, 0.5f);
			stars[i].setZIndex(100);
			Common.centraOrigine(stars[i]);
			pannello2.addActor(stars[i]);
			Common.setOpacity(stars[i], 0);
		}
		SuoniSingleton.getInstance().playStella();
		// Each star gets two timelines. The first rocks tween type 4 between −2 and 2 forever. The
		// second brings type 5 to 1, moves the star to its slot and sets type 3 to 1, 0.2 s per
		// step. Its callback starts the next star only if numStelle is larger, so the stars appear
		// one after another.
		Timeline.createSequence()
		.beginSequence()
		.push(Tween.to(stars[0],4,0.75f).target(-2).ease(Linear.INOUT))
		.push(Tween.to(stars[0],4,0.75f).target(2).ease(Linear.INOUT))
		.end().repeatYoyo(Tween.INFINITY, 0).start(manager);
		Timeline.createSequence()
		.beginSequence()
		.push(Tween.to(stars[0],5,this.durataAnim).target(1).ease(Linear.INOUT))
		.push(Tween.to(stars[0],1,this.durataAnim).target(xStars[0],yStars[0]).ease(Linear.INOUT))
		.push(Tween.to(stars[0],3,this.durataAnim).target(1,1).ease(Linear.INOUT))
		.end().setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (numStelle>1){
					SuoniSingleton.getInstance().playStella();
					Timeline.createSequence()
					.beginSequence()
					.push(Tween.to(stars[1],4,0.75f).target(-2).ease(Linear.INOUT))
					.push(Tween.to(stars[1],4,0.75f).target(2).ease(Linear.INOUT))
					.end().repeatYoyo(Tween.INFINITY, 0).start(manager);
					Timeline.createSequence()
					.beginSequence()
					.push(Tween.to(stars[1],5,durataAnim).target(1).ease(Linear.INOUT))
					.push(Tween.to(stars[1],1,durataAnim).target(xStars[1],yStars[1]).ease(Linear.INOUT))
					.push(Tween.to(stars[1],3,durataAnim).target(1,1).ease(Linear.INOUT))
					.end().setCallback(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (numStelle>2){
								SuoniSingleton.getInstance().playStella();
								Timeline.createSequence()
								.beginSequence()
								.push(Tween.to(stars[2],4,0.75f).target(-2).ease(Linear.INOUT))
								.push(Tween.to(stars[2],4,0.75f).target(2).ease(Linear.INOUT))
								.end().repeatYoyo(Tween.INFINITY, 0).start(manager);
								Timeline.createSequence()
								.beginSequence()
								.push(Tween.to(stars[2],5,durataAnim).target(1).ease(Linear.INOUT))
								.push(Tween.to(stars[2],1,durataAnim).target(xStars[2],yStars[2]).ease(Linear.INOUT))
								.push(Tween.to(stars[2],3,durataAnim).target(1,1).ease(Linear.INOUT))
								.end().start(manager);
							}
						}

					}).start(manager);
				}
			}

		}).start(manager);
		// timeBonus is tempoComplessivo·25/40, rounded down, and the label shows it times 40.
		// Example: 60 s left gives 1500/40 = 37.5 → 37 per step and "Bonus : 1480".
		final int timeBonus=(int)((this.tempoComplessivo*25)/40f);
		Label labelPunteggio2a = new Label("Bonus : "+timeBonus*40, new LabelStyle(FontManager.getInstance().getRavie45(),Color.WHITE));
		labelPunteggio2a.setZIndex(100);
		labelPunteggio2a.setPosition(64, 358);
		pannello2.addActor(labelPunteggio2a);
		labelPunteggio2a.setColor(Color.GREEN);
		labelPunteggio2= new Label("Score : "+this.score, new LabelStyle(FontManager.getInstance().getRavie45(),Color.WHITE));
		labelPunteggio2.setZIndex(100);
		labelPunteggio2.setPosition(64, 298);
		pannello2.addActor(labelPunteggio2);
		Timer timer=Timer.instance();
		// add the time bonus to the score in 40 small steps: the first run and 39 repeats
		timer.scheduleTask(new Timer.Task(){
			@Override
			public void run() {
				// The score label alternates black and gray on each step; init resets
				// contatoreColore.
				if (contatoreColore%2==0){
					labelPunteggio2.setColor(Color.BLACK);
				}else{
					labelPunteggio2.setColor(Color.GRAY);
				}
				contatoreColore++;
				score+=timeBonus;
				labelPunteggio2.setText("Score : "+score);
				SuoniSingleton.getInstance().playCoin();
			}

		},0,0.05f,39);

		// Index 199 is the last level that gets a next button. For any later index a "coming soon"
		// label and a menu button appear instead.
		if (numLivelloCorrente<199){
			next= new Image(MyGame.istanza.assets.get("data/next.png",Texture.class));
			next.setPosition(334,202);
			next.setZIndex(100);
			Common.centraOrigine(next);
			pannello2.addActor(next);
			Timeline.createSequence()
			.beginSequence()
			.push(Tween.to(next,3,1.85f).waypoint(1.15f,0.85f).target(1,1).ease(Cubic.OUT))
			.end().repeatYoyo(Tween.INFINITY, 0).start(manager);
			next.addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					SuoniSingleton.getInstance().playWarp();
					Timeline.createSequence()
					.beginSequence()
					.push(Tween.to(next,3,0.2f).target(0.85f, 0.85f).ease(Linear.INOUT))
					.push(Tween.to(next,3,0.2f).target(1, 1).ease(Linear.INOUT))
					.end().setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							// show rebuilds the screen for numLivelloCorrente, which has already
							// been advanced at the end of this method, so the next level loads
							// with the score and hints carried over.
							pannello2.setVisible(false);
							show();
						}
					}).start(manager);
				}

			});
		}else{
			Label labelSoon = new Label("New levels\nComing soon!!", new LabelStyle(FontManager.getInstance().getRavie45(),Color.BLUE));
			labelSoon.setZIndex(100);
			labelSoon.setPosition(31, 174);
			labelSoon.setTouchable(Touchable.disabled);
			pannello2.addActor(labelSoon);
			stage.addActor(labelSoon);
			menu= new Image(MyGame.istanza.assets.get("data/no.png",Texture.class));
			menu.setPosition(367,203);
			menu.setZIndex(100);
			Common.centraOrigine(menu);
			pannello2.addActor(menu);
			menu.addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					SuoniSingleton.getInstance().playButton();
					Timeline.createSequence()
					.beginSequence()
					.push(Tween.to(menu,3,0.2f).target(0.85f, 0.85f).ease(Linear.INOUT))
					.push(Tween.to(menu,3,0.2f).target(1, 1).ease(Linear.INOUT))
					.end().setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							pannello2.setVisible(false);
							inPausa=false;
							MenuScreen ms=MenuScreen.getInstance();
							MyGame.istanza.setScreen(ms);
							Common.dispose(texture1);
							Common.dispose(texture2);
						}
					}).start(manager);
				}

			});

		}
		// livelloCorrente takes its completion flag and stars before Common.setLivelliCompletati
		// is called.
		livelloCorrente.setCompleted(true);
		livelloCorrente.setNumStelle(numStelle);
		numLivelloCorrente++;
		Common.setLivelliCompletati();
	}

	/**
	 * Runs from animaOK after each found or hinted point. A level is done when every point is
	 * selected, and an empty list also counts as done. On the first completion it sets inPausa,
	 * which stops the clock and taps, and sets finito. It then launches five fireworks and a
	 * label, and opens mostraPannelloCompletato when the label's tween ends.
	 */
	private void checkCompleted(ArrayList<PuntoBean> listaPunti) {
		if (!finito){
			boolean completed=true;
			for (int i=0;i<listaPunti.size();i++){
				PuntoBean elemento=listaPunti.get(i);
				if (!elemento.isSelezionato()){
					completed=false;
				}
			}
			Vector2 posLabel=new Vector2(0,415);
			if (completed){
				SuoniSingleton.getInstance().playApplausi();
				SuoniSingleton.getInstance().playCampana();
				inPausa=true;
				finito=true;
				fuochiParticleEffect = new ParticleEffect[5];
				ParticleEffectActor fuochiParticleEffectActor[] = new ParticleEffectActor[5];
				// Even slots take fireworks_b and odd slots firework_large. Each actor is placed
				// at random, x between 40 and 440 and y between 165 and 665 around posLabel.y 415.
				for (int i=0;i<fuochiParticleEffect.length;i++){
					fuochiParticleEffect[i] = new ParticleEffect();
					if (i%2==0){
						fuochiParticleEffect[i] = MyGame.istanza.assets.get("data/particle/fireworks_b.p",ParticleEffect.class);
					}else{
						fuochiParticleEffect[i] = MyGame.istanza.assets.get("data/particle/firework_large.p",ParticleEffect.class);
					}
					fuochiParticleEffectActor[i] = new ParticleEffectActor();
					fuochiParticleEffectActor[i].setZIndex(100);
					fuochiParticleEffectActor[i].setEffect(fuochiParticleEffect[i]);
					stage.addActor(fuochiParticleEffectActor[i]);
					fuochiParticleEffectActor[i].setPosition(MathUtils.random(-200, 200)+240,posLabel.y+MathUtils.random(-250, 250));
				}
				contatoreParticle=0;
				Timer timer=Timer.instance();
				// fire the fireworks one after another
				timer.scheduleTask(new Timer.Task(){
					@Override
					public void run() {
						// The task runs 5 times, the first run plus 4 repeats, 0.6 s apart, so
						// contatoreParticle goes from 0 to 4 and matches the array length. Each
						// run starts emitters 0 and 1, so both effect files need at least two
						// emitters.
						fuochiParticleEffect[contatoreParticle].getEmitters().get(0).start();
						fuochiParticleEffect[contatoreParticle].getEmitters().get(1).start();
						contatoreParticle++;
					}

				},0,0.6f,4);
				Label missionLabel = new Label("Well Done!!\nLevel Completed", new LabelStyle(FontManager.getInstance().getRavie45(),Color.WHITE));
				missionLabel.setZIndex(100);
				missionLabel.setPosition(posLabel.x, posLabel.y);
				stage.addActor(missionLabel);
				missionLabel.setTouchable(Touchable.disabled);
				Common.centraOrigine(missionLabel);
				missionLabel.setAlignment(Align.center);
				missionLabel.setScale(0.3f,0.3f);
				// Tween type 3 grows the label from 0.3 over 0.75 s, it holds 0.75 s, then type 5
				// goes to 0 over 0.75 s. The result panel opens about 2.25 s after completion.
				Timeline.createSequence()
				.beginSequence()
				.push(Tween.to(missionLabel, 3, 0.75f).target(1, 1).ease(Linear.INOUT))
				.pushPause(0.75f)
				.push(Tween.to(missionLabel, 5, 0.75f).target(0).ease(Linear.INOUT))
				.end().setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						mostraPannelloCompletato();
					}
				}).start(manager);
			}
		}
	}

	/**
	 * Strict on both sides, so a tap exactly on a left or right edge misses. Example: x 100 and
	 * lung 50 accept only 100 < val < 150.
	 */
	private boolean checkRangeX(float x, float lung, float val) {
		return (val>x&&val<(x+lung));
	}

	/**
	 * y is the top edge in scene2d coordinates, and the band extends lung downward.
	 */
	private boolean checkRangeY(float y, float lung, float val) {
		// Example: top 240 and lung 30 accept only 210 < val < 240.
		return (val<y&&val>(y-lung));
	}

	/**
	 * Frees the objects this screen creates itself; the textures it takes from
	 * MyGame.istanza.assets are not disposed here.
	 */
	@Override
	public void dispose() {
		Common.dispose(stage);
		Common.dispose(texture1);
		Common.dispose(texture2);
		Common.dispose(batch);
		Common.dispose(font);

	}

	/**
	 * Each frame clears the screen and draws the background with the fixed camera2. It then
	 * advances tweens by the frame time and updates the stage camera so tweened values take
	 * effect, before acting and drawing the stage. Stage act time is capped at 1/30 s, so one slow
	 * frame cannot make animations jump far.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		this.batch.setProjectionMatrix(this.camera2.combined);
		this.batch.begin();
		this.backgroundSprite.draw(this.batch);
		this.batch.end();
		if (manager!=null){
			manager.update(Gdx.graphics.getDeltaTime());
		}
		this.camera.update();
		stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
		stage.draw();
		// The clock runs only while no panel is open. Dropping below zero opens game over just
		// once, because inPausa is set right away and this branch needs it false.
		if (!inPausa){
			if (tempoComplessivo<0){
				SuoniSingleton.getInstance().playGong();
				inPausa=true;
				pannello2=new Table();
				stage.addActor(pannello2);
				Image  base=new Image(MyGame.istanza.assets.get("data/gameover.png",Texture.class));
				gameovertx = new Image(MyGame.istanza.assets.get("data/gameovertx.png",Texture.class));
				gameovertx.setPosition(60,538);
				base.setPosition(0, 800-base.getHeight());
				pannello2.addActor(base);
				Timeline.createSequence()
				.beginSequence()
				.push(Tween.set(pannello2,5).target(0).ease(Linear.INOUT))
				.push(Tween.to(pannello2,5, 1).target(1).ease(Linear.INOUT))
				.end().start(manager);
				reload= new Image(MyGame.istanza.assets.get("data/yes.png",Texture.class));
				reload.setPosition(278,186);
				animazioneFreccia(reload);
				reload.setZIndex(100);
				gameovertx.setZIndex(100);
				Common.centraOrigine(gameovertx);
				pannello2.addActor(gameovertx);
				Common.centraOrigine(reload);
				pannello2.addActor(reload);
				labelPunteggio2 = new Label("Score : "+this.score, new LabelStyle(FontManager.getInstance().getRavie45(),Color.WHITE));
				labelPunteggio2.setZIndex(100);
				labelPunteggio2.setPosition(64, 298);
				pannello2.addActor(labelPunteggio2);
				if (MyGame.commentiDialogHandler!=null){
					// The final score is submitted only when signed in. Reload replays the same
					// level through clear, and menu leaves for MenuScreen.
					if (MyGame.commentiDialogHandler.getSignedInGPGS()){
						MyGame.commentiDialogHandler.submitScoreGPGS(this.score);
					}
				}
				reload.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						SuoniSingleton.getInstance().playButton();
						Timeline.createSequence()
						.beginSequence()
						.push(Tween.to(reload,3,0.2f).target(0.85f, 0.85f).ease(Linear.INOUT))
						.push(Tween.to(reload,3,0.2f).target(1, 1).ease(Linear.INOUT))
						.end().setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								pannello2.setVisible(false);
								inPausa=false;
								// clear resets score and hints, then setScreen shows this same
								// screen again, rebuilding it for the unchanged
								// numLivelloCorrente.
								MainGameScreen ms=MainGameScreen.getInstance();
								ms.clear();
								MyGame.istanza.setScreen(ms);
							}
						}).start(manager);
					}

				});
				menu= new Image(MyGame.istanza.assets.get("data/no.png",Texture.class));
				menu.setPosition(100,186);
				menu.setZIndex(100);
				Common.centraOrigine(menu);
				pannello2.addActor(menu);
				menu.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						SuoniSingleton.getInstance().playButton();
						Timeline.createSequence()
						.beginSequence()
						.push(Tween.to(menu,3,0.2f).target(0.85f, 0.85f).ease(Linear.INOUT))
						.push(Tween.to(menu,3,0.2f).target(1, 1).ease(Linear.INOUT))
						.end().setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								pannello2.setVisible(false);
								inPausa=false;
								MenuScreen ms=MenuScreen.getInstance();
								MyGame.istanza.setScreen(ms);
								Common.dispose(texture1);
								Common.dispose(texture2);
							}
						}).start(manager);
					}

				});

			}else{
				// The bar's x scale is the fraction of 90 s left: at 45 s it is 0.5. Below 30 s
				// the bar turns orange. Below 10 s it turns red and the clock image starts
				// animazioneFreccia, both once, and a tick plays at most once per 1000 ms.
				tempoComplessivo-=delta;
				float xSize=tempoComplessivo/90f;
				barraVerde.setScaleX(xSize);
				// Once the red stage has begun, this test is skipped so orange no longer
				// overwrites red.
				if (tempoComplessivo<30&&!animazioneOrologio){
					barraVerde.setColor(Color.ORANGE);
				}
				if (tempoComplessivo<10){
					if (!animazioneOrologio){
						barraVerde.setColor(Color.RED);
						animazioneFreccia(orologio);
						animazioneOrologio=true;
					}
					if ((TimeUtils.millis()-ultimoClick)>1000){
						SuoniSingleton.getInstance().playClock();
						ultimoClick=TimeUtils.millis();
					}
				}
			}
		}
	}

	/**
	 * Updates the viewport without centring the camera, so the camera keeps the position set by
	 * setToOrtho.
	 */
	@Override
	public void resize(int width, int height) {
		this.stage.getViewport().update(width, height, false);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Shared looping pulse for the pause-panel image, the reload button and the clock. Over 0.5 s
	 * it runs tween type 6 to (255, 0, 127) in parallel with type 3 through the waypoint (1.2,
	 * 0.8) to (1, 1), repeated as a yoyo forever on manager.
	 */
	public void animazioneFreccia(Actor actor) {
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(actor,6,0.5f).target(255,0,127).ease(Linear.INOUT))
		.push(Tween.to(actor,3,0.5f).waypoint(1.2f,0.8f).target(1,1).ease(Linear.INOUT))
		.end().repeatYoyo(Tween.INFINITY, 0).start(manager);
	}
}
