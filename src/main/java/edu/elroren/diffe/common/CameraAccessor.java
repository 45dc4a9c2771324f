/*
 * Tweens an OrthographicCamera's horizontal position and zoom, keeping type 1 relative to the
 * centred position so that 0 means centred.
 */
package edu.elroren.diffe.common;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Tween types on the camera: 1 sideways offset from the centre that setToOrtho gave it, 2 zoom.
 */
public class CameraAccessor implements TweenAccessor<OrthographicCamera> {

	@Override
	public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case 1:
			// With a 480 wide viewport at x 250, getValues gives 10; setting 0 puts x back to 240.
			returnValues[0]=target.position.x-target.viewportWidth/2;
			return 1;
		case 2:
			returnValues[0]=target.zoom;
			return 1;
		}
		return -1;
	}

	@Override
	public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case 1:
			target.position.x=target.viewportWidth/2+newValues[0];
			break;
		case 2:
			target.zoom=newValues[0];
			break;
		}
	}
}
