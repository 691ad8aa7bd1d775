/*
 * Drives a one-second pulse in which the scale rises from 0 to 1.3 and settles back to 1 while the
 * alpha fades in. Each animation tick stores the new value in scale or alpha and asks the overlay
 * to redraw, and drawing code reads the two public values during that redraw. start runs the
 * combined animation once unless it is already running, and reset cancels it and zeroes both
 * values.
 */
package com.google.mlkit.md.pulse

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.mlkit.md.camera.GraphicOverlay

/**
 * Animates a pulse's scale and alpha, redrawing the overlay on every update.
 */
internal class PulseAnimator(graphicOverlay: GraphicOverlay) {

    private val animatorSet: AnimatorSet

    var scale = 0f
        private set
    var alpha = 0f
        private set

    init {
        val growAnimator = ValueAnimator.ofFloat(MIN_SCALE, MAX_SCALE)
            .setDuration((GROW_DURATION * TOTAL_DURATION).toLong())
            .apply {
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener { onGrowUpdate(graphicOverlay, it) }
            }
        val shrinkAnimator = ValueAnimator.ofFloat(MAX_SCALE, RECOVER_SCALE)
            .setDuration((SHRINK_DURATION * TOTAL_DURATION).toLong())
            .apply {
                // The shrink is delayed by the grow time (0.217 × 1000 = 217 ms), so the two
                // animators that write scale do not run at once. The shrink then lasts about 783
                // ms and ends near the 1000 ms total.
                startDelay = (GROW_DURATION * TOTAL_DURATION).toLong()
                interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0f, 1f)
                addUpdateListener { onShrinkUpdate(graphicOverlay, it) }
            }
        // Alpha reaches full in 0.15 × 1000 = 150 ms, well before the scale settles.
        val alphaAnimator = ValueAnimator.ofFloat(ALPHA_MIN, ALPHA_MAX)
            .setDuration((ALPHA_DURATION * TOTAL_DURATION).toLong())
            .apply { addUpdateListener { onAlphaUpdate(graphicOverlay, it) } }
        animatorSet = AnimatorSet().apply {
            playTogether(growAnimator, shrinkAnimator, alphaAnimator)
        }
    }

    private fun onGrowUpdate(graphicOverlay: GraphicOverlay, animation: ValueAnimator) {
        scale = animation.animatedValue as Float
        graphicOverlay.postInvalidate()
    }

    private fun onShrinkUpdate(graphicOverlay: GraphicOverlay, animation: ValueAnimator) {
        scale = animation.animatedValue as Float
        graphicOverlay.postInvalidate()
    }

    private fun onAlphaUpdate(graphicOverlay: GraphicOverlay, animation: ValueAnimator) {
        alpha = animation.animatedValue as Float
        graphicOverlay.postInvalidate()
    }

    fun start() {
        // Calling start during a run does not restart the pulse from zero.
        if (!animatorSet.isRunning) {
            animatorSet.start()
        }
    }

    fun reset() {
        // Cancelling leaves the last animated values in place, so both are zeroed for the next
        // draw.
        animatorSet.cancel()
        scale = 0F
        alpha = 0F
    }

    companion object {
        private const val MIN_SCALE = 0f
        private const val MAX_SCALE = 1.3f
        private const val RECOVER_SCALE = 1f

        private const val ALPHA_MIN = 0f
        private const val ALPHA_MAX = 1f

        private const val TOTAL_DURATION = 1000
        private const val ALPHA_DURATION = 0.15f
        private const val GROW_DURATION = 0.217f
        private const val SHRINK_DURATION = 1f - GROW_DURATION
    }
}
