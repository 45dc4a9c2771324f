/*
 * Plays whole levels through the real screens, checking stars, bonus, saved progress, the move to
 * the next level and what the platform handler is told. All tests share one running game, and each
 * starts back at the menu.
 */
package edu.elroren.diffe.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import edu.elroren.diffe.beans.LivelloBean;
import edu.elroren.diffe.common.Common;

class CompletamentoTest extends Partita {

	@BeforeAll
	static void avvio() {
		avvia();
	}

	@BeforeEach
	void menu() {
		esegui(() -> { game.setScreen(MenuScreen.getInstance()); return null; });
	}

	/** Taps every region not found yet and waits for the completion panel. */
	static void completa(MainGameScreen schermo) {
		// Waits up to 5 s for the level counter to move on, the sign that the level is complete.
		int livello=schermo.numLivelloCorrente;
		for (int i=0;i<livello(livello).getListaPunti().size();i++)
			if (!livello(livello).getListaPunti().get(i).isSelezionato())
				trova(schermo, i);
		attendi(() -> schermo.numLivelloCorrente==livello+1, 5);
	}

	@Test
	void twoHintsAndFullTimeRateTwoStarsTheBonusShownIsAddedTheLevelIsSavedAndNextOpensTheNextLevel() {
		MainGameScreen schermo=gioca(0);
		tocca(schermo.hint);
		tocca(schermo.hint);
		// Two hints reveal regions 0 and 1, so this tap finds the last of level 0's three.
		trova(schermo, 2);
		int prima=schermo.score;
		completa(schermo);
		assertEquals(2, schermo.numStelle);
		String bonus=esegui(() -> {
			for (Actor actor : schermo.pannello2.getChildren())
				if (actor instanceof Label&&((Label) actor).getText().toString().startsWith("Bonus : "))
					return ((Label) actor).getText().toString();
			return null;
		});
		// Waits for the bonus to reach the score before comparing.
		pausa(3);
		// substring(8) drops the eight characters of "Bonus : ".
		assertEquals(prima+Integer.parseInt(bonus.substring(8)), schermo.score);
		LivelloBean salvato=esegui(() -> Common.getLivelliCompletati().getListaPackage().get(0).getListaLivelli().get(0));
		assertEquals(true, salvato.isCompleted());
		assertEquals(2, salvato.getNumStelle());

		tocca(schermo.next);
		attendi(() -> schermo.livelloCorrente.getNomeImmagine().equals("2")&&!schermo.inPausa, 2);
		assertEquals("Level: 2", schermo.labelLivello.getText().toString());
	}

	static List<String> chiamateSenzaCommento() {
		List<String> senza=new ArrayList<String>(chiamate);
		// List.remove(Object) drops only the first "comment" entry, so a second one would still
		// fail the check.
		senza.remove("comment");
		return senza;
	}

	@Test
	void theHandlerIsToldEachLevelShownTheAdEveryFifthCompletionFromTheTenthAndGivenThisLevelsAchievements() {
		// numRun at 10 makes this completion one that shows the ad.
		esegui(() -> { Gdx.app.getPreferences("diff4").putInteger("numRun", 10); return null; });
		chiamate.clear();
		MainGameScreen schermo=gioca(0);
		completa(schermo);
		assertEquals(3, schermo.numStelle);
		assertEquals(Arrays.asList("track Livello 1", "ad", "achievement 1", "achievement 2", "achievement 3", "achievement 4"), chiamate);

		chiamate.clear();
		pausa(3);
		tocca(schermo.next);
		attendi(() -> schermo.livelloCorrente.getNomeImmagine().equals("2")&&!schermo.inPausa, 2);
		pausa(1.6f);
		// A miss plus a hint make this level worth two stars.
		tocca(240, 520);
		tocca(schermo.hint);
		completa(schermo);
		assertEquals(2, schermo.numStelle);
		assertEquals(Arrays.asList("track Livello 2"), chiamateSenzaCommento());
	}
}
