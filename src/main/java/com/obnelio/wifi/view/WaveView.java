package com.obnelio.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wifi.master.password.update.R;

/** Rings spreading from the centre while the scan runs. */
public class WaveView extends View {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected boolean running;
	private int frame;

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
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float max = Math.min(getWidth(), getHeight()) / 2f;
		for (int i = 0; i < 3 && running; i++) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (frame * 3 + i * max / 3) % max, paint);
		}
		if (running) {
			frame++;
			postInvalidateDelayed(40);
		}
	}
}
