/*
 * Floating action button that spins one full turn per second, endlessly, from construction until
 * stopAnimation cancels the animation and resets the rotation to 0.
 */
package com.obnelio.wifi.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class FindWifiFab extends FloatingActionButton {
	private final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);

	public FindWifiFab(Context context, AttributeSet attrs) {
		super(context, attrs);
		animator.setDuration(1000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.start();
	}

	public void stopAnimation() {
		animator.cancel();
		setRotation(0);
	}
}
