/*
 * Creates the entities of a level by pairing a Box2D body from the physics system with drawables
 * from the graphics system and, for some walls, a swipe handle. Most bodies get an Extras, or a
 * subclass of it, as user data, holding their size and collision type; subclasses override
 * ballCollision with their response to the ball. Positions and sizes are in physics units. The
 * constructor works out the physics-to-screen factor that is used to size nine-patch textures in
 * pixels. clear() empties the swipe, graphics, physics and state systems.
 */
package se.torbenor.snr.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

import se.torbenor.snr.Art;
import se.torbenor.snr.NinePatchFactory;
import se.torbenor.snr.entity.feature.Drawable;
import se.torbenor.snr.entity.feature.PhysicsPosition;
import se.torbenor.snr.entity.feature.Position;
import se.torbenor.snr.entity.feature.StaticPosition;
import se.torbenor.snr.system.PhysicsSystem;
import se.torbenor.snr.system.Systems;

public class EntityFactory {
	/**
	 * The hole is 0.2 wider than the ball, and its sensor radius is (2.2 - 2) / 2 = 0.1. Contact
	 * with a ball of radius 1 therefore starts when the ball's centre is within 1.1, the radius of
	 * the drawn hole.
	 */
	private static final float HOLE_DIAMETER = 2.2f;
	private static final float BALL_DIAMETER = 2f;
	private static final float EPSILON = 0.1f; // Used to shorten the laser
												// slightly

	private static final Color YELLOW = createColor(212, 212, 33);
	private static final Color BLUE = createColor(89, 177, 234);
	private static final Color RED = createColor(234, 58, 58);
	private float mPhysicsToScreen;

	/**
	 * Body user data holding the size in physics units and a CollisionType value. The base
	 * ballCollision does nothing, which is what plain walls get.
	 */
	public static class Extras {
		public float width;
		public float height;
		public int type;

		public Extras(float width, float height, int type) {
			this.width = width;
			this.height = height;
			this.type = type;
		}

		public void ballCollision(Body ball) {
			// Does nothing
		}
	}

	public EntityFactory() {
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();

		// Compares the screen with a 2:3 width-to-height ratio. A wider screen, such as 480x480
		// where 1440 > 960, is scaled by its height; a narrower or exactly 2:3 screen is scaled by
		// its width. The other dimension is then recomputed from the physics size.
		if (width * 3 > height * 2) {
			mPhysicsToScreen = height / PhysicsSystem.HEIGHT;
			width = (int) (PhysicsSystem.WIDTH * mPhysicsToScreen);
		} else {
			mPhysicsToScreen = width / PhysicsSystem.WIDTH;
			height = (int) (PhysicsSystem.HEIGHT * mPhysicsToScreen);
		}

		Systems.graphics.setDimensions(width, height);
		// The swipe system gets the inverse factor, which converts screen units to physics units.
		Systems.swipe.setScale(1 / mPhysicsToScreen);
	}

	public void createBall(float x, float y) {
		Body body = Systems.physics.createCircle(x, y, BALL_DIAMETER / 2);
		body.setType(BodyDef.BodyType.DynamicBody);
		body.setUserData(new Extras(BALL_DIAMETER, BALL_DIAMETER,
				CollisionType.BALL));

		createBitmapDrawable(Art.ball, body, BALL_DIAMETER, BALL_DIAMETER);
	}

	public void createGoal(float x, float y) {
		Body body = Systems.physics.createCircle(x, y,
				(HOLE_DIAMETER - BALL_DIAMETER) / 2);
		body.setUserData(new Goal(body, HOLE_DIAMETER, HOLE_DIAMETER));

		Fixture fixture = body.getFixtureList().get(0);
		fixture.setSensor(true);
		createBitmapDrawable(Art.goal, body, HOLE_DIAMETER, HOLE_DIAMETER);
	}

	public void createHole(float x, float y) {
		Body body = Systems.physics.createCircle(x, y,
				(HOLE_DIAMETER - BALL_DIAMETER) / 2);
		body.setUserData(new Hole(body, HOLE_DIAMETER - BALL_DIAMETER,
				HOLE_DIAMETER - BALL_DIAMETER));

		Fixture fixture = body.getFixtureList().get(0);
		fixture.setSensor(true);
		createBitmapDrawable(Art.hole, body, HOLE_DIAMETER, HOLE_DIAMETER);
	}

	public void createHole(float x, float y, float width, float height) {
		// The sensor is the drawn size shrunk by one ball diameter. A 6x4 square hole therefore
		// passes 4x2 as the sensor size while still drawing at 6x4.
		Body body = Systems.physics.createRectangle(x, y, width - BALL_DIAMETER,
				height - BALL_DIAMETER);
		body.setUserData(new SquareHole(body, width - BALL_DIAMETER, height
				- BALL_DIAMETER));

		Fixture fixture = body.getFixtureList().get(0);
		fixture.setSensor(true);
		createBitmapDrawable(Art.rectangle_hole, body, width, height);
	}

	public void createWall(float x, float y, float width, float height,
			String text) {
		Body body = Systems.physics.createRectangle(x, y, width, height);
		body.setUserData(new Extras(width, height, CollisionType.NEUTRAL));

		Drawable drawable = createStateDrawable(Art.wall, Art.wall_pressed,
				body, width, height);
		drawable.setColor(BLUE);

		// Only allow "normal" walls to be dragged
		if (width != height) {
			Systems.swipe.createRectangle(body, drawable, width, height);
		}

		if (text != null)
			createTextDrawable(body, text);
	}

	public void createEvilWall(float x, float y, float width, float height) {
		Body body = Systems.physics.createRectangle(x, y, width, height);
		body.setUserData(new Lethal(width, height));

		Drawable drawable = createStateDrawable(Art.wall, Art.wall_pressed,
				body, width, height);
		drawable.setColor(RED);

		// Only allow "normal" walls to be dragged
		if (width != height) {
			Systems.swipe.createRectangle(body, drawable, width, height);
		}
	}

	private static Color createColor(int r, int g, int b) {
		return new Color(r / 255f, g / 255f, b / 255f, 1f);
	}

	public void createRotatingWall(float x, float y, float width, float height) {
		Body body = Systems.physics.createRectangle(x, y, width, height);
		// The body is dynamic, free to rotate and pinned by a revolute joint from the physics
		// system. Unlike the other entities, it gets no user data.
		body.setFixedRotation(false);
		body.setType(BodyDef.BodyType.DynamicBody);

		Systems.physics.createRevoluteJoint(body);
		Drawable drawable = createBitmapDrawable(Art.wall, body, width, height);
		drawable.setColor(YELLOW);
	}

	public void createLaser(float x, float y) {
		float barrelWidth = PhysicsSystem.WIDTH * 0.053125f;
		float barrelHeight = PhysicsSystem.HEIGHT * 0.0625f;
		float beamHeight = PhysicsSystem.HEIGHT * 0.0125f;

		// The beam runs from the playfield's left edge to x and is centred halfway. If LEFT were 0
		// and x were 12, the beam would be 12 wide and centred at 6, with a body 0.1 shorter.
		float laserWidth = x - PhysicsSystem.LEFT;
		float laserX = PhysicsSystem.LEFT + laserWidth / 2;
		Body body = Systems.physics.createRectangle(laserX, y, laserWidth
				- EPSILON, beamHeight);
		body.setUserData(new Lethal(laserWidth, beamHeight,
				CollisionType.LASER));

		Fixture fixture = body.getFixtureList().get(0);
		fixture.setSensor(true);
		// The body is dynamic with a gravity scale of 0, so it does not fall.
		body.setType(BodyDef.BodyType.DynamicBody);
		body.setGravityScale(0f);

		createBitmapDrawable(Art.laser, body, laserWidth, beamHeight);
		// The cannon is centred half a barrel left of x, so its right edge sits at the end of the
		// beam. It uses a fixed position rather than following the body.
		createBitmapDrawable(Art.laser_cannon, PhysicsSystem.LEFT + laserWidth
				- barrelWidth / 2, y, barrelWidth, barrelHeight);
	}

	private Drawable createBitmapDrawable(TextureRegion bitmap, Body body,
			float width, float height) {
		Position position = new PhysicsPosition(body);
		return Systems.graphics.createBitmapDrawable(bitmap, position, width,
				height);
	}

	private Drawable createBitmapDrawable(TextureRegion bitmap, float x,
			float y, float width, float height) {
		Position position = new StaticPosition(x, y, 0f);
		return Systems.graphics.createBitmapDrawable(bitmap, position, width,
				height);
	}

	/**
	 * Nine-patch textures are built in pixels, so the physics size is multiplied by
	 * mPhysicsToScreen; the drawable itself keeps the physics size.
	 */
	private Drawable createBitmapDrawable(NinePatchFactory ninePatchFactory,
			Body body, float width, float height) {
		Position position = new PhysicsPosition(body);
		TextureRegion bitmap = ninePatchFactory.getTextureRegion(width
				* mPhysicsToScreen, height * mPhysicsToScreen);
		return Systems.graphics.createBitmapDrawable(bitmap, position, width,
				height);
	}

	private Drawable createStateDrawable(NinePatchFactory ninePatch1,
			NinePatchFactory ninePatch2, Body body, float width, float height) {
		Position position = new PhysicsPosition(body);
		TextureRegion bitmap1 = ninePatch1.getTextureRegion(width
				* mPhysicsToScreen, height * mPhysicsToScreen);
		TextureRegion bitmap2 = ninePatch2.getTextureRegion(width
				* mPhysicsToScreen, height * mPhysicsToScreen);
		return Systems.graphics.createStateDrawable(bitmap1, bitmap2, position,
				width, height);
	}

	private void createTextDrawable(Body body, String text) {
		Position position = new PhysicsPosition(body);
		Systems.graphics.createTextDrawable(text, position, 1.0f);
	}

	public void clear() {
		Systems.swipe.clear();
		Systems.graphics.clear();
		Systems.physics.clear();
		Systems.state.clear();
	}
}
