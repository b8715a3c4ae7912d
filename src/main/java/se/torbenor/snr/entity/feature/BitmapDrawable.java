/*
 * Draws one texture region centered on a Position, scaled to the given width and height and
 * rotated by the position's rotation.
 */
package se.torbenor.snr.entity.feature;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BitmapDrawable extends Drawable {

    private TextureRegion mTextureRegion;

    public BitmapDrawable(SpriteBatch spriteBatch, TextureRegion textureRegion, Position position, float width, float height) {
        super(spriteBatch, position, width, height);
        mTextureRegion = textureRegion;
    }

    @Override
    public void draw() {
        super.draw();
        // The origin at (halfWidth, halfHeight) makes rotation pivot on the center; a 2-wide
        // region at x=5 is drawn from x=4 to x=6.
        mSpriteBatch.draw(mTextureRegion, mPosition.getX() - mHalfWidth, mPosition.getY() - mHalfHeight, mHalfWidth, mHalfHeight, mWidth, mHeight, 1f, 1f, mPosition.getRotation());
    }
}
