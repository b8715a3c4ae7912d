/*
 * Runs one frame of the game through Systems.update, then decides whether to leave: a completed
 * state goes to the completed screen, and otherwise the back key goes to the menu. show() starts
 * the level each time the screen becomes current.
 */
package se.torbenor.snr.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

import se.torbenor.snr.system.Systems;

/**
 * Plays the current level. Systems does the work of each frame.
 */
public class GameScreen implements Screen {

    private Game game;

    public GameScreen(Game game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        Systems.update(delta);

        // Completion is checked first, so a win in the same frame as a back press still reaches
        // the completed screen.
        if (Systems.state.isCompleted()) {
            // Cleared before switching; left set, the next visit to this screen would leave on its
            // first frame.
            Systems.state.setCompleted(false);
            game.setScreen(Screens.gameCompleted);
        } else if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            game.setScreen(Screens.menu);
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // GraphicsSystem clips to the play area only while the scissor test is on.
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // The back key comes to the game here, and returns it to the menu.
        Gdx.input.setCatchBackKey(true);
        // Runs on every show, so coming back from the menu starts the current level again.
        Systems.level.startLevel();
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
