package edu.elroren.diffe.screens;

import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import edu.elroren.diffe.MyGame;
import edu.elroren.diffe.beans.LivelloBean;
import edu.elroren.diffe.common.Common;
import edu.elroren.diffe.common.CommentiDialogHandler;
import edu.elroren.diffe.common.ConfirmInterface;

/**
 * Test helper: runs the real game in a window (under Xvfb), with user.home in a temporary folder,
 * and drives it through Gdx.input's processor. One JVM a test class.
 */
public class Partita {
	static MyGame game;
	static Thread thread;
	/** What the game asked of the platform handler, in order. */
	static final List<String> chiamate=Collections.synchronizedList(new ArrayList<String>());

	static {
		try {
			System.setProperty("user.home", Files.createTempDirectory("diffe").toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static class Registratore implements CommentiDialogHandler {
		public void setPlusVisible(boolean visible) {}
		public void track(String pagina) { chiamate.add("track "+pagina); }
		public void showFullPageAD() { chiamate.add("ad"); }
		public void showCommentDialog(ConfirmInterface confirmInterface) { chiamate.add("comment"); }
		public boolean getSignedInGPGS() { return true; }
		public void unlockAchievementGPGS(int achievement) { chiamate.add("achievement "+achievement); }
		public void submitScoreGPGS(int score) { chiamate.add("score "+score); }
	}

	/** Starts the game and waits for the menu. */
	static void avvia() {
		MyGame.commentiDialogHandler=new Registratore();
		Gdx.app=null;
		game=null;
		Lwjgl3ApplicationConfiguration config=new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(480, 800);
		thread=new Thread(() -> new Lwjgl3Application(game=new MyGame(), config));
		thread.start();
		attendi(() -> game.getScreen() instanceof MenuScreen, 60);
	}

	static void chiudi() throws InterruptedException {
		esegui(() -> { Gdx.app.exit(); return null; });
		thread.join();
	}

	/** Runs azione on the game's thread and returns what it returns. */
	static <T> T esegui(Callable<T> azione) {
		CompletableFuture<T> risultato=new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				risultato.complete(azione.call());
			} catch (Throwable t) {
				risultato.completeExceptionally(t);
			}
		});
		try {
			return risultato.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void attendi(Callable<Boolean> condizione, float secondi) {
		long fine=System.currentTimeMillis()+(long) (secondi*1000);
		while (Gdx.app==null||game==null||!esegui(condizione)) {
			if (System.currentTimeMillis()>fine)
				fail("still waiting after "+secondi+" s");
			pausa(0.05f);
		}
	}

	static void pausa(float secondi) {
		try {
			Thread.sleep((long) (secondi*1000));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Screen coordinates of a point of the 480x800 world. */
	static int[] schermo(float x, float y) {
		return new int[] {Math.round(x*Gdx.graphics.getWidth()/480f), Math.round((800-y)*Gdx.graphics.getHeight()/800f)};
	}

	/** A tap of the first finger at a point of the 480x800 world. */
	static void tocca(float x, float y) {
		esegui(() -> {
			int[] s=schermo(x, y);
			InputProcessor input=Gdx.input.getInputProcessor();
			input.touchDown(s[0], s[1], 0, 0);
			input.touchUp(s[0], s[1], 0, 0);
			return null;
		});
	}

	/** A tap at the centre of an actor. */
	static void tocca(Actor actor) {
		Vector2 centro=esegui(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth()/2, actor.getHeight()/2)));
		tocca(centro.x, centro.y);
	}

	static void tasto(int keycode) {
		esegui(() -> Gdx.input.getInputProcessor().keyUp(keycode));
	}

	static LivelloBean livello(int indice) {
		return esegui(() -> Common.livelliCompletati.getListaPackage().get(0).getListaLivelli().get(indice));
	}

	static void apriSelezione() {
		tocca(MenuScreen.getInstance().play);
		attendi(() -> game.getScreen() instanceof SelectionScreen, 2);
	}

	/** From the menu, through the selection screen, into the level with this index. */
	static MainGameScreen gioca(int indice) {
		apriSelezione();
		SelectionScreen selezione=SelectionScreen.getInstance();
		pausa(0.6f);
		attendi(() -> selezione.scroll.getVisualScrollX()==selezione.scroll.getScrollX(), 5);
		tocca(esegui(() -> selezione.stage.getRoot().findActor(Integer.toString(indice))));
		attendi(() -> game.getScreen() instanceof MainGameScreen, 5);
		pausa(1.6f);
		return MainGameScreen.getInstance();
	}

	/** A tap at the centre of region i of the level now played, in the top picture. */
	static void trova(MainGameScreen schermo, int i) {
		float[] centro=esegui(() -> {
			LivelloBean liv=schermo.listaLivelli.get(schermo.numLivelloCorrente);
			return new float[] {(liv.getListaPunti().get(i).getX()+liv.getListaPunti().get(i).getWidth()/2)*480,
					500+300-(liv.getListaPunti().get(i).getY()+liv.getListaPunti().get(i).getHeight()/2)*300};
		});
		tocca(centro[0], centro[1]);
	}
}
