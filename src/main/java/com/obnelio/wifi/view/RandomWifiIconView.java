package com.obnelio.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.wifi.master.password.update.R;

import java.util.Random;

/** Wi-Fi icons showing up at random places while the scan runs. */
public class RandomWifiIconView extends WaveView {
	private static final int SIZE = 64;
	private final Random random = new Random();
	private final Drawable icon;

	public RandomWifiIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		icon = getResources().getDrawable(R.drawable.wifi_ico_w_b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (running && getWidth() > SIZE && getHeight() > SIZE) {
			for (int i = 0; i < 3; i++) {
				int x = random.nextInt(getWidth() - SIZE), y = random.nextInt(getHeight() - SIZE);
				icon.setBounds(x, y, x + SIZE, y + SIZE);
				icon.draw(canvas);
			}
			postInvalidateDelayed(600);
		}
	}
}
