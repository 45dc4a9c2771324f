/*
 * Exercises the rules of a level on level 0: scoring by distance from a region's centre, taps on
 * found regions, misses, hints, pause and game over. Regions are mirrored in two pictures 340
 * units apart, and a tap in either counts. One game serves every test, and each begins at the menu
 * and enters level 0 afresh.
 */
package edu.elroren.diffe.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

class LivelloTest extends Partita {

	@BeforeAll
	static void avvio() {
		avvia();
	}

	@BeforeEach
	void menu() {
		esegui(() -> { game.setScreen(MenuScreen.getInstance()); return null; });
	}

	@Test
	void liftingTheFingerInARegionScoresByDistanceAndMarksItInBothPictures() {
		MainGameScreen schermo=gioca(0);
		// Region 0's centre in the top picture, turned into window pixels.
		int[] centro=schermo(96, 740);
		esegui(() -> {
			InputProcessor input=Gdx.input.getInputProcessor();
			// Screen y grows downward, so this touch starts 20 pixels above the centre and the
			// drag brings it there.
			input.touchDown(centro[0], centro[1]-20, 0, 0);
			input.touchDragged(centro[0], centro[1], 0);
			assertTrue(schermo.imageMirino1.isVisible()&&schermo.imageMirino2.isVisible());
			// The score comes on lifting, here at the exact centre.
			input.touchUp(centro[0], centro[1], 0, 0);
			return null;
		});
		assertEquals(140, schermo.score);
		assertTrue(livello(0).getListaPunti().get(0).isSelezionato());
		assertTrue(schermo.imageOK1[0].isVisible()&&schermo.imageOK2[0].isVisible());
		// The bottom picture's mark sits 340 lower, as the miss marks do.
		assertEquals(schermo.imageOK1[0].getY()-340, schermo.imageOK2[0].getY());
		assertFalse(schermo.imageMirino1.isVisible());

		// region 1 in the bottom picture, 5 px off its centre sideways and 3 px down
		tocca(341, 397);
		assertEquals(140+108, schermo.score);
		// region 2 in the top picture, 40 px off its centre
		tocca(280, 590);
		assertEquals(140+108+20, schermo.score);
		pausa(0.6f);
		// By now the found mark's scale has reached 4.
		assertEquals(4, esegui(() -> schermo.imageOK1[0].getScaleX()));
	}

	@Test
	void aTapOnAFoundRegionIsNeitherAMissNorAScore() {
		MainGameScreen schermo=gioca(0);
		tocca(96, 740);
		// A tap 4 units off a found centre.
		tocca(100, 740);
		assertEquals(140, schermo.score);
		assertEquals(0, schermo.numErrori);
	}

	@Test
	void aMissMarksTheSpotShakesTheCameraCostsFiveSecondsAndCountsAnError() {
		MainGameScreen schermo=gioca(0);
		float prima=esegui(() -> schermo.tempoComplessivo);
		tocca(240, 520);
		float dopo=esegui(() -> schermo.tempoComplessivo);
		// The clock keeps running between the two reads, so up to half a second more than 5 is
		// allowed.
		assertTrue(dopo<=prima-5&&dopo>prima-5.5f);
		assertEquals(1, schermo.numErrori);
		assertTrue(schermo.imageClick1.isVisible()&&schermo.imageClick2.isVisible());
		assertEquals(505, schermo.imageClick1.getY());
		assertEquals(165, schermo.imageClick2.getY());
		assertEquals(0, schermo.score);
		pausa(0.1f);
		// Mid-shake the camera is off its centre, and 0.4 s after the miss it is back at 240.
		assertTrue(esegui(() -> schermo.camera.position.x!=240));
		pausa(0.3f);
		assertEquals(240, esegui(() -> schermo.camera.position.x));
	}

	@Test
	void aHintRevealsTheFirstRegionNotFoundAndSpendsOneOfTheRunsFour() {
		MainGameScreen schermo=gioca(0);
		tocca(96, 740);
		tocca(schermo.hint);
		assertTrue(livello(0).getListaPunti().get(1).isSelezionato());
		assertTrue(schermo.imageOK1[1].isVisible()&&schermo.imageOK2[1].isVisible());
		assertEquals(3, schermo.numSuggerimenti);
		assertEquals("3", schermo.labelHint.getText().toString());
		assertEquals(140, schermo.score);

		// With no hints left, a hint tap reveals nothing and the count stays at 0.
		esegui(() -> schermo.numSuggerimenti=0);
		tocca(schermo.hint);
		assertFalse(livello(0).getListaPunti().get(2).isSelezionato());
		assertEquals(0, schermo.numSuggerimenti);
	}

	@Test
	void pauseStopsTheClockUntilResumeTheBackKeyPausesAndTheMenuButtonLeaves() {
		MainGameScreen schermo=gioca(0);
		tocca(schermo.pausa);
		attendi(() -> schermo.inPausa, 1);
		float tempo=esegui(() -> schermo.tempoComplessivo);
		pausa(0.5f);
		assertEquals(tempo, esegui(() -> schermo.tempoComplessivo));
		// Taps on the pictures are ignored during pause.
		tocca(96, 740);
		assertEquals(0, schermo.score);

		// next on the pause panel resumes play.
		tocca(schermo.next);
		attendi(() -> !schermo.inPausa&&!schermo.pannello2.isVisible(), 1);
		pausa(0.2f);
		assertTrue(esegui(() -> schermo.tempoComplessivo)<tempo);

		tasto(Keys.BACK);
		assertTrue(schermo.inPausa);
		tocca(schermo.menu);
		attendi(() -> game.getScreen() instanceof MenuScreen, 1);
	}

	@Test
	void whenTheClockRunsOutGameOverShowsTheScoreAndRetryResetsScoreAndHints() {
		MainGameScreen schermo=gioca(0);
		tocca(96, 740);
		tocca(schermo.hint);
		// Forcing the clock near 0 brings game over within a frame or so, after which the score is
		// submitted.
		esegui(() -> schermo.tempoComplessivo=0.1f);
		attendi(() -> schermo.inPausa&&schermo.tempoComplessivo<0, 1);
		assertEquals("Score : 140", schermo.labelPunteggio2.getText().toString());
		assertEquals("score 140", chiamate.get(chiamate.size()-1));

		tocca(schermo.reload);
		// Retry restarts level 0 with the clock set back above 80.
		attendi(() -> !schermo.inPausa&&schermo.tempoComplessivo>80, 1);
		assertEquals(0, schermo.score);
		assertEquals(4, schermo.numSuggerimenti);
		assertEquals(0, schermo.numLivelloCorrente);
		assertFalse(livello(0).getListaPunti().get(0).isSelezionato());

		pausa(1.6f);
		esegui(() -> schermo.tempoComplessivo=0.1f);
		attendi(() -> schermo.inPausa, 1);
		tocca(schermo.menu);
		attendi(() -> game.getScreen() instanceof MenuScreen, 1);
	}
}
