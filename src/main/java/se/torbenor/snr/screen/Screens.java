/*
 * Holds one shared instance of each screen, reached through static fields for switching.
 */
package se.torbenor.snr.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

public final class Screens {

    public static Screen menu;
    public static Screen gameScreen;
    public static Screen gameCompleted;

    /**
     * Must run after libGDX has started, since the screen constructors read Gdx.graphics, and
     * before any field is used.
     */
    static public void init(Game game) {
        menu = new MenuScreen(game);
        gameScreen = new GameScreen(game);
        gameCompleted = new GameCompletedScreen(game);
    }
}
