/*
 * Read-only center coordinates and rotation that drawables query every frame.
 */
package se.torbenor.snr.entity.feature;

public interface Position {

    public float getRotation();

    public float getX();

    public float getY();
}
