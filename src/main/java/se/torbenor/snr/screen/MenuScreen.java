/*
 * Splash screen that starts the game on a tap. The constructor builds a small batch in pixel units
 * with y centered. Each frame clears to black and draws the splash image. show() resets GL and
 * input state that other screens may have changed.
 */
package se.torbenor.snr.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import se.torbenor.snr.Art;

public class MenuScreen implements Screen {

    private SpriteBatch mSpriteBatch;
    private Game game;

    public MenuScreen(Game game) {
        this.game = game;
        int halfHeight = Gdx.graphics.getHeight() / 2;

        mSpriteBatch = new SpriteBatch(10);
        // Projection in pixels, with x from 0 to the screen width and y centered on 0.
        mSpriteBatch.getProjectionMatrix().setToOrtho(0, Gdx.graphics.getWidth(), -halfHeight, halfHeight, -1, 1);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        mSpriteBatch.begin();
        // Square image with side equal to the screen width, centered vertically on the screen.
        mSpriteBatch.draw(Art.splash, 0, -Gdx.graphics.getWidth() / 2f, Gdx.graphics.getWidth(), Gdx.graphics.getWidth());
        mSpriteBatch.end();

        if(Gdx.input.justTouched()) {
            // Switches to the game on the frame the touch begins.
            game.setScreen(Screens.gameScreen);
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        // Releases the back key so the platform handles it again on this screen.
        Gdx.input.setCatchBackKey(false);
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
