/*
 * Groups the small callbacks an Animator run takes: start and stop notices, and a per-frame update
 * that gets the view and the value.
 */
package com.i2c.mobile.animation;

import android.view.View;

/**
 * Callbacks of an {@link Animator} run: its start, its end, and each frame of a custom value
 * animation.
 */
public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }

    /**
     * Called on every frame of {@link Animator#custom(Update, float...)} with the animated value.
     */
    interface Update<V extends View> {
        void update(V view, float value);
    }
}
