/*
 * Plays the last level, index 199, after completing every earlier one, and checks the "coming
 * soon" message, the return to the menu and the stars shown on that level's button.
 */
package edu.elroren.diffe.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class UltimoLivelloTest extends Partita {

	@Test
	void afterTheLastLevelComingSoonTheMenuButtonLeavesAndItsButtonShowsItsStars() {
		avvia();
		// Marking levels 0 to 198 completed makes level 199 playable.
		for (int i=0;i<199;i++)
			livello(i).setCompleted(true);
		MainGameScreen schermo=gioca(199);
		CompletamentoTest.completa(schermo);
		assertTrue(esegui(() -> {
			// Searches only the stage's top-level actors for a Label whose text matches exactly.
			for (Actor actor : schermo.stage.getActors())
				if (actor instanceof Label&&((Label) actor).getText().toString().equals("New levels\nComing soon!!"))
					return true;
			return false;
		}));
		tocca(schermo.menu);
		attendi(() -> game.getScreen() instanceof MenuScreen, 2);
		// After the last level is finished, the current level index moves one past it, to 200.
		assertEquals(200, schermo.numLivelloCorrente);
		apriSelezione();
		assertEquals(3, SelezioneTest.immagini(199, "data/stellaPiena.png"));
	}
}
