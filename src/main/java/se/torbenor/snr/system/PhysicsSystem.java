/*
 * Wraps a Box2D world sized 20 by 30 units around the origin, with gravity taken from the
 * accelerometer. update caps the step length, advances the world, then lets CollisionSystem
 * process the contacts it queued. Bodies are created static with fixed rotation and no sleeping.
 * Joints attach them to a frame body that clear() recreates, so clear must run before any joint is
 * made.
 */
package se.torbenor.snr.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

public class PhysicsSystem {

    public static final String TAG = "PhysicsSystem";

    /**
     * The derived edges are computed once at class load, so changing WIDTH or HEIGHT later leaves
     * LEFT, RIGHT, TOP and BOTTOM unchanged.
     */
    public static float WIDTH = 20;
    public static float HEIGHT = 30;
    public static float LEFT = -WIDTH / 2;
    public static float RIGHT = WIDTH / 2;
    public static float TOP = HEIGHT / 2;
    public static float BOTTOM = -HEIGHT / 2;

    /**
     * One vector reused for every frame's gravity.
     */
    private Vector2 mGravity = new Vector2();
    private boolean mPause;
    private World mBox2dWorld;
    private CollisionSystem mCollisionSystem;

    // The frame that all joints are attached to
    private Body mFrame;

    private final static float TIME_STEP = 1f / 60f;

    private final static int ITERATIONS = 5;

    private static Vector2 TOP_LEFT = new Vector2(LEFT, TOP);
    private static Vector2 TOP_RIGHT = new Vector2(RIGHT, TOP);
    private static Vector2 BOTTOM_LEFT = new Vector2(LEFT, BOTTOM);
    private static Vector2 BOTTOM_RIGHT = new Vector2(RIGHT, BOTTOM);

    public PhysicsSystem() {
        mBox2dWorld = new World(mGravity, true);
        mCollisionSystem = new CollisionSystem();
        mBox2dWorld.setContactListener(mCollisionSystem);
    }

    public void update(float deltaTime) {
        if (!mPause) {
            // Frames longer than 1/60 s are stepped as 1/60 s, so a 50 ms frame advances only 16.7
            // ms and the simulation slows instead of tunnelling.
            deltaTime = (deltaTime > TIME_STEP) ? TIME_STEP : deltaTime;

            // Accelerometer readings are negated and scaled by 15 so tilting the device pulls
            // bodies toward the lowered side.
            mGravity.x = -Gdx.input.getAccelerometerX() * 15f;
            mGravity.y = -Gdx.input.getAccelerometerY() * 15f;

            mBox2dWorld.setGravity(mGravity);
            mBox2dWorld.step(deltaTime, ITERATIONS, ITERATIONS);

            // Runs after the step, when the world is unlocked and queued collisions may move
            // bodies.
            mCollisionSystem.update();
        }
    }

    private Body createBody(float anchorX, float anchorY) {
        final BodyDef bodyDef = new BodyDef();
        // Sleep is disabled so resting bodies still react when gravity changes with tilt. BodyDef
        // leaves the type static by default.
        bodyDef.allowSleep = false;
        bodyDef.position.set(anchorX, anchorY);
        bodyDef.fixedRotation = true;
        return mBox2dWorld.createBody(bodyDef);
    }

    public Body createCircle(float anchorX, float anchorY, final float radius) {
        final Body body = createBody(anchorX, anchorY);

        final CircleShape circle = new CircleShape();
        circle.setRadius(radius);

        // Density 0.1, restitution 0.4 for a moderate bounce, and no friction.
        final Fixture fixture = body.createFixture(circle, 0.1f);
        fixture.setRestitution(0.4f);
        fixture.setFriction(0f);

        // The fixture keeps its own copy of the shape, so the native shape can be freed at once.
        circle.dispose();

        return body;
    }

    public Body createRectangle(float anchorX, float anchorY, final float width, final float height) {
        final Body body = createBody(anchorX, anchorY);

        final PolygonShape rectangle = new PolygonShape();
        // setAsBox takes half extents, so the box is width by height overall.
        rectangle.setAsBox(width / 2, height / 2);

        final Fixture fixture = body.createFixture(rectangle, 0.1f);
        fixture.setFriction(0f);

        rectangle.dispose();

        return body;
    }

    public void createRevoluteJoint(final Body body) {
        RevoluteJointDef jointDef = new RevoluteJointDef();
        // The anchor is the body's current position, so the body can only rotate about where it
        // was placed.
        jointDef.initialize(mFrame, body, body.getPosition());
        mBox2dWorld.createJoint(jointDef);
    }

    public void createPrismaticJoint(final Body body, final Vector2 localAxisA) {
        final PrismaticJointDef jointDef = new PrismaticJointDef();
        // collideConnected lets the body still collide with the frame it is jointed to, so the
        // frame's walls stop its sliding.
        jointDef.initialize(mFrame, body, body.getWorldCenter(), localAxisA);
        jointDef.collideConnected = true;
        mBox2dWorld.createJoint(jointDef);
    }

    private void createFrame() {
        mFrame = createBody(0, 0);
        ChainShape frame = new ChainShape();
        // A closed loop through the four corners encloses the whole play area.
        frame.createLoop(new Vector2[]{TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT});
        mFrame.createFixture(frame, 0.1f);
        frame.dispose();
    }

    public void clear() {
        // Delete all bodies and joints:
        // Copied into arrays first, because destroying mutates the world's own collections.
        Array<Joint> joints = new Array<Joint>();
        mBox2dWorld.getJoints(joints);
        for (Joint joint : joints) {
            // Joints are destroyed before bodies, so no body destruction removes a joint that is
            // still in the copied list.
            mBox2dWorld.destroyJoint(joint);
        }

        Array<Body> bodies = new Array<Body>();
        mBox2dWorld.getBodies(bodies);

        for (Body body : bodies) {
            mBox2dWorld.destroyBody(body);
        }

        // change to new frame:
        createFrame();
    }

    public void pause() {
        // While paused, update skips both the step and collision processing.
        mPause = true;
    }

    public void resume() {
        mPause = false;
    }
}
