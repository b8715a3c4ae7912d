/*
 * Touch contract for objects the player can drag: a hit test, then start, drag and end callbacks.
 */
package se.torbenor.snr.entity.feature;

public interface Swipeable {

    /**
     * Direction codes stored by implementations to remember their sliding axis.
     */
    public static final int VERTICAL = 2;
    public static final int HORIZONTAL = 1;

    void onTouchStart();

    void onTouchDrag(float velX, float velY, float deltaTimeInSeconds);

    void onTouchEnd();

    boolean hitTest(float worldX, float worldY);
}
