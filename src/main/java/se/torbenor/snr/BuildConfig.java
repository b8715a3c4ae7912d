package se.torbenor.snr;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
