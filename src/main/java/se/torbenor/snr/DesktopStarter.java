package se.torbenor.snr;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopStarter {
	public static void main(String[] argv) {
		// This opens a 320x480 window. The LWJGL3 backend runs on GL20.
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Swipe n Roll");
		config.setWindowedMode(320, 480);
		new Lwjgl3Application(new SwipeNRoll(), config);
	}
}
