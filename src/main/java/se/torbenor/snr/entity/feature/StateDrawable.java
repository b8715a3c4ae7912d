/*
 * Shows one of two child drawables depending on an active flag: the first when inactive, the
 * second when active. Tint set on the wrapper is forwarded to both children, so both states look
 * the same.
 */
package se.torbenor.snr.entity.feature;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class StateDrawable extends Drawable {

    private Drawable mDrawable1;
    private Drawable mDrawable2;
    private boolean mActive = false;

    public StateDrawable(final SpriteBatch spriteBatch, final Drawable drawable1, final Drawable drawable2, final Position position, final float width, final float height) {
        super(spriteBatch, position, width, height);
        mDrawable1 = drawable1;
        mDrawable2 = drawable2;
    }

    @Override
    public void draw() {
        // The children's own draw resets the batch color again, which is why setColor keeps their
        // color in step with this one.
        super.draw();
        if (mActive) {
            mDrawable2.draw();
        } else {
            mDrawable1.draw();
        }
    }

    @Override
    public void setActive(boolean active) {
        mActive = active;
    }

    @Override
    public void setColor(final Color color) {
        // Both children get the tint, including the hidden one, so switching state never changes
        // the color.
        super.setColor(color);
        mDrawable1.setColor(color);
        mDrawable2.setColor(color);
    }
}
