package edu.elroren.diffe.beans;

/**
 * One difference region: x, y, width and height are fractions of the picture, y measured from its
 * top. selezionato is set once the region is found.
 */
public class PuntoBean {
	private float x,y,width,height;
	private boolean selezionato=false;

	public PuntoBean() {
	}

	public PuntoBean(float x, float y, float width, float height) {
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public boolean isSelezionato() {
		return selezionato;
	}

	public void setSelezionato(boolean selezionato) {
		this.selezionato = selezionato;
	}
}
