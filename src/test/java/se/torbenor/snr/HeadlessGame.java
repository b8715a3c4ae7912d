/*
 * Builds a fresh SwipeNRoll before every test, with the application, graphics, audio, input and GL
 * services mocked and the files spied so a single level file can be swapped out. Each input helper
 * sets the mocked input and renders exactly one frame. Lookups read private fields of the systems
 * by reflection to reach Box2D bodies and drawables.
 */
package se.torbenor.snr;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.stubbing.Answer;

import se.torbenor.snr.entity.EntityFactory;
import se.torbenor.snr.entity.feature.Drawable;
import se.torbenor.snr.system.Systems;

/**
 * Starts the real game without a display: the natives, Box2D, Pixmap and the files are real, and
 * the other Gdx services are Mockito mocks. Tests drive touches, tilt and the back key through
 * input, one frame per render().
 */
public abstract class HeadlessGame {
	/**
	 * Also returned by getDeltaTime, so expected velocities can be derived from it.
	 */
	protected static final float DELTA = 1 / 60f;

	protected SwipeNRoll game;
	protected Input input;
	protected GL20 gl;
	protected HeadlessFiles files;
	/**
	 * Each glGenTexture gets the next number from 1, so every texture has its own handle for
	 * assertDrawn to match.
	 */
	private int mTextureHandles;

	@BeforeClass
	public static void loadNatives() {
		GdxNativesLoader.load();
		// Turned off so that setting a uniform the mocked GL never reported does not throw.
		ShaderProgram.pedantic = false;
	}

	@Before
	public void createGame() {
		// Pixel coordinates in the tests assume this size; 160, 240 is its centre.
		createGame(320, 480);
	}

	protected void createGame(int width, int height) {
		Gdx.app = mock(Application.class);
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(width);
		when(Gdx.graphics.getHeight()).thenReturn(height);
		when(Gdx.graphics.getDeltaTime()).thenReturn(DELTA);
		Gdx.audio = mock(com.badlogic.gdx.Audio.class);
		// A separate mock per sound, so play() can be verified on each one.
		when(Gdx.audio.newSound(any())).thenAnswer(call -> mock(Sound.class));
		Gdx.input = input = mock(Input.class);
		Gdx.gl = Gdx.gl20 = gl = mock(GL20.class);
		// Nonzero, since a zero handle is taken as a failed create.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		Answer<Void> compiled = call -> {
			// Argument 1 is the queried name and argument 2 the result buffer; writing 1 reports
			// success, and other queries are left untouched.
			int name = call.getArgument(1);
			if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) {
				call.<IntBuffer>getArgument(2).put(0, 1);
			}
			return null;
		};
		doAnswer(compiled).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(compiled).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		when(gl.glGenTexture()).thenAnswer(call -> ++mTextureHandles);
		// A spy, so real files still load while internal() can be stubbed and verified.
		Gdx.files = files = spy(new HeadlessFiles());
		game = new SwipeNRoll();
		// Runs last because create reads the Gdx services set above.
		game.create();
	}

	/** Level n is read from this text instead of the shipped file. */
	protected void level(int n, String json) throws IOException {
		FileHandle file = new FileHandle(File.createTempFile("level", ".json"));
		file.file().deleteOnExit();
		file.writeString(json, false);
		// doReturn is needed on a spy; when(...) would call the real internal() while stubbing.
		doReturn(file).when(files).internal("levels/" + n + ".json");
	}

	/** A touch on the menu, which starts the current level. */
	protected void startGame() {
		// Two frames: the press, then the release.
		touch(160, 240);
		release();
	}

	protected void touch(int x, int y) {
		when(input.isTouched()).thenReturn(true);
		// justTouched is true only for the frame drag renders, so later drags count as a continued
		// touch.
		when(input.justTouched()).thenReturn(true);
		drag(x, y);
		when(input.justTouched()).thenReturn(false);
	}

	protected void drag(int x, int y) {
		when(input.getX()).thenReturn(x);
		when(input.getY()).thenReturn(y);
		game.render();
	}

	protected void release() {
		when(input.isTouched()).thenReturn(false);
		game.render();
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	/** Renders one frame and checks that it drew the region's texture. */
	protected void assertDrawn(TextureRegion region) {
		// Drops earlier binds, so only the next frame's calls are verified.
		clearInvocations(gl);
		game.render();
		verify(gl, atLeastOnce()).glBindTexture(GL20.GL_TEXTURE_2D,
				region.getTexture().getTextureObjectHandle());
	}

	/** The body that stands at x, y in world units, the frame left out. */
	protected Body body(float x, float y) {
		for (Body body : bodies()) {
			// The frame body is skipped so it cannot match the point; the tolerance is 0.01 world
			// units.
			if (body != field(Systems.physics, "mFrame") && body.getPosition().dst(x, y) < 0.01f) {
				return body;
			}
		}
		throw new AssertionError("No body at " + x + ", " + y);
	}

	/** The first body of this collision type. */
	protected Body body(int type) {
		for (Body body : bodies()) {
			// User data may be null, and such bodies are skipped.
			EntityFactory.Extras extras = (EntityFactory.Extras) body.getUserData();
			if (extras != null && extras.type == type) {
				return body;
			}
		}
		throw new AssertionError("No body of type " + type);
	}

	protected Array<Body> bodies() {
		Array<Body> bodies = new Array<Body>();
		((World) field(Systems.physics, "mBox2dWorld")).getBodies(bodies);
		return bodies;
	}

	/** The drawable that stands where the body is. */
	protected Drawable drawableOf(Body body) {
		for (Drawable drawable : drawables()) {
			// Exact equality holds for a drawable that reads the same body's position.
			if (drawable.getPosition().getX() == body.getPosition().x
					&& drawable.getPosition().getY() == body.getPosition().y) {
				return drawable;
			}
		}
		throw new AssertionError("Not drawn: " + body.getUserData());
	}

	@SuppressWarnings("unchecked")
	protected List<Drawable> drawables() {
		return (List<Drawable>) field(Systems.graphics, "mDrawables");
	}

	protected static Object field(Object owner, String name) {
		try {
			// Only fields declared in the owner's own class are found, not inherited ones.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
