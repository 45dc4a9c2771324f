/*
 * Carries one level both from the XML definitions and through the saved JSON progress; numStelle
 * and completed stay at 0 and false until a result is recorded, and listaPunti is filled after
 * construction.
 */
package edu.elroren.diffe.beans;

import java.util.ArrayList;

/**
 * One level: the name of its picture pair, its difference regions and the saved progress.
 */
public class LivelloBean {
	private String nomeImmagine;
	private int numStelle=0;
	private boolean completed=false;
	private ArrayList<PuntoBean> listaPunti=new ArrayList<PuntoBean>();

	/**
	 * Used when Json rebuilds saved levels.
	 */
	public LivelloBean() {
	}

	public LivelloBean(String nomeImmagine) {
		this.nomeImmagine=nomeImmagine;
	}

	public String getNomeImmagine() {
		return nomeImmagine;
	}

	public int getNumStelle() {
		return numStelle;
	}

	public void setNumStelle(int numStelle) {
		this.numStelle = numStelle;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public ArrayList<PuntoBean> getListaPunti() {
		return listaPunti;
	}
}
