package edu.elroren.diffe.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Pages side by side, each as wide as the pane. A drag or fling ends snapped to the nearest page.
 */
public class PagedScrollPane extends ScrollPane {
	/** The page now shown. */
	public int numPagina=0;
	private Table pagine;
	private float spazio=0;
	private boolean trascinato=false;

	public PagedScrollPane() {
		super(null);
		pagine=new Table();
		setActor(pagine);
		setScrollingDisabled(false, true);
	}

	public void setPageSpacing(float spazio){
		this.spazio=spazio;
		pagine.defaults().space(spazio);
	}

	public void addPage(Actor pagina){
		pagine.add(pagina).expandY().fillY();
	}

	/**
	 * A page before the first or after the last stays at that end.
	 */
	public void scrollTo(int pagina){
		numPagina=Math.max(0, Math.min(pagina, pagine.getCells().size-1));
		setScrollX(numPagina*(getWidth()+spazio));
	}

	@Override
	public void act(float delta){
		super.act(delta);
		if (isPanning()||isDragging()||isFlinging()){
			trascinato=true;
		}else if (trascinato){
			trascinato=false;
			scrollTo(Math.round(getScrollX()/(getWidth()+spazio)));
		}
	}

	@Override
	public void layout(){
		for (Cell<?> cella : pagine.getCells())
			cella.width(getWidth());
		pagine.invalidate();
		super.layout();
	}
}
