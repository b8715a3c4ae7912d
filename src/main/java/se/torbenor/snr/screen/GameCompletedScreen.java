/*
 * Full-screen congratulations image that returns to the menu on a tap. The constructor builds a
 * small batch in pixel units with y centered. Each frame clears to black, draws the square image
 * and checks for a touch.
 */
package se.torbenor.snr.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import se.torbenor.snr.Art;

public class GameCompletedScreen implements Screen {

    private SpriteBatch mSpriteBatch;
    private Game game;

    public GameCompletedScreen(Game game) {
        this.game = game;
        int halfHeight = Gdx.graphics.getHeight() / 2;

        mSpriteBatch = new SpriteBatch(10);
        // x runs from 0 to the screen width in pixels, and y from -halfHeight to halfHeight, so
        // y=0 is the vertical middle.
        mSpriteBatch.getProjectionMatrix().setToOrtho(0, Gdx.graphics.getWidth(), -halfHeight, halfHeight, -1, 1);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        mSpriteBatch.begin();
        // A square whose side is the screen width, centered vertically; on a 1080-wide screen it
        // spans y -540 to 540.
        mSpriteBatch.draw(Art.congratulations, 0, -Gdx.graphics.getWidth() / 2f, Gdx.graphics.getWidth(), Gdx.graphics.getWidth());
        mSpriteBatch.end();

        // justTouched is true only on the frame the touch began, so one tap switches screens once.
        if(Gdx.input.justTouched()) {
            game.setScreen(Screens.menu);
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // Turns off scissor clipping so a clip rectangle set through glScissor cannot crop the
        // full-screen image.
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
