/*
 * Gathers static helpers used across the screens: small Actor tweaks, reading level definitions
 * from internal XML, and keeping progress, sound and vibration in the "diff4" Preferences.
 * Progress travels as JSON: setLivelliCompletati serializes the static livelliCompletati field, so
 * that field must hold the current data before saving, while getLivelliCompletati builds a fresh
 * object from the stored string on each call.
 */
package edu.elroren.diffe.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.XmlReader;

import edu.elroren.diffe.beans.LivelliCompletati;
import edu.elroren.diffe.beans.LivelloBean;
import edu.elroren.diffe.beans.PuntoBean;

import java.util.ArrayList;

/**
 * Actor helpers, the level data and what is kept in the game's Preferences.
 */
public class Common {
	/** The levels with their progress, as LoadingScreen merged them. */
	public static LivelliCompletati livelliCompletati;

	public static void centraOrigine(Actor actor){
		// Centres the pivot so scale and rotation tweens act around the middle, as the menu
		// buttons' press tween needs.
		actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
	}

	public static void setOpacity(Actor actor, float alpha){
		// Writes only alpha into the actor's own Color, leaving r, g and b as they are.
		actor.getColor().a=alpha;
	}

	public static void dispose(Disposable disposable){
		// A null argument is skipped, so callers can pass things never created.
		if (disposable!=null)
			disposable.dispose();
	}

	/**
	 * The levels of data/livelli<pack>.xml, in order: "" reads data/livelli.xml.
	 */
	public static ArrayList<LivelloBean> parseLivelliXml(String pack){
		ArrayList<LivelloBean> listaLivelli=new ArrayList<LivelloBean>();
		// pack is pasted between the name and the extension: "2" reads data/livelli2.xml.
		XmlReader.Element livelli=new XmlReader().parse(Gdx.files.internal("data/livelli"+pack+".xml"));
		// Each l element is a level named by its n attribute, kept in file order.
		for (XmlReader.Element livello : livelli.getChildrenByName("l")){
			LivelloBean liv=new LivelloBean(livello.getAttribute("n"));
			// Each p child is one region, with x, y, w and h read as floats.
			for (XmlReader.Element punto : livello.getChildrenByName("p")){
				liv.getListaPunti().add(new PuntoBean(punto.getFloatAttribute("x"),punto.getFloatAttribute("y"),
						punto.getFloatAttribute("w"),punto.getFloatAttribute("h")));
			}
			listaLivelli.add(liv);
		}
		return listaLivelli;
	}

	private static Preferences getPreferences(){
		// All settings and progress share the "diff4" Preferences, the same store the tests
		// prepare on disk.
		return Gdx.app.getPreferences("diff4");
	}

	/**
	 * What setLivelliCompletati saved, or an empty LivelliCompletati when nothing was.
	 */
	public static LivelliCompletati getLivelliCompletati(){
		// The null default tells a first run apart from a saved list.
		String salvati=getPreferences().getString("livelliCompletati",null);
		if (salvati==null)
			return new LivelliCompletati();
		// A new object on every call, so changes to it persist only once they reach
		// livelliCompletati and setLivelliCompletati runs.
		return new Json().fromJson(LivelliCompletati.class, salvati);
	}

	public static void setLivelliCompletati(){
		// Serializes whatever livelliCompletati holds at this moment.
		getPreferences().putString("livelliCompletati", new Json().toJson(livelliCompletati));
		// Without flush the change may stay in memory and be lost when the app ends.
		getPreferences().flush();
	}

	public static boolean getSoundOn(){
		// Sound and vibration count as on until the player turns them off.
		return getPreferences().getBoolean("soundOn",true);
	}

	public static void setSoundOn(boolean soundOn){
		getPreferences().putBoolean("soundOn",soundOn);
		getPreferences().flush();
	}

	public static boolean getVibrazioneOn(){
		return getPreferences().getBoolean("vibrazioneOn",true);
	}

	public static void setVibrazioneOn(boolean vibrazioneOn){
		getPreferences().putBoolean("vibrazioneOn",vibrazioneOn);
		getPreferences().flush();
	}
}
