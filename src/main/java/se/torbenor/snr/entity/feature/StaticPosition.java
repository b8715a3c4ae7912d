/*
 * Gives a Position whose values are set once in the constructor and never change.
 */
package se.torbenor.snr.entity.feature;

/**
 * A fixed point and rotation.
 */
public class StaticPosition implements Position {

    private float mX;
    private float mY;
    /**
     * Returned as given with no unit conversion, so callers pass degrees to match PhysicsPosition.
     */
    private float mRotation;

    public StaticPosition(float x, float y, float rotation) {
        mX = x;
        mY = y;
        mRotation = rotation;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }
}
