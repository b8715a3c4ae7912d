/*
 * Owns the game's sprite batch, font and ordered list of drawables. It sets a world-unit camera
 * that shows the whole 20 by 30 physics area on any aspect ratio. The create methods build
 * drawables on the shared batch and register them. render draws every registered drawable in
 * insertion order each frame. clear drops the list between levels.
 */
package se.torbenor.snr.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

import se.torbenor.snr.entity.feature.BitmapDrawable;
import se.torbenor.snr.entity.feature.Drawable;
import se.torbenor.snr.entity.feature.Position;
import se.torbenor.snr.entity.feature.StateDrawable;
import se.torbenor.snr.entity.feature.TextDrawable;

public class GraphicsSystem {

    private SpriteBatch mSpriteBatch;
    private List<Drawable> mDrawables = new ArrayList<Drawable>();
    private BitmapFont mFont;
    /**
     * Half the screen size in pixels, read once at construction, used to center the scissor
     * rectangle.
     */
    private int mHalfHeight = Gdx.graphics.getHeight() / 2;
    private int mHalfWidth = Gdx.graphics.getWidth() / 2;

    public GraphicsSystem() {
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        float targetScreenWidth = PhysicsSystem.WIDTH;
        float targetScreenHeight = PhysicsSystem.HEIGHT;
        float aspectRatio = width / height;
        // 0.6667 is the world's 20/30 ratio. At 1200x1600 (0.75) the width grows to 30*0.75 =
        // 22.5. At 1080x1920 (0.5625) the height grows to 20/0.5625, about 35.6. The world stays
        // fully visible and only one axis gains extra margin.
        if (aspectRatio > 0.6666667F) { // wider than anticipated
            targetScreenWidth = targetScreenHeight * aspectRatio;
        } else { // taller than anticipated
            targetScreenHeight = targetScreenWidth / aspectRatio;
        }
        float halfWidth = targetScreenWidth / 2;
        float halfHeight = targetScreenHeight / 2;
        mSpriteBatch = new SpriteBatch(100);
        // Centered on the origin, matching the physics frame from -10..10 and -15..15.
        mSpriteBatch.getProjectionMatrix().setToOrtho(-halfWidth, halfWidth, -halfHeight, halfHeight, -1, 1);

        // Loaded once and shared by every TextDrawable.
        mFont = loadFont("chalkboard_shadow");
    }

    private BitmapFont loadFont(final String fontName) {
        return new BitmapFont(
                Gdx.files.internal("gfx/" + fontName + ".fnt"),
                Gdx.files.internal("gfx/" + fontName + ".png"), false, false);
    }

    public void dispose() {
        mSpriteBatch.dispose();
        mSpriteBatch = null;
        mFont.dispose();
    }

    /**
     * Later-registered drawables are drawn on top of earlier ones.
     */
    public void render() {
        Gdx.gl.glClearColor(0.4f, 0.4f, 0.4f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        mSpriteBatch.begin();

        for (Drawable drawable : mDrawables) {
            drawable.draw();
        }

        mSpriteBatch.end();
    }

    public Drawable createBitmapDrawable(final TextureRegion textureRegion, final Position position, final float width, final float height) {
        Drawable drawable = new BitmapDrawable(mSpriteBatch, textureRegion, position, width, height);
        mDrawables.add(drawable);
        return drawable;
    }

    public Drawable createStateDrawable(final TextureRegion textureRegion1, final TextureRegion textureRegion2, final Position position, final float width, final float height) {
        Drawable drawable1 = new BitmapDrawable(mSpriteBatch, textureRegion1, position, width, height);
        Drawable drawable2 = new BitmapDrawable(mSpriteBatch, textureRegion2, position, width, height);
        // Only the composite is registered, so the two children are drawn only through it and
        // never twice.
        Drawable drawable = new StateDrawable(mSpriteBatch, drawable1, drawable2, position, width, height);
        mDrawables.add(drawable);
        return drawable;
    }

    public Drawable createTextDrawable(final String text, final Position position, final float scale) {
        Drawable drawable = new TextDrawable(mSpriteBatch, mFont, text, position, scale);
        mDrawables.add(drawable);
        return drawable;
    }

    public void setDimensions(int width, int height) {
        // Pixel rectangle centered on the screen: on 1080x1920 with 800x1200 it starts at (140,
        // 360).
        Gdx.gl.glScissor(mHalfWidth - width / 2, mHalfHeight - height / 2, width, height);
    }

    public void clear() {
        // Only drops the references; textures and the font stay loaded.
        mDrawables.clear();
    }
}
