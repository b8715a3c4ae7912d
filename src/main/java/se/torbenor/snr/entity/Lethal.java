/*
 * User data for red walls and lasers. Its ballCollision plays the buzzer and records a death
 * without moving the ball.
 */
package se.torbenor.snr.entity;

import com.badlogic.gdx.physics.box2d.Body;

import se.torbenor.snr.Audio;
import se.torbenor.snr.system.Systems;

public class Lethal extends EntityFactory.Extras {

	public Lethal(float width, float height) {
		super(width, height, CollisionType.LETHAL);
	}

	public Lethal(float width, float height, int type) {
		super(width, height, type);
	}

	@Override
	public void ballCollision(Body ball) {
		Audio.buzzer.play();
		Systems.state.die();
	}
}
