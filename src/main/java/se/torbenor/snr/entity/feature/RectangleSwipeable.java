/*
 * Lets the player slide a rectangular Box2D body along one axis. The constructor picks that axis
 * from the body's proportions and locks the body onto it with a prismatic joint. A touch sequence
 * must run start, then drag, then end. Start makes the body dynamic and weightless. Drag turns
 * finger movement into velocity on the axis. End freezes the body and snaps its other coordinate
 * back to where it began.
 */
package se.torbenor.snr.entity.feature;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

import se.torbenor.snr.system.Systems;

public class RectangleSwipeable implements Swipeable {

    private Body mBody;
    private Drawable mDrawable;
    /**
     * A copy of the starting position, so later movement of the body does not change it.
     */
    private Vector2 mOriginalPosition;
    private int mDirection = HORIZONTAL;

    public RectangleSwipeable(Body body, Drawable drawable, float width, float height) {
        mBody = body;
        mDrawable = drawable;
        mOriginalPosition = new Vector2(mBody.getPosition());

        Vector2 axis = new Vector2(1, 0);
        // Only a strictly taller shape slides vertically; a square slides horizontally.
        if (height > width) {
            mDirection = VERTICAL;
            axis.set(0, 1);
        }
        // The joint keeps the body on the chosen axis even when collisions push it sideways.
        Systems.physics.createPrismaticJoint(body, axis);
    }

    @Override
    public void onTouchStart() {
        // Zero gravity scale stops the accelerometer-driven gravity from pulling the body while it
        // is held. The dynamic type lets the velocity set in onTouchDrag move it.
        mBody.setGravityScale(0);
        mBody.setType(BodyDef.BodyType.DynamicBody);
        mDrawable.setActive(true);
    }

    @Override
    public void onTouchDrag(float velX, float velY, float deltaTimeInSeconds) {
        if (mDirection == HORIZONTAL) {
            // Dividing the drag distance by the frame time gives a velocity; 0.5 units over 1/60 s
            // becomes 30 units per second.
            mBody.setLinearVelocity(velX / deltaTimeInSeconds, 0);
        } else {
            mBody.setLinearVelocity(0, velY / deltaTimeInSeconds);
        }
    }

    @Override
    public void onTouchEnd() {
        // Becoming static stops all motion. The transform then restores the cross-axis coordinate
        // and resets rotation to 0, undoing any drift.
        mBody.setType(BodyDef.BodyType.StaticBody);
        Vector2 activePosition = mBody.getPosition();
        if (mDirection == HORIZONTAL) {
            mBody.setTransform(activePosition.x, mOriginalPosition.y, 0);
        } else {
            mBody.setTransform(mOriginalPosition.x, activePosition.y, 0);
        }
        mDrawable.setActive(false);
    }

    @Override
    public boolean hitTest(float worldX, float worldY) {
        // A hit on any fixture of the body counts.
        for (Fixture fixture : mBody.getFixtureList()) {
            if (fixture.testPoint(worldX, worldY)) {
                return true;
            }
        }
        return false;
    }
}
