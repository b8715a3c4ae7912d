/*
 * Checks the rules underneath the jobs, each on a level built to show one rule alone: collision
 * dispatch, the 800 ms state delay, square-hole clamping, touch mapping, screen scaling,
 * nine-patch slicing and caching, and how broken levels are handled.
 */
package se.torbenor.snr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import org.junit.Test;

import se.torbenor.snr.entity.CollisionType;
import se.torbenor.snr.system.Systems;

/**
 * The rules that the jobs rest on, where a fault would hide behind a job that still looks right.
 */
public class RulesTest extends HeadlessGame {

	@Test
	public void collisionsAreHandledByTypeSumWithTheLowerTypeFirst() throws Exception {
		// The goal comes before the ball and the wall before the laser. The evil wall across the
		// beam sums to 32, which is not handled.
		level(1, "[{type:Goal,x:0,y:-100},{type:Ball,x:0,y:-100},"
				+ "{type:Wall,x:-50,y:0,width:10,height:40},{type:Laser,x:100,y:0},"
				+ "{type:EvilWall,x:50,y:0,width:10,height:40}]");
		startGame();
		verify(Audio.applause).play();
		verify(Audio.buzzer, never()).play();
		// The laser has moved from its JSON x of 10, so the wall's hit was handled and the evil
		// wall's was not.
		assertEquals(10 - 4.5f - 0.11f, body(CollisionType.LASER).getPosition().x, 0.001f);
	}

	@Test
	public void theStateWaits800MillisecondsAndAWinOutranksADeath() throws Exception {
		level(1, "[{type:Ball,x:30,y:0},{type:Goal,x:30,y:0},{type:Hole,x:30,y:0}]");
		startGame();
		verify(Audio.applause).play();
		verify(input).vibrate(80);
		Thread.sleep(600);
		// At 600 ms nothing has loaded yet.
		game.render();
		verify(files, never()).internal("levels/2.json");

		Thread.sleep(200);
		game.render();
		verify(files).internal("levels/2.json");
		// Level 1 was read only once, so the death never caused a restart.
		verify(files, times(1)).internal("levels/1.json");
	}

	@Test
	public void aSquareHoleClampsTheBallInsideIt() throws Exception {
		// The sensor of this hole spans x 2 to 6 and y -1 to 1.
		level(1, "[{type:SquareHole,x:40,y:0,width:60,height:40},"
				+ "{type:Ball,x:65,y:15},{type:Ball,x:15,y:-15}]");
		// The balls at world 6.5, 1.5 and 1.5, -1.5 are clamped to the corners 6, 1 and 2, -1.
		startGame();
		verify(Audio.ball_drop, times(2)).play();
		body(6, 1);
		body(2, -1);
	}

	@Test
	public void aTouchIsMappedToTheWorldAndTheFirstWallHitTakesIt() throws Exception {
		// Both walls cover the world point 6.5, 10, which is pixel 264, 80.
		level(1, "[{type:Wall,x:50,y:100,width:40,height:10},"
				+ "{type:Wall,x:80,y:100,width:40,height:10}]");
		startGame();
		touch(264, 80);
		// Only the first wall in level order becomes dynamic.
		assertEquals(BodyType.DynamicBody, body(5, 10).getType());
		assertEquals(BodyType.StaticBody, body(8, 10).getType());
	}

	@Test
	public void widerScreensAreScaledByHeightAndTallerOnesByWidth() {
		createGame(480, 480);
		// At 480 by 480 the 2:3 play area is 320 by 480, centred with an 80-pixel margin on each
		// side.
		verify(gl).glScissor(80, 0, 320, 480);
		// The visible width is 30 units, so x 10 projects to 10 / 15.
		assertProjected(10 / 15f, 1);

		createGame(320, 600);
		verify(gl).glScissor(0, 60, 320, 480);
		// 600 pixels at 16 per unit show 37.5 units, so y 15 projects to 15 / 18.75, and the area
		// starts 60 pixels up.
		assertProjected(1, 15 / 18.75f);
	}

	/** Where the play area's top right corner lands on the screen, from -1 to 1. */
	private void assertProjected(float x, float y) {
		SpriteBatch batch = (SpriteBatch) field(Systems.graphics, "mSpriteBatch");
		Vector3 corner = new Vector3(10, 15, 0).prj(batch.getProjectionMatrix());
		assertEquals(x, corner.x, 1e-5f);
		assertEquals(y, corner.y, 1e-5f);
	}

	@Test
	public void ninePatchesKeepTheirMarginsAndAreCachedPerSize() {
		// A 6x5 source has margins of 2, a middle 2 wide and 1 high. Each pixel's colour names its
		// column and row of the 3x3 grid.
		Pixmap source = new Pixmap(6, 5, Pixmap.Format.RGBA8888);
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 5; y++) {
				source.drawPixel(x, y, gridColour(x, y, 6, 5));
			}
		}
		NinePatchFactory factory = new NinePatchFactory(source);
		Texture texture = factory.getTextureRegion(10, 8).getTexture();
		Pixmap result = texture.getTextureData().consumePixmap();
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 8; y++) {
				assertEquals(x + ", " + y, gridColour(x, y, 10, 8), result.getPixel(x, y));
			}
		}
		// 10.4 by 7.6 rounds to 10 by 8, giving the same cached texture.
		assertSame(texture, factory.getTextureRegion(10.4f, 7.6f).getTexture());
		assertNotSame(texture, factory.getTextureRegion(10, 9).getTexture());
	}

	private static int gridColour(int x, int y, int width, int height) {
		int column = x < 2 ? 0 : x < width - 2 ? 1 : 2;
		int row = y < 2 ? 0 : y < height - 2 ? 1 : 2;
		// Column and row plus one fill the red and green bytes with full alpha; at 9, 7 of 10 by 8
		// this gives 0x030300ff.
		return (column + 1) << 24 | (row + 1) << 16 | 0xff;
	}

	@Test
	public void aBrokenLevelFailsAndSendsTheCounterBackToLevelOne() throws Exception {
		startGame();
		level(2, "[{type:Ball,y:0}]");
		// Each load fails: a ball with no x, an unknown type, then a missing file.
		assertFalse(Systems.level.nextLevel());
		level(2, "[{type:Box,x:0,y:0,width:10,height:10}]");
		assertFalse(Systems.level.nextLevel());
		doReturn(new FileHandle("no-such-level.json")).when(files).internal("levels/2.json");
		assertFalse(Systems.level.nextLevel());
		Systems.level.startLevel();
		verify(files, times(3)).internal("levels/2.json");
		// The counter went back to 1, so startLevel read level 1 again.
		verify(files, times(2)).internal("levels/1.json");
	}
}
