/*
 * Wraps a ParticleEffect as a scene2d Actor, so a Stage advances it in act, draws it in draw and
 * moves emitter and actor together in setPosition; an effect must be set before any of these run.
 */
package edu.elroren.diffe.common;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticleEffectActor extends Actor {
	private ParticleEffect effect;
	
	public ParticleEffect getEffect() {
		return effect;
	}

	public void setEffect(ParticleEffect effect) {
		this.effect = effect;
	}

	@Override
	public void act(float delta) {
		effect.update(delta);
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}
	
	@Override
	public void setPosition(float x, float y) {
		effect.setPosition(x, y);
		super.setPosition(x, y);
	}
}
