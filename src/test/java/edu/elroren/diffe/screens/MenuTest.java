/*
 * Drives the menu's three buttons and checks both the live effect and what is written to disk.
 */
package edu.elroren.diffe.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;

import edu.elroren.diffe.common.Common;
import edu.elroren.diffe.common.SuoniSingleton;

class MenuTest extends Partita {

	/**
	 * Reads the Preferences file itself, so a value only counts once flush has written it.
	 */
	static String salvato(String chiave) throws Exception {
		Properties preferenze=new Properties();
		try (InputStream in=new FileInputStream(new File(System.getProperty("user.home"), ".prefs/diff4"))) {
			preferenze.loadFromXML(in);
		}
		return preferenze.getProperty(chiave);
	}

	/** How many times SuoniSingleton.playCorretto vibrates, with the settings as they are. */
	static int vibrazioni() {
		return esegui(() -> {
			List<String> chiamate=new ArrayList<String>();
			Input input=Gdx.input;
			// A proxy over Gdx.input records the name of each call made through it before passing
			// it on.
			Gdx.input=(Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class}, (proxy, metodo, argomenti) -> {
				chiamate.add(metodo.getName());
				return metodo.invoke(input, argomenti);
			});
			SuoniSingleton.getInstance().playCorretto();
			// Restored inside the same task, so the game never sees the proxy afterwards.
			Gdx.input=input;
			return chiamate.size();
		});
	}

	@Test
	void soundAndVibrationButtonsTurnTheirKeptSettingsOffAndOnAndPlayOpensTheSelection() throws Exception {
		avvia();
		MenuScreen menu=MenuScreen.getInstance();
		Music musica=esegui(() -> game.assets.get("data/suoni/musica.mp3", Music.class));
		// Start-up reaches the menu, whose show starts the music.
		assertTrue(esegui(musica::isPlaying));

		tocca(menu.suoni);
		// The toggle runs only when the 0.4 s press tween ends, hence the wait.
		attendi(() -> !Common.getSoundOn(), 2);
		assertFalse(esegui(musica::isPlaying));
		assertEquals("false", salvato("soundOn"));
		assertTrue(menu.suoni.getColor().a<1);
		// With sound off, asking for music leaves it silent.
		esegui(() -> { SuoniSingleton.getInstance().suonaMusica(); return null; });
		assertFalse(esegui(musica::isPlaying));
		tocca(menu.suoni);
		attendi(() -> Common.getSoundOn(), 2);
		assertTrue(esegui(musica::isPlaying));
		assertEquals(1f, menu.suoni.getColor().a);

		// With vibration on, playCorretto makes one Input call; with it off, none.
		assertEquals(1, vibrazioni());
		tocca(menu.vibrazioni);
		attendi(() -> !Common.getVibrazioneOn(), 2);
		assertEquals("false", salvato("vibrazioneOn"));
		assertEquals(0, vibrazioni());
		tocca(menu.vibrazioni);
		attendi(() -> Common.getVibrazioneOn(), 2);

		tocca(menu.play);
		attendi(() -> game.getScreen() instanceof SelectionScreen, 2);
	}
}
