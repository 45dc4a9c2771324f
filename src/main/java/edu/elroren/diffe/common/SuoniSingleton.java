/*
 * Plays the game's sound effects and looping background music through one lazily created shared
 * instance. Each method looks its clip up in the AssetManager held by MyGame.istanza under
 * data/suoni/ plus a name and the extension, so those keys must already be loaded, with the same
 * extension they were queued under. Effects play only while Common reports sound on, and most also
 * vibrate while vibration is on. Starting the music checks the sound setting, while stop, pause
 * and resume do not.
 */
package edu.elroren.diffe.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import edu.elroren.diffe.MyGame;

public class SuoniSingleton {
	private static SuoniSingleton instance = null;
	Music musica;
	
   protected SuoniSingleton() {
      // Exists only to defeat instantiation.
   }
   /**
    * The first call creates the instance and runs init, so extension is set before any play method
    * builds a path.
    */
   public static SuoniSingleton getInstance() {
      if(instance == null) {
         instance = new SuoniSingleton();
         instance.init();
      }
      return instance;
   }
   
   String extension;
   public void init(){
	   // The later assignment wins, leaving mp3, the extension LoadingScreen queued the sounds
	   // under.
	   extension="ogg";
	   extension="mp3";
   }
   
   public void playClock(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/clock."+extension, Sound.class).play(1);
		// Volume 1 is full volume; this vibration lasts 20 ms, shorter than the 100 ms used by the
		// other vibrating effects.
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(20);   
   }

   public void playGong(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/gong."+extension, Sound.class).play(1);
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(100);   
   }
   public void playCorretto(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/corretto."+extension, Sound.class).play(1);
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(100);   
   }
   public void playSplat(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/splat."+extension, Sound.class).play(1);
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(100);   
   }
   public void playStella(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/stella."+extension, Sound.class).play(1);
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(100);   
   }
   public void playWarp(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/warp."+extension, Sound.class).play(1);
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(100);   
   }
   public void  playButton(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/button."+extension, Sound.class).play(1);
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(100);   
   }
   public void  playApplausi(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/applausi."+extension, Sound.class).play(1);
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(100);   
   }
   public void  playSuggerimento(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/suggerimento."+extension, Sound.class).play(1);
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(100);   

   }
   public void playCoin(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/coin."+extension, Sound.class).play(1);
		if(Common.getVibrazioneOn())
			Gdx.input.vibrate(100);   
   }
   /**
    * Jingle and campana play without vibrating.
    */
   public void playJingle(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/jingle."+extension, Sound.class).play(1);
   }
   public void playCampana(){
	   	if(Common.getSoundOn())
		MyGame.istanza.assets.get("data/suoni/campana."+extension, Sound.class).play(1);
   }

   public void suonaMusica(){
	   	if(Common.getSoundOn()){
	   	// Looping is set before play so the track starts over when it ends; if play throws, the
	   	// catch sets looping again and retries once, and a second failure reaches the caller.
	   	MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class).setLooping(true);
	   try{
		MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class).play();
	   }catch (Exception e) {
		MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class).setLooping(true);
		MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class).play();
	   }
	   	}
   }
   
   public void stopMusica(){
		if(MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class)!=null)
			MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class).stop();   
   }
   public void pauseMusica(){
		if(MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class)!=null)
			MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class).pause();   

   }
   /**
    * Plays only when the track is not already playing, so a call during playback does not restart
    * it; after pauseMusica, Music.play continues from the paused position.
    */
   public void resumeMusica(){
		if(MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class)!=null  )
		if(MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class).isPlaying()==false)
			MyGame.istanza.assets.get("data/suoni/musica."+extension, Music.class).play();

   }
   
   
   
}
