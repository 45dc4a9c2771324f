package edu.elroren.diffe.beans;

import java.util.ArrayList;

/**
 * The levels of one package, saved under the package name.
 */
public class ImagePackage {
	private String packageName;
	private ArrayList<LivelloBean> listaLivelli=new ArrayList<LivelloBean>();

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public ArrayList<LivelloBean> getListaLivelli() {
		return listaLivelli;
	}

	public void setListaLivelli(ArrayList<LivelloBean> listaLivelli) {
		this.listaLivelli = listaLivelli;
	}
}
