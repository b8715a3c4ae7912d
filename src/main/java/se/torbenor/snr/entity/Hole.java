/*
 * Round-hole user data of type LETHAL. Its ballCollision plays the drop sound, snaps the ball to
 * the hole's centre with zero angle and records a death.
 */
package se.torbenor.snr.entity;

import com.badlogic.gdx.physics.box2d.Body;

import se.torbenor.snr.Audio;
import se.torbenor.snr.system.Systems;

public class Hole extends EntityFactory.Extras {
	protected Body mBody;

	public Hole(Body body, float width, float height) {
		super(width, height, CollisionType.LETHAL);
		mBody = body;
	}

	@Override
	public void ballCollision(Body ball) {
		Audio.ball_drop.play();
		ball.setTransform(mBody.getPosition(), 0);
		Systems.state.die();
	}
}
