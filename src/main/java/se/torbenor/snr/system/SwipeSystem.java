/*
 * Turns touch input into drag gestures on registered swipeables. Each frame, update() converts the
 * touch point to centred world coordinates. A new touch hit-tests the list and grabs the first
 * match. Later frames send that swipeable the movement since the last frame, and release ends the
 * gesture.
 */
package se.torbenor.snr.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.List;

import se.torbenor.snr.entity.feature.Drawable;
import se.torbenor.snr.entity.feature.RectangleSwipeable;
import se.torbenor.snr.entity.feature.Swipeable;

public class SwipeSystem {
    private List<Swipeable> mSwipeables = new ArrayList<>();
    private Swipeable mSwipee;

    private float mLastX;
    private float mLastY;

    private float mScale = 1f;

    private boolean mPause;

    public void update(float pDelta) {
        // While paused, no touch start, drag or end is delivered.
        if (mPause) return;

        if (Gdx.input.isTouched()) {
            // Moves the origin to the screen centre, flips y to point up and scales by mScale;
            // with 800x480, touch (600,100) and scale 0.5 this gives x=100, y=70.
            float x = (Gdx.input.getX() - Gdx.graphics.getWidth() / 2) * mScale;
            float y = (Gdx.graphics.getHeight() / 2 - Gdx.input.getY()) * mScale;

            // Only the first frame of a touch starts a gesture; every later held frame counts as a
            // drag.
            if (Gdx.input.justTouched()) {
                touchStart(x, y);
            } else {
                touchDrag(x, y, pDelta);
            }
        } else if (mSwipee != null) {
            touchEnd();
            mSwipee = null;
        }
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public Swipeable createRectangle(Body body, Drawable drawable, float w, float h) {
        Swipeable swipeable = new RectangleSwipeable(body, drawable, w, h);
        mSwipeables.add(swipeable);
        return swipeable;
    }

    private void touchStart(float x, float y) {
        mSwipee = null;
        // hittest mSwipeables put result to mSwipee
        mLastX = x;
        mLastY = y;

        // The first registered swipeable that reports a hit wins, so creation order decides
        // overlaps.
        for (Swipeable swipeable : mSwipeables) {
            if (swipeable.hitTest(x, y)) {
                mSwipee = swipeable;
                mSwipee.onTouchStart();
                break;
            }
        }
    }

    private void touchDrag(float x, float y, float dt) {
        if (mSwipee != null) {
            // Movement since the previous frame; mLastX and mLastY are then updated so each drag
            // reports only the new motion.
            float dx = x - mLastX;
            float dy = y - mLastY;

            mSwipee.onTouchDrag(dx, dy, dt);
            mLastX = x;
            mLastY = y;
        }
    }

    private void touchEnd() {
        mSwipee.onTouchEnd();
        mSwipee = null;
    }

    public void clear() {
        mSwipee = null;
        mSwipeables.clear();
    }

    public void pause() {
        mPause = true;
    }

    public void resume() {
        mPause = false;
    }
}
