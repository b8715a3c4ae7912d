package se.torbenor.snr;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class DesktopStarter {
	public static void main(String[] argv) {
		// This opens a 320x480 window, and the last argument asks for GL20.
		new JoglApplication(new SwipeNRoll(), "Swipe n Roll", 320, 480, true);
	}
}
