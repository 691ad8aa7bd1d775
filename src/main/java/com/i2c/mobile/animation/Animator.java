/*
 * Builds view animations by fluent chaining and plays them all at once. Each property call adds
 * ObjectAnimators or ValueAnimators to the latest Group of views. Duration and interpolator are
 * stored on that group and copied onto its animators only when start runs, so they may be set
 * before or after the properties. start puts every animator of every group into one AnimatorSet
 * played together and connects the start and stop listeners to it.
 */
package com.i2c.mobile.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fluent view animations: {@code Animator.animate(view).scale(0.8f, 1f).duration(300).start()}.
 * Each {@link #andAnimate(View[])} starts a new group of views that is animated together with the
 * previous ones; duration and interpolator apply to the group they follow.
 */
public class Animator {

    private static final long DEFAULT_DURATION = 300;

    /**
     * Never empty, because animate always adds the first group, so current() can take the last
     * one.
     */
    private final List<Group> groups = new ArrayList<>();
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    /**
     * Set by start; cancel does nothing before then.
     */
    private AnimatorSet animatorSet;

    private Animator() {
    }

    @SafeVarargs
    public static <V extends View> Animator animate(V... views) {
        Animator animator = new Animator();
        animator.groups.add(new Group(views));
        return animator;
    }

    @SafeVarargs
    public final <V extends View> Animator andAnimate(V... views) {
        groups.add(new Group(views));
        return this;
    }

    private Group current() {
        return groups.get(groups.size() - 1);
    }

    private Animator property(String name, float... values) {
        Group group = current();
        for (View view : group.views) {
            if (view != null) {
                // ObjectAnimator drives the View setter of the named property, such as setScaleX.
                // Null views are skipped and get no animator.
                group.animators.add(ObjectAnimator.ofFloat(view, name, values));
            }
        }
        return this;
    }

    public Animator scale(float... values) {
        // Both axes get the same values, so scale(0.8f, 1f) grows the view evenly from 80 percent.
        property("scaleX", values);
        return property("scaleY", values);
    }

    public Animator translationX(float... values) {
        return property("translationX", values);
    }

    public Animator translationY(float... values) {
        return property("translationY", values);
    }

    public Animator alpha(float... values) {
        return property("alpha", values);
    }

    public Animator fadeIn() {
        return alpha(0f, 1f);
    }

    public Animator fadeOut() {
        return alpha(1f, 0f);
    }

    /**
     * Animates the given values and hands each frame's value to the update callback, once per
     * view of the current group.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Animator custom(final AnimationListener.Update update, float... values) {
        final Group group = current();
        for (final View view : group.views) {
            if (view == null) {
                continue;
            }
            // One ValueAnimator per view, so each callback gets its own view along with the shared
            // value.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
            if (update != null) {
                // getAnimatedValue is a Float here because the animator was built with ofFloat.
                valueAnimator.addUpdateListener(animation ->
                        update.update(view, (Float) animation.getAnimatedValue()));
            }
            group.animators.add(valueAnimator);
        }
        return this;
    }

    public Animator duration(long duration) {
        // Applies only to the group begun by the last animate or andAnimate call. The default is
        // 300 ms.
        current().duration = duration;
        return this;
    }

    public Animator interpolator(TimeInterpolator interpolator) {
        current().interpolator = interpolator;
        return this;
    }

    public Animator onStart(AnimationListener.Start startListener) {
        // Only one start listener is kept; a later call replaces it.
        this.startListener = startListener;
        return this;
    }

    public Animator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public Animator start() {
        List<android.animation.Animator> all = new ArrayList<>();
        for (Group group : groups) {
            for (android.animation.Animator animator : group.animators) {
                // Durations are copied only now, so duration(...) may follow the properties it
                // affects. Example: animate(a).fadeIn().duration(200).andAnimate(b).scale(0.8f,
                // 1f) fades a for 200 ms and scales b for the default 300 ms, both starting
                // together.
                animator.setDuration(group.duration);
                if (group.interpolator != null) {
                    animator.setInterpolator(group.interpolator);
                }
                all.add(animator);
            }
        }
        animatorSet = new AnimatorSet();
        // playTogether starts all groups at once; andAnimate does not chain them one after
        // another.
        animatorSet.playTogether(all);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private static class Group {
        final List<View> views;
        final List<android.animation.Animator> animators = new ArrayList<>();
        long duration = DEFAULT_DURATION;
        TimeInterpolator interpolator;

        Group(View[] views) {
            // Arrays.asList gives a fixed-size view over the array. A null array gives an empty
            // group that animates nothing.
            this.views = views == null ? new ArrayList<>() : Arrays.asList(views);
        }
    }
}
