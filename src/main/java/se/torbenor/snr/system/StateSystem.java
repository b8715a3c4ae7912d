/*
 * Runs the pause-then-continue step after a level is won or lost: win() or die() freezes swipe
 * input and physics for 800 ms. Once that time has passed, update() either moves to the next level
 * or restarts the current one, then resumes both systems.
 */
package se.torbenor.snr.system;

import com.badlogic.gdx.Gdx;

public class StateSystem {
    private boolean mCompleted;

    private boolean mWin = false;
    private boolean mGameOver = false;

    /**
     * Wall-clock time in milliseconds from which update() may act; 0 lets it act at once if a flag
     * is set.
     */
    private long mResumeAt = 0;

    public void update() {
        // For example, die() at time 1000 sets this to 1800, so nothing happens until 1800.
        if (System.currentTimeMillis() >= mResumeAt) {
            if (mWin) {
                // A false result means there is no next level, so the game is marked completed;
                // input and physics still resume.
                if (!Systems.level.nextLevel())
                    mCompleted = true;
                resume();
            } else if (mGameOver) {
                Systems.level.startLevel();
                resume();
            }
        }
    }

    public void win() {
        mWin = true;
        pause();
    }

    public void die() {
        Gdx.input.vibrate(80);
        mGameOver = true;
        pause();
    }

    private void pause() {
        Systems.swipe.pause();
        Systems.physics.pause();
        // An 800 ms delay before update() acts on the win or game-over flag.
        mResumeAt = System.currentTimeMillis() + 800;
    }

    private void resume() {
        Systems.swipe.resume();
        Systems.physics.resume();
    }

    public void clear() {
        mWin = false;
        mGameOver = false;
        mCompleted = false;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public void setCompleted(boolean completed) {
        mCompleted = completed;
    }
}
