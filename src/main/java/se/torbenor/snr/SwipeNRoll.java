/*
 * On create, loads the sounds, sets up the systems and loads the art, in that order, then shows
 * the menu screen.
 */
package se.torbenor.snr;

import com.badlogic.gdx.Game;

import se.torbenor.snr.screen.Screens;
import se.torbenor.snr.system.Systems;

public class SwipeNRoll extends Game {

	@Override
	public void create() {
		Audio.load();
		Systems.init();
		Art.load();

		Screens.init(this);
		setScreen(Screens.menu);
	}

}
