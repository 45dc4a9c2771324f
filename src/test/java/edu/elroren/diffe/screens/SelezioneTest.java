/*
 * Drives the level selection screen through its scroll pane, arrows, swipes and buttons, with
 * level progress set directly beforehand. It also provides helpers that other tests reuse:
 * immagini counts the images of a given texture on a level's button, bottone finds that button,
 * and attendiPagina waits for a page to settle.
 */
package edu.elroren.diffe.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import edu.elroren.diffe.common.PagedScrollPane;

class SelezioneTest extends Partita {

	/**
	 * Walks the actor subtree and counts images whose region uses exactly this Texture instance,
	 * by reference, so the texture must come from the asset manager; a null actor counts 0.
	 */
	static int conta(Actor actor, Texture texture) {
		int n=0;
		if (actor instanceof Image&&((Image) actor).getDrawable() instanceof TextureRegionDrawable
				&&((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture()==texture)
			n++;
		if (actor instanceof Group)
			for (Actor figlio : ((Group) actor).getChildren())
				n+=conta(figlio, texture);
		return n;
	}

	/** How many images on a level's button show this texture. */
	static int immagini(int livello, String texture) {
		return esegui(() -> conta(bottone(livello), game.assets.get(texture, Texture.class)));
	}

	/**
	 * Buttons are found by a name equal to the level index, so a missing button yields null.
	 */
	static Actor bottone(int livello) {
		return SelectionScreen.getInstance().stage.getRoot().findActor(Integer.toString(livello));
	}

	static void attendiPagina(int pagina) {
		attendi(() -> {
			PagedScrollPane scroll=SelectionScreen.getInstance().scroll;
			// A page counts as settled only when the index matches and the visual offset equals
			// pagina times the pane width plus 25, for example 825 on page 1 at width 800.
			return scroll.numPagina==pagina&&scroll.getVisualScrollX()==pagina*(scroll.getWidth()+25);
		}, 3);
	}

	@Test
	void sixLevelsAPageOpenUpToTheFrontierWithTheirStarsArrowsAndSwipeTurnPagesAndAnOpenLevelStarts() {
		avvia();
		for (int i=0;i<7;i++)
			livello(i).setCompleted(true);
		livello(5).setNumStelle(2);
		apriSelezione();
		SelectionScreen selezione=SelectionScreen.getInstance();
		// With levels 0 to 6 completed, level 7 is the frontier, and it is expected on page 1.
		attendiPagina(1);
		// Yields 0 when the scroll content is not a Group, which makes the assertion fail.
		assertEquals(2, esegui(() -> selezione.scroll.getActor() instanceof Group ? ((Group) selezione.scroll.getActor()).getChildren().size : 0));
		assertEquals(1, immagini(7, "data/cornice1.png"));
		assertEquals(1, immagini(8, "data/lucchetto1.png"));
		assertEquals(2, immagini(5, "data/stellaPiena.png"));
		// Because of setNumStelle(2), level 5 shows two full stars and one empty star.
		assertEquals(1, immagini(5, "data/stellaVuota.png"));

		tocca(selezione.frecciasx);
		attendiPagina(0);
		// A second left tap on page 0 must not move it; the pause gives any motion time to happen
		// first.
		tocca(selezione.frecciasx);
		pausa(0.6f);
		attendiPagina(0);

		int[] da=schermo(400, 400);
		esegui(() -> Gdx.input.getInputProcessor().touchDown(da[0], da[1], 0, 0));
		// Drags left from 400 to 100 in steps of 40 with short pauses, then releases 300 to the
		// left of the start, so the swipe should turn to page 1.
		for (int x=380;x>=100;x-=40) {
			int[] a=schermo(x, 400);
			esegui(() -> Gdx.input.getInputProcessor().touchDragged(a[0], a[1], 0));
			pausa(0.02f);
		}
		esegui(() -> Gdx.input.getInputProcessor().touchUp(da[0]-300, da[1], 0, 0));
		attendiPagina(1);

		// Level 8 is locked, so tapping it must leave the selection screen in place.
		tocca(esegui(() -> bottone(8)));
		pausa(1);
		assertTrue(game.getScreen() instanceof SelectionScreen);
		tasto(Keys.BACK);
		attendi(() -> game.getScreen() instanceof MenuScreen, 2);

		apriSelezione();
		attendiPagina(1);
		tocca(esegui(() -> bottone(7)));
		attendi(() -> game.getScreen() instanceof MainGameScreen, 2);
		assertEquals(7, MainGameScreen.getInstance().numLivelloCorrente);
	}
}
