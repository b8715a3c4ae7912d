/*
 * Splits a source image into a 3x3 grid of patches and rebuilds textures of any requested pixel
 * size from it. The corners keep their size while the edges and the centre stretch. The patches
 * are cut once, at construction. getTextureRegion builds one texture for each distinct size and
 * caches it, so later requests of the same size share that texture. dispose() releases the patches
 * and all cached textures.
 */
package se.torbenor.snr;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

public class NinePatchFactory {
	private Pixmap[] patches;
	private int marginWidth;
	private int marginHeight;
	private int middleWidth;
	private int middleHeight;
	private Map<String, Texture> textureCache = new HashMap<String, Texture>();

	public NinePatchFactory(FileHandle file) {
		Pixmap pixmap = new Pixmap(file);
		createPatches(pixmap);
		pixmap.dispose();
	}

	public NinePatchFactory(Pixmap pixmap) {
		createPatches(pixmap);
	}

	public TextureRegion getTextureRegion(int width, int height) {
		String key = width + "," + height;
		Texture texture = textureCache.get(key);
		if (texture == null) {
			texture = createTexture(width, height);
			textureCache.put(key, texture);
		}
		return new TextureRegion(texture);
	}

	/**
	 * Rounds to whole pixels, so 99.6 by 40.4 shares the 100x40 cache entry.
	 */
	public TextureRegion getTextureRegion(float width, float height) {
		return getTextureRegion(Math.round(width), Math.round(height));
	}

	public void dispose() {
		for (Pixmap pixmap : patches) {
			pixmap.dispose();
		}
		patches = null;

		for (Texture texture : textureCache.values()) {
			texture.dispose();
		}
		textureCache.clear();
	}

	private void createPatches(Pixmap source) {
		// Each margin is just under half its side, and the middle is what remains. A 25-pixel-wide
		// source gives margins of 12 and a middle of 1; a 24-pixel one gives margins of 11 and a
		// middle of 2.
		marginWidth = (source.getWidth() - 1) / 2;
		marginHeight = (source.getHeight() - 1) / 2;
		middleWidth = source.getWidth() - marginWidth * 2;
		middleHeight = source.getHeight() - marginHeight * 2;
		patches = new Pixmap[9];
		// Patches are numbered row by row from the top-left: 0-2 top, 3-5 middle, 6-8 bottom.
		// createTexture relies on this order.
		patches[0] = createPatch(source, 0, 0, marginWidth, marginHeight);
		patches[1] = createPatch(source, marginWidth, 0, middleWidth,
				marginHeight);
		patches[2] = createPatch(source, marginWidth + middleWidth, 0,
				marginWidth, marginHeight);
		patches[3] = createPatch(source, 0, marginHeight, marginWidth,
				middleHeight);
		patches[4] = createPatch(source, marginWidth, marginHeight,
				middleWidth, middleHeight);
		patches[5] = createPatch(source, marginWidth + middleWidth,
				marginHeight, marginWidth, middleHeight);
		patches[6] = createPatch(source, 0, marginHeight + middleHeight,
				marginWidth, marginHeight);
		patches[7] = createPatch(source, marginWidth,
				marginHeight + middleHeight, middleWidth, marginHeight);
		patches[8] = createPatch(source, marginWidth + middleWidth,
				marginHeight + middleHeight, marginWidth, marginHeight);
	}

	private Pixmap createPatch(Pixmap source, int x, int y, int width,
			int height) {
		Pixmap pixmap = new Pixmap(width, height, source.getFormat());
		Art.setDrawSettings(pixmap);
		pixmap.drawPixmap(source, 0, 0, x, y, width, height);
		return pixmap;
	}

	/*
	 * The stretched patches are drawn a few pixels larger than the space
	 * between the margins (hence the + 4), so that they overlap the
	 * neighbouring patches at the borders.
	 */
	private Texture createTexture(int width, int height) {
		// The right and bottom margins start at x2 and y2. For a 100x40 texture with 12-pixel
		// margins, x2 = 88 and y2 = 28, and the stretched span is 100 - 24 + 4 = 80 wide and 40 -
		// 24 + 4 = 20 tall.
		int x2 = width - marginWidth;
		int y2 = height - marginHeight;
		int stretchWidth = width - marginWidth * 2 + 4;
		int stretchHeight = height - marginHeight * 2 + 4;
		Pixmap pixmap = new Pixmap(width, height, patches[0].getFormat());
		Art.setDrawSettings(pixmap);
		// The drawing order matters. Each stretched patch reaches right and down into patches that
		// are drawn after it, and with blending off those later draws replace the overlap.
		drawPatch(0, pixmap, 0, 0, marginWidth, marginHeight);
		drawPatch(1, pixmap, marginWidth, 0, stretchWidth, marginHeight);
		drawPatch(2, pixmap, x2, 0, marginWidth, marginHeight);
		drawPatch(3, pixmap, 0, marginHeight, marginWidth, stretchHeight);
		drawPatch(4, pixmap, marginWidth, marginHeight, stretchWidth,
				stretchHeight);
		drawPatch(5, pixmap, x2, marginHeight, marginWidth, stretchHeight);
		drawPatch(6, pixmap, 0, y2, marginWidth, marginHeight);
		drawPatch(7, pixmap, marginWidth, y2, stretchWidth, marginHeight);
		drawPatch(8, pixmap, x2, y2, marginWidth, marginHeight);

		TextureData textureData = new ManagedPixmapTextureData(pixmap,
				pixmap.getFormat(), false);
		return new Texture(textureData);
	}

	private void drawPatch(int index, Pixmap pixmap, int x, int y, int width,
			int height) {
		Pixmap patch = patches[index];
		pixmap.drawPixmap(patch, 0, 0, patch.getWidth(), patch.getHeight(), x,
				y, width, height);
	}
}
