package edu.elroren.diffe.beans;

import java.util.ArrayList;

/**
 * The saved progress: one ImagePackage a package.
 */
public class LivelliCompletati {
	private ArrayList<ImagePackage> listaPackage=new ArrayList<ImagePackage>();

	public ArrayList<ImagePackage> getListaPackage() {
		return listaPackage;
	}
}
