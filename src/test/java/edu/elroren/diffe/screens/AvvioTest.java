/*
 * Checks the start-up path end to end: saved progress written to disk beforehand is merged with
 * the level XML once loading ends.
 */
package edu.elroren.diffe.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.utils.Json;

import edu.elroren.diffe.beans.ImagePackage;
import edu.elroren.diffe.beans.LivelliCompletati;
import edu.elroren.diffe.beans.LivelloBean;
import edu.elroren.diffe.common.Common;

class AvvioTest extends Partita {

	@Test
	void startLoadsEveryAssetMergesSavedProgressAndShowsTheMenu() throws Exception {
		// Saved progress with level "2" completed in two stars, and a level "tolto" that the XML
		// lacks.
		ImagePackage pack=new ImagePackage();
		LivelloBean secondo=new LivelloBean("2");
		secondo.setCompleted(true);
		secondo.setNumStelle(2);
		pack.getListaLivelli().add(secondo);
		pack.getListaLivelli().add(new LivelloBean("tolto"));
		LivelliCompletati salvati=new LivelliCompletati();
		salvati.getListaPackage().add(pack);
		Properties preferenze=new Properties();
		preferenze.setProperty("livelliCompletati", new Json().toJson(salvati));
		// Where the desktop backend keeps the "diff4" Preferences, under the temporary user.home
		// that Partita sets.
		File file=new File(System.getProperty("user.home"), ".prefs/diff4");
		file.getParentFile().mkdirs();
		try (OutputStream out=new FileOutputStream(file)) {
			// storeToXML writes the properties format that backend reads back.
			preferenze.storeToXML(out, null);
		}

		avvia();

		assertEquals(1f, esegui(() -> game.assets.getProgress()));
		assertEquals(0, esegui(() -> game.assets.getQueuedAssets()));
		ArrayList<LivelloBean> livelli=esegui(() -> Common.getLivelliCompletati().getListaPackage().get(0).getListaLivelli());
		// The list follows the XML's 200 levels: saved flags land on matching names, and the
		// unknown name is dropped.
		assertEquals(200, livelli.size());
		assertEquals("1", livelli.get(0).getNomeImmagine());
		assertEquals(3, livelli.get(0).getListaPunti().size());
		assertTrue(livelli.get(1).isCompleted());
		assertEquals(2, livelli.get(1).getNumStelle());
		assertTrue(livelli.stream().noneMatch(l -> l.getNomeImmagine().equals("tolto")));
	}
}
