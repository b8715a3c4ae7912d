/*
 * Holds the shared game systems as static fields and drives them once per frame in a fixed order.
 */
package se.torbenor.snr.system;

import se.torbenor.snr.Level;

public final class Systems {
    public static SwipeSystem swipe;
    public static PhysicsSystem physics;
    public static StateSystem state;
    public static AudioSystem audio;
    public static GraphicsSystem graphics;
    public static Level level;

    /**
     * Must run before update(), since every field starts null.
     */
    public static void init() {
        swipe = new SwipeSystem();
        physics = new PhysicsSystem();
        state = new StateSystem();
        audio = new AudioSystem();
        graphics = new GraphicsSystem();
        level = new Level();
    }

    /**
     * Input runs first so physics sees this frame's drags, state checks run after physics, and
     * rendering comes last.
     */
    public static void update(float pDelta) {
        swipe.update(pDelta);
        physics.update(pDelta);
        state.update();
        audio.update();
        graphics.render();
    }
}
