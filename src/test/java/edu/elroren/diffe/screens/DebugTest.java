/*
 * Checks that the debug actors follow a drag and print their new corner, and that a second finger
 * leaves them alone.
 */
package edu.elroren.diffe.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

import edu.elroren.diffe.common.FontManager;
import edu.elroren.diffe.common.ImageDebug;
import edu.elroren.diffe.common.LabelDebug;

class DebugTest extends Partita {

	/** Drags actor from its corner with this pointer, to (300, 400), and returns what it printed. */
	static String trascina(Actor actor, int pointer) {
		return esegui(() -> {
			// Added to the menu stage, which holds the input processor after start-up.
			MenuScreen.getInstance().stage.addActor(actor);
			PrintStream out=System.out;
			ByteArrayOutputStream stampato=new ByteArrayOutputStream();
			// Captures what the drag prints; System.out is restored before returning.
			System.setOut(new PrintStream(stampato, true));
			InputProcessor input=Gdx.input.getInputProcessor();
			// One unit inside the corner, so the touch lands on the actor.
			int[] da=schermo(actor.getX()+1, actor.getY()+1);
			int[] a=schermo(300, 400);
			// The whole drag is a touch down, one drag event and a touch up, all in one
			// game-thread task.
			input.touchDown(da[0], da[1], pointer, 0);
			input.touchDragged(a[0], a[1], pointer);
			input.touchUp(a[0], a[1], pointer, 0);
			System.setOut(out);
			return stampato.toString().trim();
		});
	}

	@Test
	void theDebugActorsFollowADragOfTheFirstFingerAndPrintTheirCorner() {
		avvia();
		ImageDebug immagine=esegui(() -> new ImageDebug(game.assets.get("data/hint.png", Texture.class)));
		// The image ends at (260, 360) and prints that corner.
		assertEquals("X :260.0 Y:360.0", trascina(immagine, 0));
		assertEquals(260, immagine.getX());
		assertEquals(360, immagine.getY());
		// Pointer 1 prints nothing and moves nothing.
		assertEquals("", trascina(immagine, 1));
		assertEquals(260, immagine.getX());

		LabelDebug etichetta=esegui(() -> new LabelDebug("debug", new LabelStyle(FontManager.getInstance().getR24(), null)));
		float larghezza=etichetta.getWidth();
		trascina(etichetta, 0);
		// The label lands centred across the drag point horizontally.
		assertEquals(300-larghezza/2, etichetta.getX());
	}
}
