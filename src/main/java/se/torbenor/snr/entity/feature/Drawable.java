/*
 * Base class for anything drawn into a shared SpriteBatch at a Position. It caches full and half
 * sizes so subclasses can center themselves. It applies an optional tint before each subclass
 * draws. Subclasses call super.draw() first, then issue their own batch calls.
 */
package se.torbenor.snr.entity.feature;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class Drawable {

    protected SpriteBatch mSpriteBatch;
    protected Position mPosition;
    protected float mWidth;
    protected float mHeight;
    protected float mHalfWidth;
    protected float mHalfHeight;
    protected TextureRegion mTextureRegion;
    private Color color;

    public Drawable(SpriteBatch spriteBatch, Position position, float width, float height) {
        mSpriteBatch = spriteBatch;
        mPosition = position;
        setBounds(width, height);
    }

    /**
     * Halves are cached here so draw does no division per frame; subclasses that only learn their
     * size later call this again.
     */
    protected void setBounds(float width, float height) {
        mHalfWidth = width / 2f;
        mHalfHeight = height / 2f;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Sets the batch color on every draw, falling back to white, so a tint left by the previous
     * drawable never carries over.
     */
    public void draw() {
        if (color != null) {
            mSpriteBatch.setColor(color);
        } else {
            mSpriteBatch.setColor(Color.WHITE);
        }
    }

    public Position getPosition() {
        return mPosition;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    /**
     * No-op by default; only drawables with more than one look override it.
     */
    public void setActive(boolean active) {
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
