/*
 * Goal user data. Its ballCollision plays the drop and applause sounds, moves the ball onto the
 * goal's centre with zero angle and records a win.
 */
package se.torbenor.snr.entity;

import com.badlogic.gdx.physics.box2d.Body;

import se.torbenor.snr.Audio;
import se.torbenor.snr.system.Systems;

public class Goal extends EntityFactory.Extras {
	protected Body mBody;

	public Goal(Body body, float width, float height) {
		super(width, height, CollisionType.GOAL);
		mBody = body;
	}

	@Override
	public void ballCollision(Body ball) {
		Audio.ball_drop.play();
		Audio.applause.play();
		ball.setTransform(mBody.getPosition(), 0);
		Systems.state.win();
	}
}
