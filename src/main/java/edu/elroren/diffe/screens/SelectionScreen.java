/*
 * Builds the level-selection screen: on each show it rebuilds a stage with a paged scroll pane
 * whose pages each hold six level buttons, plus two arrow images, a looping particle effect and a
 * back-key handler that returns to MenuScreen. The highest completed level in the first package
 * decides ultimoLivello, the first playable-but-uncompleted index, which must be set before
 * getLevelButton runs because every button compares its index against it. All tween animations are
 * started on the inherited manager, which render advances every frame. Tapping an unlocked button
 * plays an animation and then hands its level number to MainGameScreen.
 */
package edu.elroren.diffe.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.elroren.diffe.MyGame;
import edu.elroren.diffe.beans.LivelloBean;
import edu.elroren.diffe.common.Common;
import edu.elroren.diffe.common.Costanti;
import edu.elroren.diffe.common.FontManager;
import edu.elroren.diffe.common.PagedScrollPane;
import edu.elroren.diffe.common.ParticleEffectActor;
import edu.elroren.diffe.common.SuoniSingleton;

public class SelectionScreen extends GameScreen {

	private Table container;
	private Skin skin;
	/**
	 * Single shared instance, so each show rebuilds the stage and the level state on the same
	 * object.
	 */
	private static SelectionScreen istanza;
	public static SelectionScreen getInstance() {
		if (istanza == null)
			istanza = new SelectionScreen();
		return istanza;
	}
	private Viewport viewport;
	Image back;
	OrthographicCamera camera;
	TextureAtlas atlas;
	Image frecciadx;
	Image frecciasx;
	Image lancetta;
	PagedScrollPane scroll;
	ParticleEffect particleEffect;
	ParticleEffectActor particleEffectActor;
	/**
	 * Number of scroll pages, each with six buttons, derived from ultimoLivello in show.
	 */
	int numPagine;
	/**
	 * Index of the newest playable level: one past the highest completed index, clamped to 199.
	 */
	int ultimoLivello=-1;
	public SelectionScreen()
	{
		super();    
		init();
	}
	@Override
	public void init(){
		super.init();
		
	}
	@Override
	public void show(){
		if(MyGame.commentiDialogHandler!=null)
    		MyGame.commentiDialogHandler.setPlusVisible(true);
		camera = new OrthographicCamera();
    	// The world is a fixed 480 by 800 area; the StretchViewport stretches it to any window
    	// size without bars.
    	camera.setToOrtho(false, 480f, 800f);
    	viewport = new StretchViewport(480f, 800f, camera);
    	stage = new Stage(viewport);
    	Gdx.input.setInputProcessor(stage);
    	 
    	back = new Image(MyGame.istanza.assets.get("data/bg.jpg", Texture.class));
    	// Aligns the top edge of the background with the top of the 800-unit world, so any extra
    	// height hangs below zero.
    	back.setPosition(0,800f-back.getHeight());
        stage.addActor(back);
        atlas = MyGame.istanza.assets.get("data/ridotte.pack", TextureAtlas.class);
        
        skin = new Skin (Gdx.files.internal("data/uiskin.json"));
        skin.add("top", skin.newDrawable("default-round", Color.CYAN), Drawable.class);
        skin.add("star-filled",  skin.newDrawable("white",Color.YELLOW), Drawable.class);
		skin.add("star-unfilled",  skin.newDrawable("white",Color.GRAY), Drawable.class);
        container = new Table();
		stage.addActor(container);
		container.setFillParent(true);
		scroll = new PagedScrollPane();
		scroll.setFlingTime(0.1f);
		scroll.setPageSpacing(25);
		int c = 0;
		// Reset here because show can run again on the singleton after levels have been completed.
		ultimoLivello=-1;
		// Since i only grows, this leaves the highest completed index in the first package, or -1
		// if none is completed.
		for (int i=0;i< Common.livelliCompletati.getListaPackage().get(0).getListaLivelli().size();i++)
		{
			LivelloBean liv = Common.livelliCompletati.getListaPackage().get(0).getListaLivelli().get(i);
			if (liv.isCompleted() && i >ultimoLivello)
				ultimoLivello=i;
		}
		// Example: levels 0 to 4 completed gives 4, then 5, so index 5 (labelled 6) is the next
		// playable level; with none completed it becomes 0.
		ultimoLivello++;
		if(Costanti.DEBUG) ultimoLivello=199;
		if(ultimoLivello>199) ultimoLivello=199;
		// Example: ultimoLivello 5 gives 5/6+1 = 1 page; the clamp to 199 gives 34 pages, 204
		// buttons in all.
		numPagine = (ultimoLivello/6)+1;
		Timer timer = Timer.instance();
		// Runs once, half a second after show, to bring the last page, the one holding the newest
		// playable level, into view.
		timer.scheduleTask(new Timer.Task() {
			@Override
			public void run() {
				scroll.scrollTo(numPagine-1);
				}
			}, .5f, .05f,0);
		// c keeps counting across pages, so page p holds indices 6p to 6p+5, filled row by row,
		// two per row.
		for ( int l=0 ; l<numPagine;l++)
		{
			Table levels = new Table().pad(80,10,80,10);
	        levels.defaults().pad( 20,40,20,40);
	        for (int y = 0; y < 3; y++) {
	                levels.row();
	                for (int x = 0; x < 2; x++) {
	                        levels.add(getLevelButton(c++)).expand().fill();
	                }
	        }
	        scroll.addPage(levels);
		}
		container.add(scroll).expand().fill();
        // The stage stays first so it sees events before the back-key processor added below.
        InputMultiplexer inputMultiplexer = 
    	   	      new InputMultiplexer(Gdx.input.getInputProcessor());
    	    	 
    	   	 inputMultiplexer.addProcessor(new InputProcessor(){

					@Override
					public boolean keyDown(int keycode) {
						  
						return false;
					}

					@Override
					public boolean keyUp(int keycode) {
							
						// Only the release of the back key switches screens; returning false
						// leaves the event unconsumed.
						if (keycode == Input.Keys.BACK)    
						{
							MenuScreen screen = MenuScreen.getInstance();
							MyGame.istanza.setScreen(screen);//si cambia la scena di esecuzione!!!!
						}
						
						
						return false;
					}

					@Override
					public boolean keyTyped(char character) {
						return false;
					}

					@Override
					public boolean touchDown(int screenX, int screenY,
							int pointer, int button) {
						return false;
					}

					@Override
					public boolean touchUp(int screenX, int screenY,
							int pointer, int button) {
						return false;
					}

					@Override
					public boolean touchDragged(int screenX, int screenY,
							int pointer) {
						return false;
					}

					@Override
					public boolean mouseMoved(int screenX, int screenY) {
						return false;
					}

					@Override
					public boolean scrolled(float amountX, float amountY) {
						return false;
					}
					
    	   	 });
		    	    	 
    	   	    // Make the stage consume events
    	   	    Gdx.input.setInputProcessor(inputMultiplexer);
    	   	 
		frecciasx = new Image(MyGame.istanza.assets.get("data/frecciasx.png", Texture.class));
		frecciasx.setPosition(12, 700);
		Common.centraOrigine(frecciasx);
		stage.addActor(frecciasx);
		// The press animation runs to its end before the callback pages left from the pane's
		// current numPagina.
		frecciasx.addListener(new ClickListener() {

		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	SuoniSingleton.getInstance().playButton(); 
		        Timeline.createSequence().beginSequence()
	             .push(Tween.to(frecciasx, 3, 0.2f).target(0.85f,0.85f).ease(Linear.INOUT))
	             .push(Tween.to(frecciasx, 3, 0.2f).target(1f,1f).ease(Linear.INOUT))
	             .end().setCallback(
	            		new TweenCallback() { 
    					@Override
    					public void onEvent(int type, BaseTween<?> source) {	
    						scroll.scrollTo(scroll.numPagina-1);
    						}
    		            } ).start(manager);
		    }

		});  
		frecciadx = new Image(MyGame.istanza.assets.get("data/frecciadx.png", Texture.class));
		frecciadx.setPosition(402, 700);
		Common.centraOrigine(frecciadx);
		stage.addActor(frecciadx);
		// Same press animation as the left arrow, but the callback pages right.
		frecciadx.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	SuoniSingleton.getInstance().playButton(); 
		    	Timeline.createSequence().beginSequence()
	             .push(Tween.to(frecciadx, 3, 0.2f).target(0.85f, 0.85f).ease(Linear.INOUT))
	             .push(Tween.to(frecciadx, 3, 0.2f).target(1f, 1f).ease(Linear.INOUT))
	             .end().setCallback(
	            		new TweenCallback() { 
    					@Override
    					public void onEvent(int type, BaseTween<?> source) {	
    						scroll.scrollTo(scroll.numPagina+1);
    						}
    		            } ).start(manager);
		    }
		});  
		
		particleEffect = MyGame.istanza.assets.get("data/particle/stars.p", ParticleEffect.class);
		particleEffectActor = new ParticleEffectActor();
	    particleEffectActor.setEffect(particleEffect);
	    stage.addActor(particleEffectActor);
		// Disabled so touches pass through the effect to the buttons beneath it.
		particleEffectActor.setTouchable(Touchable.disabled);
		
		// The first tween places the actor at 240,200 instantly; the second runs to 240,800 over
		// five seconds, then a five-second pause, and the yoyo plays it back and forth forever.
		Timeline.createSequence().beginSequence().
				push(Tween.set(particleEffectActor, 1).target(240,200)).
				push(Tween.to(particleEffectActor, 1, 5).target(240, 800).ease(Linear.INOUT)).
				pushPause(5).end().repeatYoyo(Tween.INFINITY, 0).start(manager);
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		 
		
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if(manager != null) {
			// The tween manager gets the raw frame delta, while stage.act below caps it at 1/30 s
			// so a long frame cannot jump actors far.
			manager.update(Gdx.graphics.getDeltaTime());
		}
        camera.update();
    	stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
   	 	stage.draw();
	}
	@Override
	public void resize(int width, int height) {
		// false keeps the camera where show placed it instead of recentring it.
		stage.getViewport().update(width, height, false);
	}

	@Override
	public void dispose() {
		stage.dispose();
	    skin.dispose();
	}
	public boolean needsGL20 () {
		  return false;
	}


	/**
	 * Builds one button for a level index; indices above ultimoLivello get a lock and no click
	 * listener, and indices from 200 up read no LivelloBean.
	 */
	public Button getLevelButton (final int level) {
        final Button button = new Button(skin);
        Button.ButtonStyle style = button.getStyle();
        // Clearing both drawables leaves no button background, so only the stacked images and the
        // stars show.
        style.down = null;
        style.up = null;
        Image im,im2;
        Label label;
        if (level<=ultimoLivello) {
        	
        	label =  new Label(Integer.toString(level+1), new Label.LabelStyle(FontManager.getInstance().getR40(), Color.WHITE));
        	im2 = new Image(MyGame.istanza.assets.get("data/cornice1.png", Texture.class));
        	
        	// Assumes the first package's level list has an entry for every index below 200.
        	LivelloBean liv = Common.livelliCompletati.getListaPackage().get(0).getListaLivelli().get(level);
        	im = new Image(atlas.findRegion("r" + liv.getNomeImmagine()+"a"));
        	im.setScale(0.8f);
        }
        else
        {
        	//se l'immagine e' sbloccabile mettiamo il lucchetto
        	label =  new Label("", new Label.LabelStyle(FontManager.getInstance().getD120(), Color.BLUE));
        	
        	im2 = new Image(MyGame.istanza.assets.get("data/lucchetto1.png", Texture.class));
        	
        	// Levels from 200 on read no LivelloBean and get a blank image. This covers the extra
        	// buttons that fill out the last page.
        	if (level <200)
        	{
        		LivelloBean liv = Common.livelliCompletati.getListaPackage().get(0).getListaLivelli().get(level);
        		im = new Image(atlas.findRegion("r" + liv.getNomeImmagine()+"a"));
        		im.setScale(0.8f);
        	}
        	else
        	{
        		im = new Image();

        	}
        		
        }
        
        label.setAlignment(Align.center);
      // Stack order puts the thumbnail at the bottom, the frame or lock over it, and the number on
      // top, in a 150 by 150 cell.
      button.stack(im,im2,label).width(150).height(150);
      int stars=0;
      // Stars stay 0 for levels 200 and up, so those buttons show three empty stars.
      if (level < 200)
      {
    	  LivelloBean liv = Common.livelliCompletati.getListaPackage().get(0).getListaLivelli().get(level);
    	  stars = liv.getNumStelle();
      }
      Table starTable = new Table();
      
		starTable.defaults().pad(0);
        if (stars>=0)
		{
			for (int star = 0; star < 3; star++) {
				// Example: 2 stars fills star 0 and star 1 and leaves star 2 empty; a negative
				// count skips the loop and leaves the row empty.
				if (stars>star)
				
	                starTable.add(new Image(MyGame.istanza.assets.get("data/stellaPiena.png", Texture.class))).width(30).height(30);
				else
					starTable.add(new Image(MyGame.istanza.assets.get("data/stellaVuota.png", Texture.class))).width(30).height(30);
		        }
		}
		

      button.row();
      button.add(starTable).height(-50);
      // The index is stored as the name so the click listener can read it back from the listener
      // actor.
      button.setName(Integer.toString(level));
      Common.centraOrigine(im);
      Common.centraOrigine(im2);
              Common.centraOrigine(button);
        // Only unlocked levels are clickable; the screen change waits for the parallel animation's
        // callback.
        if (level <= ultimoLivello)
        	button.addListener(new ClickListener() {
        		      @Override
        		      public void clicked(InputEvent event, float x, float y) {
        		    	  	SuoniSingleton.getInstance().playWarp(); 
        		    	  	
        		        	final String numero = event.getListenerActor().getName();
        		          Timeline.createSequence().beginParallel().
        		          push(Tween.to(im, 3, 0.6f).waypoint(0,1).target(1, 1).ease(Linear.INOUT)).
        		          push(Tween.to(im2, 3, 0.6f).waypoint(0,1).target(1, 1).ease(Linear.INOUT))

        		          .end().setCallback(
        		          new TweenCallback() { 
        					@Override
        					public void onEvent(int type, BaseTween<?> source) {
        						MainGameScreen screen =MainGameScreen.getInstance();
        						// The parsed name is the zero-based index, one less than the label
        						// shows; clear is called before the switch.
        						screen.numLivelloCorrente=Integer.parseInt(numero);
        						screen.clear();
        						MyGame.istanza.setScreen(screen);//si cambia la scena di esecuzione!!!!
        					}
        		            } ) .
					  		 
				        start(manager);        	      
        		      }
        		});
        // Only the newest playable level gets this looping animation on its thumbnail and frame,
        // marking it on the page.
        if (level==ultimoLivello)
            	Timeline.createSequence().beginParallel().
  		          push(Tween.to(im, 6, 0.5f).
  		        		  target(255,0,127).ease(Linear.INOUT)).
	    		  push(Tween.to(im, 3, 0.5f).waypoint(1,0.75f).target(0.8f,0.8f).ease(Linear.INOUT)).
	    		  push(Tween.to(im2, 6, 0.5f).target(255,0,127).ease(Linear.INOUT)).
                 push(Tween.to(im2, 3, 0.5f).waypoint(1.2f,0.8f).target(1f,1f).ease(Linear.INOUT)).
				  end().repeatYoyo(Tween.INFINITY, 0).start(manager);
        return button;
	}
}
