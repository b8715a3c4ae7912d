/*
 * Loads the three game sounds from internal assets into static fields that the entity collision
 * handlers play.
 */
package se.torbenor.snr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class Audio {
	public static Sound applause;
	public static Sound ball_drop;
	public static Sound buzzer;

	public static void load() {
		applause = load("audio/applause.mp3");
		ball_drop = load("audio/ball_drop.mp3");
		buzzer = load("audio/buzzer.mp3");
	}

	private static Sound load(String fileName) {
		return Gdx.audio.newSound(Gdx.files.internal(fileName));
	}
}
