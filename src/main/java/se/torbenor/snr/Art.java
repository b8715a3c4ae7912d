/*
 * Loads the game's images once into static fields that the rest of the game reads. Plain images
 * become regions covering a whole texture at the file's own size. The wall and hole images are
 * first scaled to the screen width and then given to NinePatchFactory, which later builds textures
 * of any pixel size from them. load() reads the screen width and creates textures, so it needs a
 * running libGDX graphics context.
 */
package se.torbenor.snr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Art {
	public static TextureRegion splash;
	public static TextureRegion congratulations;
	public static TextureRegion ball;
	public static TextureRegion goal;
	public static TextureRegion hole;
	public static NinePatchFactory rectangle_hole;
	public static NinePatchFactory wall;
	public static NinePatchFactory wall_pressed;
	public static TextureRegion laser;
	public static TextureRegion laser_cannon;

	public static void load() {
		// This is the ratio of screen width to 800 pixels. On a 400-pixel-wide screen it is 0.5,
		// so a 60x60 nine-patch source is resampled to 30x30.
		float scale = Gdx.graphics.getWidth() / 800f;

		splash = load("gfx/splash_screen.png");
		congratulations = load("gfx/congratulation_screen.png");
		ball = load("gfx/ball_test.png");
		goal = load("gfx/goal_test.png");
		hole = load("gfx/hole_test.png");
		rectangle_hole = loadNinePatchFactory("gfx/hole_square_test.9.png",
				scale);
		wall = loadNinePatchFactory("gfx/wall_normal_test.9.png", scale);
		wall_pressed = loadNinePatchFactory("gfx/wall_pressed_test.9.png",
				scale);
		laser = load("gfx/laser.png");
		laser_cannon = load("gfx/laser_cannon.png");
	}

	/**
	 * Returns a region over a new texture made from the file's image, with no scaling.
	 */
	public static TextureRegion load(String fileName) {
		FileHandle file = Gdx.files.internal(fileName);
		Pixmap pixmap1 = new Pixmap(file);
		Pixmap pixmap2 = new Pixmap(pixmap1.getWidth(), pixmap1.getHeight(),
				pixmap1.getFormat());
		setDrawSettings(pixmap2);
		pixmap2.drawPixmap(pixmap1, 0, 0, pixmap1.getWidth(),
				pixmap1.getHeight(), 0, 0, pixmap2.getWidth(),
				pixmap2.getHeight());
		// pixmap1 is passed into the texture data and is not disposed here; only pixmap2 is
		// released.
		TextureData textureData = new ManagedPixmapTextureData(pixmap1,
				pixmap1.getFormat(), false);
		Texture texture = new Texture(textureData);
		pixmap2.dispose();
		return new TextureRegion(texture);
	}

	/**
	 * Resamples the image by scale, using nearest-neighbour with blending off. NinePatchFactory
	 * then copies each of its nine patches out of the resized pixmap into a pixmap of its own, so
	 * both the source and the resized copy can be disposed once the factory exists.
	 */
	private static NinePatchFactory loadNinePatchFactory(String fileName,
			float scale) {
		FileHandle file = Gdx.files.internal(fileName);
		Pixmap pixmap1 = new Pixmap(file);
		Pixmap pixmap2 = new Pixmap(Math.round(pixmap1.getWidth() * scale),
				Math.round(pixmap1.getHeight() * scale), pixmap1.getFormat());
		setDrawSettings(pixmap2);
		pixmap2.drawPixmap(pixmap1, 0, 0, pixmap1.getWidth(),
				pixmap1.getHeight(), 0, 0, pixmap2.getWidth(),
				pixmap2.getHeight());
		pixmap1.dispose();
		NinePatchFactory factory = new NinePatchFactory(pixmap2);
		pixmap2.dispose();
		return factory;
	}

	/**
	 * These Pixmap settings belong to each pixmap that is drawn into. With blending off,
	 * drawPixmap copies pixels and alpha as they are instead of mixing them into the blank target.
	 */
	static void setDrawSettings(Pixmap pixmap) {
		pixmap.setFilter(Pixmap.Filter.NearestNeighbour);
		pixmap.setBlending(Pixmap.Blending.None);
	}
}
