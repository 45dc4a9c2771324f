/*
 * Creates the shared AssetManager, queues every texture, atlas, particle effect, font, sound and
 * the music track, then draws a progress bar each frame while AssetManager.update loads them a
 * step at a time. When loading finishes, it merges the saved completion data into the level list
 * parsed from XML and stores the result back through Common as a single package. It then switches
 * to the menu screen and frees its own resources. Other code reads assets from game.assets by the
 * same paths queued here.
 */
package edu.elroren.diffe.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import edu.elroren.diffe.MyGame;
import edu.elroren.diffe.beans.ImagePackage;
import edu.elroren.diffe.beans.LivelliCompletati;
import edu.elroren.diffe.beans.LivelloBean;
import edu.elroren.diffe.common.Common;
import edu.elroren.diffe.common.Costanti;

import java.util.ArrayList;

public class LoadingScreen implements Screen {
	/**
	 * Name given to the single package that render writes into the saved completion data.
	 */
	String packageName=Costanti.PACKAGE_NAME;
	MyGame game;
	OrthographicCamera camera;
	BitmapFont font;

	SpriteBatch batch;
	
	/**
	 * emptyT and fullT back the bar's nine-patches and loadingT is the background; all three
	 * belong to this screen and are freed in dispose.
	 */
	Texture emptyT,fullT;
	NinePatch empty,full;
	Texture loadingT;
	public LoadingScreen (MyGame pGame) {
		
		game = pGame;

		// create the camera and the SpriteBatch
		camera = new OrthographicCamera();
		// Fixed 480 by 800 view with y pointing up; the background and bar coordinates in render
		// are in these units.
		camera.setToOrtho(false, 480, 800);
		font = new BitmapFont();
		
		
		batch = new SpriteBatch();
		emptyT=new Texture(Gdx.files.internal("data/empty.png"));
		fullT=new Texture(Gdx.files.internal("data/full.png"));
		// Each bar uses the 24 by 24 pixel region at the texture's origin with 8-pixel borders, so
		// the corners keep their size while the middle stretches to the width and height asked
		// for.
		empty=new NinePatch(new TextureRegion(emptyT,24,24),8,8,8,8);
		full=new NinePatch(new TextureRegion(fullT,24,24),8,8,8,8); 
		
		loadingT=new Texture(Gdx.files.internal("data/loading.jpg"));
		
		
		// A new AssetManager replaces whatever game.assets held before; every later lookup,
		// including the sound helper's, goes through this instance.
		game.assets=new AssetManager();
		
		FileHandleResolver resolver = new InternalFileHandleResolver();
		
		
		game.assets.setLoader(ParticleEffect.class, new ParticleEffectLoader(resolver));
		// load only queues an asset; nothing is read until render calls update.
		game.assets.load("data/lucchetto1.png",Texture.class);
		game.assets.load("data/cornice1.png",Texture.class);
		game.assets.load("data/barra.png",Texture.class);
		game.assets.load("data/hint.png",Texture.class);
		game.assets.load("data/pause.png",Texture.class);
		game.assets.load("data/orologio.png",Texture.class);
		game.assets.load("data/next.png",Texture.class);
		game.assets.load("data/sun.png",Texture.class);
		game.assets.load("data/moon.png",Texture.class);
		game.assets.load("data/barretta.png",Texture.class);
		game.assets.load("data/star_.png",Texture.class);
		game.assets.load("data/stellaPiena.png",Texture.class);
		game.assets.load("data/stellaVuota.png",Texture.class);
		game.assets.load("data/bg.jpg",Texture.class);
		game.assets.load("data/bottone_suoni.png",Texture.class);
		game.assets.load("data/bottone_vibrazioni.png",Texture.class);
		game.assets.load("data/play.png",Texture.class);
		game.assets.load("data/titolo1.png",Texture.class);
		game.assets.load("data/nuvola1.png",Texture.class);
		game.assets.load("data/nuvola2.png",Texture.class);
		game.assets.load("data/nuvola3.png",Texture.class);
		game.assets.load("data/nuvola4.png",Texture.class);
		game.assets.load("data/soleluna.png",Texture.class);
		game.assets.load("data/bottone_achivements.png",Texture.class);
		game.assets.load("data/bottone_leaderboard.png",Texture.class);
		game.assets.load("data/bottone_rate.png",Texture.class);
		
		game.assets.load("data/nero.jpg",Texture.class);
		game.assets.load("data/barretta.png",Texture.class);
		game.assets.load("data/particle/t5.p",ParticleEffect.class);
		game.assets.load("data/bg.jpg",Texture.class);
		game.assets.load("data/frecciasx.png",Texture.class);
		game.assets.load("data/frecciadx.png",Texture.class);
		
		game.assets.load("data/particle/stars.p",ParticleEffect.class);
		
		game.assets.load("data/ridotte.pack",TextureAtlas.class);
		game.assets.load("data/barra.png",Texture.class);
		game.assets.load("data/circle.png",Texture.class);
		game.assets.load("data/miss1.png",Texture.class);
		game.assets.load("data/mirino.png",Texture.class);
	
		game.assets.load("data/nero.jpg",Texture.class);
		game.assets.load("data/barretta.png",Texture.class);
		game.assets.load("data/verde.png",Texture.class);
		game.assets.load("data/orologio.png",Texture.class);
		game.assets.load("data/pause.png",Texture.class);
		game.assets.load("data/pausebg.jpg",Texture.class);
		game.assets.load("data/pauseBIG.png",Texture.class);
		game.assets.load("data/next.png",Texture.class);
		game.assets.load("data/pausetx.png",Texture.class);
		game.assets.load("data/hint.png",Texture.class);
		game.assets.load("data/pannelloNext.png",Texture.class);
		game.assets.load("data/sun.png",Texture.class);
		game.assets.load("data/moon.png",Texture.class);
		game.assets.load("data/stage.png",Texture.class);
		game.assets.load("data/next.png",Texture.class);
		game.assets.load("data/gameover.png",Texture.class);
		game.assets.load("data/gameovertx.png",Texture.class);
		game.assets.load("data/yes.png",Texture.class);
		game.assets.load("data/no.png",Texture.class);
		game.assets.load("data/tx.jpg",Texture.class);
		
		//particle
		game.assets.load("data/particle/fog.p",ParticleEffect.class);
		game.assets.load("data/particle/carta.p",ParticleEffect.class);
		game.assets.load("data/particle/fireworks_b.p",ParticleEffect.class);
		game.assets.load("data/particle/firework_large.p",ParticleEffect.class);
		
		
		
		
		//fonts
		game.assets.load("data/font/d120.fnt",BitmapFont.class);
		game.assets.load("data/font/big.fnt",BitmapFont.class);
		game.assets.load("data/font/25.fnt",BitmapFont.class);
		game.assets.load("data/font/f50.fnt",BitmapFont.class);
		game.assets.load("data/font/r24.fnt",BitmapFont.class);
		game.assets.load("data/font/r40.fnt",BitmapFont.class);
		
		game.assets.load("data/font/ravie45.fnt",BitmapFont.class);
		
		
		//Suoni
		String extension="mp3";
		// These keys use the extension mp3, which must equal SuoniSingleton's, since it fetches
		// the sounds by the same path strings.
		game.assets.load("data/suoni/clock."+extension,Sound.class);
		game.assets.load("data/suoni/gong."+extension,Sound.class);
		game.assets.load("data/suoni/corretto."+extension,Sound.class);
		game.assets.load("data/suoni/splat."+extension,Sound.class);
		game.assets.load("data/suoni/stella."+extension,Sound.class);
		game.assets.load("data/suoni/warp."+extension,Sound.class);
		game.assets.load("data/suoni/button."+extension,Sound.class);
		game.assets.load("data/suoni/applausi."+extension,Sound.class);
		game.assets.load("data/suoni/suggerimento."+extension,Sound.class);
		game.assets.load("data/suoni/coin."+extension,Sound.class);
		game.assets.load("data/suoni/jingle."+extension,Sound.class);
		game.assets.load("data/suoni/campana."+extension,Sound.class);
		game.assets.load("data/suoni/musica."+extension,Music.class);

	}

	/**
	 * Each call to game.assets.update loads a further part of the queue and returns true once the
	 * whole queue is done; until then, only the drawing code after that branch runs.
	 */
	@Override
	public void render (float delta) {
		
		// update the camera
		camera.update();

		// tell the SpriteBatch to render in the
		// coordinate system specified by the camera.
		batch.setProjectionMatrix(camera.combined);

		// once everything is loaded, start the actual game
		if (game.assets.update()==true) 
		{
						
			//carico livelli completati
			LivelliCompletati livelliCompletati = Common.getLivelliCompletati();
			// Levels with no saved entry keep the values the parser gave them, and saved entries
			// whose image name is not in the XML are dropped when the package list is rebuilt
			// below.
			ArrayList<LivelloBean> listaLivelli = Common.parseLivelliXml("");
			// ora faccio il match
			if(livelliCompletati.getListaPackage().size()!=0){
				// 0 just PACKAGE_NAME
				
				ArrayList<LivelloBean> listaLivelliCompletati = livelliCompletati.getListaPackage().get(0).getListaLivelli();
				
				
				// Only the first saved package is read; levels in any later package are ignored
				// and removed by the clear below.
				for (int i=0; i<listaLivelli.size();i++){
					String nomePuzzle= listaLivelli.get(i).getNomeImmagine();
					for (int j=0; j<listaLivelliCompletati.size();j++){
						
						// The inner loop does not stop at a match, so if two saved entries share a
						// name the later one's values win; example: a saved entry with 3 stars and
						// completed gives the parsed level of the same name 3 stars and completed.
						if(listaLivelliCompletati.get(j).getNomeImmagine().equals(nomePuzzle)){
							//se combaciano faccio un set del numero di stelle e completed;
							listaLivelli.get(i).setNumStelle(listaLivelliCompletati.get(j).getNumStelle());
							listaLivelli.get(i).setCompleted(listaLivelliCompletati.get(j).isCompleted());
						
						}
					}
				}
		
			}// completato controllo se ha una lista completati
			
			
			
			//al termine reset della struttura
			ImagePackage imgPackage = new ImagePackage();
			imgPackage.setPackageName(packageName);
			imgPackage.setListaLivelli(listaLivelli);
			// Clearing and then adding leaves exactly one package, named packageName, holding the
			// merged list.
			livelliCompletati.getListaPackage().clear();
			livelliCompletati.getListaPackage().add(imgPackage);
			
			
			//inserisco i pack di diffe nella struttura
			
			Common.livelliCompletati=livelliCompletati;
			// The merged structure replaces Common's static copy before setLivelliCompletati is
			// called.
			Common.setLivelliCompletati();
			
			
			
			// The menu is a shared instance obtained through getInstance, not built here.
			MenuScreen screen = MenuScreen.getInstance();
			game.setScreen(screen);
			// Frees only this screen's own textures, batch and font, so nothing below may draw with
			// them. The AssetManager stays alive, because the game and other screens keep using it.
			dispose();
			return;
		}
		
		// the following code clears the screen with the given RGB color (black)

		Gdx.gl.glClearColor(0f,0f,0f,1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		
		
		batch.begin();
		// The background is drawn at its own pixel size from the bottom-left corner of the view.
		batch.draw(loadingT,0,0);
		
		// A 400-wide bar starting at x 40 leaves 40 units on each side of the 480-wide view; it
		// sits 225 units up and is 30 units tall.
		float spessore=30f;
		float w=400;
		float x=40;
		float y=225;
		
		empty.draw(batch,x,y,w,spessore);
		// The filled bar is drawn over the empty one, its width scaled by progress from 0 to 1; at
		// progress 0.25 it is 100 units wide, and at 1 it spans the full 400.
		full.draw(batch,x,y,w*game.assets.getProgress(),spessore);
		
		font.setColor(Color.BLACK);
		
		batch.end();

	}



	/**
	 * Resizing does nothing, so the camera keeps its fixed 480 by 800 view.
	 */
	@Override
	public void resize (int width, int height) {
	}

	@Override
	public void show () {
	}

	@Override
	public void hide () {
	}

	@Override
	public void pause () {
	}

	@Override
	public void resume () {
	}

	@Override
	public void dispose () {
		// Only what the constructor created directly. Everything loaded through game.assets
		// belongs to the game.
		Common.dispose(emptyT);
		Common.dispose(fullT);
		Common.dispose(loadingT);
		Common.dispose(batch);
		Common.dispose(font);
	}
}
