/*
 * Collects Box2D contacts during a world step and acts on them afterwards. The callbacks only
 * queue Collision records, except that a ball contact can trigger a vibration at once.
 * PhysicsSystem calls update after each step. At that point the queued contacts move bodies or
 * notify their Extras, which cannot be done while the world is locked mid-step. A pair's type is
 * the sum of its two body types, and pairs are stored with the lower-typed body first.
 */
package se.torbenor.snr.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.List;

import se.torbenor.snr.entity.CollisionType;
import se.torbenor.snr.entity.EntityFactory;

public class CollisionSystem implements ContactListener {

    private List<Collision> mStartCollisions = new ArrayList<Collision>();
    private List<Collision> mEndCollisions = new ArrayList<Collision>();

    public CollisionSystem() {
    }

    /**
     * Begins are handled before ends, and both lists are emptied, so each contact is acted on
     * exactly once.
     */
    public void update() {
        for (Collision collision : mStartCollisions) {
            beginCollision(collision);
        }

        for (Collision collision : mEndCollisions) {
            endCollision(collision);
        }

        mStartCollisions.clear();
        mEndCollisions.clear();
    }

    private void beginCollision(final Collision collision) {
        // Passes body1 as the ball, relying on the ordering in beginContact.
        if ((collision.type & CollisionType.BALL) > 0) {
            ballCollision(collision.body1, collision.body2);
        } else if (collision.type == CollisionType.NEUTRAL + CollisionType.LASER) {
            // Move the laser so that it ends at the blocker's right border
            Vector2 laserPosition = collision.body2.getPosition();
            EntityFactory.Extras blockerExtras = (EntityFactory.Extras) collision.body1.getUserData();
            float blockerWorldRightBorder = collision.body1.getPosition().x + blockerExtras.width / 2f;
            // With a blocker at x=2 and width 4, the right border is 4, so the laser x becomes 10
            // + 4 - 0.11 = 13.89.
            laserPosition.x = PhysicsSystem.WIDTH / 2 + blockerWorldRightBorder - 0.11f;
            collision.body2.setTransform(laserPosition, 0);
        }
    }

    private void ballCollision(final Body ball, final Body collider) {
        // A collider without Extras gets no callback.
        EntityFactory.Extras entityExtras = (EntityFactory.Extras) collider.getUserData();
        if (entityExtras != null) {
            entityExtras.ballCollision(ball);
        }
    }

    private void endCollision(final Collision collision) {
        // When the blocker contact ends, the laser goes back to x=0.
        if (collision.type == CollisionType.NEUTRAL + CollisionType.LASER) {
            Vector2 laserPosition = collision.body2.getPosition();
            laserPosition.x = 0;
            collision.body2.setTransform(laserPosition, 0);
        }
    }

    @Override
    public void beginContact(final Contact contact) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();

        int bodyAType = getCollisionType(bodyA);
        int bodyBType = getCollisionType(bodyB);
        // The type is the sum of both bodies' type codes, and the bit tests below run on that sum.
        int type = bodyAType + bodyBType;

        // Order the bodies so that the one with the lower type comes first
        if (bodyAType > bodyBType) {
            Body t = bodyA; bodyA = bodyB; bodyB = t;
        }

        // After the swap, bodyA is passed as the ball.
        if ((type & CollisionType.BALL) > 0) {
            Vector2 normal = contact.getWorldManifold().getNormal();
            vibration(bodyA, normal);
        }

        // If either body lacks Extras, the IGNORE bit is set and the contact is dropped.
        if ((type & CollisionType.IGNORE) == 0) {
            mStartCollisions.add(new Collision(bodyA, bodyB, type));
        }
    }

    private int getCollisionType(final Body body) {
        EntityFactory.Extras extras = (EntityFactory.Extras) body.getUserData();
        // IGNORE marks a body without Extras.
        return (extras != null) ? extras.type : CollisionType.IGNORE;
    }

    /**
     * Vibrates only when speed exceeds 5 and the speed along the contact normal also exceeds 5,
     * capped at 30 ms. For velocity (0,-12) and normal (0,1), v=12 and the device vibrates for 12
     * ms.
     */
    private void vibration(final Body ball, final Vector2 normal) {
        Vector2 velocity = ball.getLinearVelocity();
        float velocityLengthSquared = velocity.len2();
        if (velocityLengthSquared > 25) {
            float v = Math.abs(normal.dot(velocity));
            if (v > 5) {
                if (v > 30) {
                    v = 30;
                }
                Gdx.input.vibrate((int) v);
            }
        }
    }

    @Override
    public void endContact(final Contact contact) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        EntityFactory.Extras extrasA = (EntityFactory.Extras) bodyA.getUserData();
        EntityFactory.Extras extrasB = (EntityFactory.Extras) bodyB.getUserData();
        if (extrasA != null && extrasB != null) {
            int type = extrasA.type + extrasB.type;
            // The body order matches beginContact: body1 holds the NEUTRAL body and body2 the
            // LASER body, which is the order endCollision expects.
            if (extrasA.type == CollisionType.LASER && extrasB.type == CollisionType.NEUTRAL) {
                mEndCollisions.add(new Collision(bodyB, bodyA, type));
            } else if (extrasB.type == CollisionType.LASER && extrasA.type == CollisionType.NEUTRAL) {
                mEndCollisions.add(new Collision(bodyA, bodyB, type));
            }
        }
    }

    @Override
    public void preSolve(final Contact contact, final Manifold oldManifold) {
    }

    @Override
    public void postSolve(final Contact contact, final ContactImpulse impulse) {
    }

    /**
     * One queued contact: the two bodies in type order and their summed type.
     */
    private static class Collision {

        public Body body1;
        public Body body2;
        public int type;

        public Collision(final Body body1, final Body body2, final int type) {
            this.body1 = body1;
            this.body2 = body2;
            this.type = type;
        }
    }
}
