/*
 * Checks that a completed level and its three stars persist across a restart, both in the level
 * data and in the images drawn on the selection screen's buttons.
 */
package edu.elroren.diffe.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProgressoTest extends Partita {

	@Test
	void completedLevelsAndTheirStarsSurviveARestart() throws Exception {
		avvia();
		CompletamentoTest.completa(gioca(0));
		chiudi();

		avvia();
		assertTrue(livello(0).isCompleted());
		assertEquals(3, livello(0).getNumStelle());
		// Level 1 is expected to show the cornice1 image and level 2 the lucchetto1 image once
		// each.
		apriSelezione();
		pausa(0.6f);
		assertEquals(1, SelezioneTest.immagini(1, "data/cornice1.png"));
		assertEquals(1, SelezioneTest.immagini(2, "data/lucchetto1.png"));
		assertEquals(3, SelezioneTest.immagini(0, "data/stellaPiena.png"));
	}
}
