/*
 * Rectangular hole. Its ballCollision clamps the ball's position into the hole's rectangle instead
 * of snapping it to the centre, and then records a death.
 */
package se.torbenor.snr.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import se.torbenor.snr.Audio;
import se.torbenor.snr.system.Systems;

public class SquareHole extends Hole {

	public SquareHole(Body body, float width, float height) {
		super(body, width, height);
	}

	@Override
	public void ballCollision(Body ball) {
		Audio.ball_drop.play();
		Vector2 ballPosition = ball.getPosition();
		Vector2 holePosition = mBody.getPosition();

		// width and height are the sensor size. With a 4x2 sensor at (10, 5), a ball at (13, 5.5)
		// is moved to (12, 5.5).
		float minX = holePosition.x - width / 2;
		if (ballPosition.x < minX) {
			ballPosition.x = minX;
		} else {
			float maxX = holePosition.x + width / 2;
			if (ballPosition.x > maxX) {
				ballPosition.x = maxX;
			}
		}

		float minY = holePosition.y - height / 2;
		if (ballPosition.y < minY) {
			ballPosition.y = minY;
		} else {
			float maxY = holePosition.y + height / 2;
			if (ballPosition.y > maxY) {
				ballPosition.y = maxY;
			}
		}

		ball.setTransform(ballPosition, 0);
		Systems.state.die();
	}
}
