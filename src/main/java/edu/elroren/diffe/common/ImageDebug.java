/*
 * Lets the user drag an image with the first touch pointer. Each constructor adds a listener that
 * recentres the image under the finger on every move and prints the new corner to the console.
 * Setting fineDrag to true turns off both the claim and the drag.
 */
package edu.elroren.diffe.common;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ImageDebug extends Image{

	boolean fineDrag=false;
	
	public ImageDebug(Texture texture) {
		super(texture);
		init();
	}

	public ImageDebug(TextureRegion texture) {
		super(texture);
		init();
	}

	public ImageDebug(Drawable drawable) {
		super(drawable);
		init();
	}

	private void init(){
	
		addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				
				// Returning true makes scene2d send this pointer's later drag and up events to
				// this listener.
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
				
				// Example: a 100 by 40 image dragged to stage point (200, 300) moves to (150,
				// 280).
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
