/*
 * Adapts a Box2D body to Position by reading its live transform on every call, so nothing is
 * cached between physics steps.
 */
package se.torbenor.snr.entity.feature;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Follows a body, so its drawable moves and turns with it. Box2D gives the angle in radians, and it
 * is reported in degrees.
 */
public class PhysicsPosition implements Position {

    /**
     * Kept by reference, so each getter sees the body's latest simulated state.
     */
    private Body mBody;

    public PhysicsPosition(Body body) {
        mBody = body;
    }

    @Override
    public float getRotation() {
        // An angle of pi/2 radians becomes 90 degrees.
        return mBody.getAngle() * MathUtils.radiansToDegrees;
    }

    @Override
    public float getX() {
        return mBody.getPosition().x;
    }

    @Override
    public float getY() {
        return mBody.getPosition().y;
    }
}
