/*
 * Bit flags for a body's role in collisions. LASER is BEAM combined with LETHAL, so LASER & LETHAL
 * is non-zero.
 */
package se.torbenor.snr.entity;

public interface CollisionType {
	public static final int BALL = 0x0001;
	public static final int GOAL = 0x0002;
	public static final int NEUTRAL = 0x0004;
	public static final int LETHAL = 0x0008;

	public static final int BEAM = 0x0010;
	public static final int LASER = BEAM | LETHAL;

	public static final int IGNORE = 0x0020;
}
