package se.torbenor.snr.entity.feature;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TextDrawable extends Drawable {

    private BitmapFont mFont;
    private CharSequence mText;

    /**
     * The 1×1 bounds are only placeholders until the text has been measured below.
     */
    public TextDrawable(final SpriteBatch spriteBatch, final BitmapFont font, final String text, final Position position, final float scale) {
        super(spriteBatch, position, 1, 1);
        mFont = font;
        mText = text;

        // This sets the scale on the shared font, so it applies to every TextDrawable using that
        // font. It must come before the layout so the bounds are measured at this scale.
        mFont.getData().setScale(scale * 0.041666668F);

        GlyphLayout textBounds = new GlyphLayout(mFont, text);
        setBounds(textBounds.width, textBounds.height);
    }

    @Override
    public void draw() {
        super.draw();
        // BitmapFont draws downward from y. Adding half the height therefore centres the text on
        // the position.
        mFont.draw(mSpriteBatch, mText, mPosition.getX() - mHalfWidth, mPosition.getY() + mHalfHeight);
    }
}
