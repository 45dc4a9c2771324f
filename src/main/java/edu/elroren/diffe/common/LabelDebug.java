/*
 * Gives a Label the same drag behaviour as the image variant. Pointer 0 is claimed on touch-down
 * unless fineDrag is true, and each drag puts the label's centre on the touch point in stage
 * coordinates, then logs the resulting bottom-left corner.
 */
package edu.elroren.diffe.common;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelDebug extends Label{

	boolean fineDrag=false;
	
	public LabelDebug(CharSequence text, LabelStyle style) {
		super(text, style);
		init();
	}

	private void init(){
	
		addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				
				if(pointer==0 && fineDrag==false)
				return true;
				else
					return false;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				
				if(pointer!=0 || fineDrag==true)return;
				
				float xo=event.getStageX()-getWidth()/2;
				float yo=event.getStageY()-getHeight()/2;
				
				// Subtracting half the size turns the touch point into the bottom-left corner that
				// setPosition takes.
				setPosition(event.getStageX()-getWidth()/2,event.getStageY()-getHeight()/2);
				System.out.println("X :"+xo+" Y:"+yo);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer!=0 || fineDrag==false)return;

			}
	
		});
		
	}

}
