/*
 * Animates by redrawing itself every 40 ms while running, increasing frame each time; subclasses
 * override drawFrame to paint one frame.
 */
package com.obnelio.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wifi.master.password.update.R;

public class WaveView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean running;
	protected int frame;

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.blueColor));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	public void startAnimation() {
		running = true;
		invalidate();
	}

	public void stopAnimation() {
		// The next scheduled onDraw then draws nothing and schedules no more frames, which leaves
		// the view blank.
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (running) {
			drawFrame(canvas);
			frame++;
			postInvalidateDelayed(40);
		}
	}

	protected void drawFrame(Canvas canvas) {
		float max = Math.min(getWidth(), getHeight()) / 2f;
		for (int i = 0; i < 3; i++) {
			// Three rings, a third of max apart, grow 3 px per frame and wrap at max; with max 150
			// and frame 10, the radii are 30, 80 and 130.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (frame * 3 + i * max / 3) % max, paint);
		}
	}
}
