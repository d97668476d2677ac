/*
 * An ImageView that drives its own scale and translation from one looping ValueAnimator. The three
 * constructors all end in the last one, which sets up the animator and its update listener;
 * attaching to a window starts the loop and detaching cancels it.
 */
package com.ralbetra.snapshot.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Slowly zooms and pans its picture for as long as it is attached to a window (the Ken Burns
 * effect), going back and forth.
 */
public class KenBurnsView extends ImageView {

    /**
     * A single animator per view, running from 0 to 1; each frame derives scale and offset from
     * its current value.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KenBurnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With REVERSE and INFINITE repeats, one zoom-in takes ten seconds and the zoom-out takes
        // another ten, with no end.
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // Zooms from 1x to 1.2x while drifting by up to a twentieth of the width and height.
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            float scale = 1f + 0.2f * fraction;
            setScaleX(scale);
            setScaleY(scale);
            // The shift is negative, toward the top left, and is read from the current size on
            // each frame: a 1000 by 600 view moves by up to 50 and 30 pixels.
            setTranslationX(-0.05f * getWidth() * fraction);
            setTranslationY(-0.05f * getHeight() * fraction);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start() begins again from 0, so a view that is attached again restarts the zoom instead
        // of resuming it.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so that the animator stops calling setScale and setTranslation on
        // a view that is leaving its window.
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
