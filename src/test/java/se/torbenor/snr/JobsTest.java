/*
 * Checks each player-visible behaviour end to end through the HeadlessGame helpers: screen
 * changes, level files read, textures bound, sounds played, vibrations and body positions. Small
 * levels written with level() isolate a single rule, and JSON coordinates are a tenth-scale of
 * world units, so x 25 becomes 2.5. Sleeps of 800 ms cover the wait before the next level or a
 * restart.
 */
package se.torbenor.snr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.intThat;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.mockito.InOrder;

import se.torbenor.snr.entity.CollisionType;
import se.torbenor.snr.entity.EntityFactory;
import se.torbenor.snr.entity.feature.Drawable;
import se.torbenor.snr.entity.feature.StaticPosition;
import se.torbenor.snr.entity.feature.TextDrawable;
import se.torbenor.snr.screen.Screens;
import se.torbenor.snr.system.Systems;

/**
 * One test for each job in JOBS.md, numbered as there, on the shipped levels unless a job needs
 * a level of its own.
 */
public class JobsTest extends HeadlessGame {

	@Test
	public void startShowsTheMenu() {
		assertSame(Screens.menu, game.getScreen());
		// The splash is bound on the first frame after create.
		assertDrawn(Art.splash);
	}

	@Test
	public void touchOnTheMenuStartsLevelOne() {
		startGame();
		assertSame(Screens.gameScreen, game.getScreen());
		// These three checks show GameScreen.show ran and level 1 was read.
		verify(gl).glEnable(GL20.GL_SCISSOR_TEST);
		verify(input).setCatchBackKey(true);
		verify(files).internal("levels/1.json");
		assertDrawn(Art.ball);
	}

	@Test
	public void levelsBuildAndDrawEveryEntityType() {
		startGame();
		Set<String> kinds = new HashSet<String>();
		addKindsDrawnAtTheirPlace(kinds);
		assertDrawn(Art.wall.getTextureRegion(48, 32));
		// True when level 2 loads.
		assertTrue(Systems.level.nextLevel());
		addKindsDrawnAtTheirPlace(kinds);
		// Ball, Goal, Hole, SquareHole, Wall, EvilWall, Laser, RotatingWall and a Wall's text
		assertEquals(new HashSet<String>(Arrays.asList("Extras1", "Goal2", "Hole8", "SquareHole8",
				"Extras4", "Lethal8", "Lethal24", "RotatingWall", "Text")), kinds);
		// Text is measured at the scale it is given.
		StaticPosition position = new StaticPosition(0, 0, 0);
		Drawable text = Systems.graphics.createTextDrawable("Roll", position, 1);
		Drawable twice = Systems.graphics.createTextDrawable("Roll", position, 2);
		// Doubling the scale doubles the measured width.
		assertEquals(2 * text.getWidth(), twice.getWidth(), 0.001f);
	}

	/** Adds each entity's Extras class and type, each checked to be drawn where its body is. */
	private void addKindsDrawnAtTheirPlace(Set<String> kinds) {
		for (Body body : bodies()) {
			if (body != field(Systems.physics, "mFrame")) {
				drawableOf(body);
				EntityFactory.Extras extras = (EntityFactory.Extras) body.getUserData();
				// A body with no user data is counted as the rotating wall; others as Extras class
				// name plus type.
				kinds.add(extras == null ? "RotatingWall" : extras.getClass().getSimpleName() + extras.type);
			}
		}
		for (Drawable drawable : drawables()) {
			if (drawable instanceof TextDrawable) {
				kinds.add("Text");
			}
		}
	}

	@Test
	public void draggingAWallSlidesItAlongItsLongerSide() {
		startGame();
		// At 16 pixels per world unit, pixel 40, 240 is world -7.5, 0.
		Body wall = body(-7.5f, 0);
		touch(40, 240);
		drag(32, 236);
		// Two 8-pixel steps left move the wall 1 unit to -8.5, while the 4-pixel vertical steps
		// are dropped for this 48 by 32 wall.
		drag(24, 232);
		assertEquals(-8.5f, wall.getPosition().x, 0.05f);
		assertDrawn(Art.wall_pressed.getTextureRegion(48, 32));
		release();
		// Release makes the wall static again, still at y 0.
		assertEquals(BodyType.StaticBody, wall.getType());
		assertEquals(0, wall.getPosition().y, 0);
		assertDrawn(Art.wall.getTextureRegion(48, 32));

		Systems.level.nextLevel();
		// Pixel 256, 304 is world 6, -4; a square wall has no longer side and stays put.
		Body square = body(6, -4);
		touch(256, 304);
		drag(240, 290);
		release();
		assertEquals(0, square.getPosition().dst(6, -4), 0);
	}

	@Test
	public void tiltSetsTheGravity() {
		startGame();
		when(input.getAccelerometerX()).thenReturn(2f);
		when(input.getAccelerometerY()).thenReturn(1f);
		game.render();
		Body ball = body(CollisionType.BALL);
		// Gravity is the tilt times -15, so after one step x velocity is -2 * 15 / 60 = -0.5 and y
		// is -0.25.
		assertEquals(-2 * 15 * DELTA, ball.getLinearVelocity().x, 1e-4f);
		assertEquals(-15 * DELTA, ball.getLinearVelocity().y, 1e-4f);
	}

	@Test
	public void ballPushedIntoTheGoalWinsAndLoadsTheNextLevel() throws Exception {
		startGame();
		Body ball = body(-4, 0);
		Body goal = body(7, 0);
		touch(40, 240);
		// Steps grow by 6 pixels a frame up to 24 pixels past the touch, stopping once applause
		// has played or after 59 frames.
		for (int i = 1; mockingDetails(Audio.applause).getInvocations().isEmpty() && i < 60; i++) {
			drag(40 + Math.min(i, 4) * 6, 240);
		}
		verify(Audio.ball_drop).play();
		assertEquals(0, ball.getPosition().dst(goal.getPosition()), 0);
		// Pixel 160, 64 is world 0, 11; after the win this wall neither moves nor turns dynamic,
		// and the ball stays in the goal.
		Body textWall = body(0, 11);
		touch(160, 64);
		drag(100, 64);
		assertEquals(0, ball.getPosition().dst(goal.getPosition()), 0);
		assertEquals(BodyType.StaticBody, textWall.getType());
		verify(files, never()).internal("levels/2.json");

		// Level 2 is read only on the first frame after the wait.
		Thread.sleep(800);
		game.render();
		verify(files).internal("levels/2.json");
	}

	@Test
	public void ballInAHoleDiesAndTheLevelStartsAgain() throws Exception {
		level(1, "[{type:Hole,x:30,y:5},{type:Ball,x:25,y:0}]");
		startGame();
		verify(Audio.ball_drop).play();
		verify(input).vibrate(80);
		// The hole at JSON 30, 5 is world 3, 0.5; the ball is held at its centre, also on the next
		// frame.
		assertEquals(0, body(CollisionType.BALL).getPosition().dst(3, 0.5f), 0);
		game.render();
		assertEquals(0, body(CollisionType.BALL).getPosition().dst(3, 0.5f), 0);

		Thread.sleep(800);
		game.render();
		// The restart reads level 1 a second time and puts the ball back at 2.5, 0.
		verify(files, times(2)).internal("levels/1.json");
		assertEquals(0, body(CollisionType.BALL).getPosition().dst(2.5f, 0), 0);
	}

	@Test
	public void aWallAcrossTheBeamMovesItsStartToTheWallsRightBorder() {
		startGame();
		Systems.level.nextLevel();
		Body laser = body(0, 5);
		touch(160, 80);
		// Dragging from pixel y 80 to 140 moves the wall from world y 10 down to 6.25, across the
		// beam.
		for (int y = 90; y <= 140; y += 10) {
			drag(160, y);
		}
		assertEquals(10 + 0.5f - 0.11f, laser.getPosition().x, 0.001f);
		for (int y = 130; y >= 80; y -= 10) {
			drag(160, y);
		}
		// Dragging back off the beam returns the laser's start to 0.
		assertEquals(0, laser.getPosition().x, 0);
	}

	@Test
	public void aHitTurnsTheRotatingWallAboutItsJoint() {
		startGame();
		Systems.level.nextLevel();
		Body rotating = body(4, -11);
		// Pixel 144, 448 is world -1, -13; the drag sweeps right toward the wall at 4, -11.
		touch(144, 448);
		for (int x = 152; x <= 208; x += 8) {
			drag(x, 448);
		}
		release();
		frames(10);
		assertNotEquals(0, rotating.getAngle(), 0.1f);
		// The joint keeps the wall's position within 0.01 while it turns, and its drawable reports
		// the angle in degrees.
		assertEquals(0, rotating.getPosition().dst(4, -11), 0.01f);
		assertEquals(rotating.getAngle() * MathUtils.radiansToDegrees,
				drawableOf(rotating).getPosition().getRotation(), 0);
	}

	@Test
	public void aFastHitVibratesAtMostThirtyMilliseconds() throws Exception {
		level(1, "[{type:Ball,x:0,y:-100}]");
		startGame();
		// Gravity of -150 drops the ball from y -10 onto the frame within 30 frames.
		when(input.getAccelerometerY()).thenReturn(10f);
		frames(30);
		verify(input).vibrate(30);
		verify(input, never()).vibrate(intThat(ms -> ms < 5 || ms > 30));
	}

	@Test
	public void winningTheLastLevelShowsTheCompletedScreen() throws Exception {
		level(1, "[{type:Goal,x:30,y:0},{type:Ball,x:30,y:0}]");
		// A missing level 2 makes the win finish the game.
		doReturn(new FileHandle("no-such-level.json")).when(files).internal("levels/2.json");
		startGame();
		Thread.sleep(800);
		game.render();
		assertSame(Screens.gameCompleted, game.getScreen());
		assertDrawn(Art.congratulations);

		touch(160, 240);
		assertSame(Screens.menu, game.getScreen());
		startGame();
		// The first start and this one each read level 1, so the counter was reset.
		verify(files, times(2)).internal("levels/1.json");
	}

	@Test
	public void backKeyLeavesTheGameForTheMenu() {
		startGame();
		when(input.isKeyPressed(Input.Keys.BACK)).thenReturn(true);
		game.render();
		assertSame(Screens.menu, game.getScreen());
		InOrder order = inOrder(input);
		order.verify(input).setCatchBackKey(true);
		// Leaving the game turns back-key catching off after show turned it on.
		order.verify(input).setCatchBackKey(false);
	}
}
