/*
 * Draws three Wi-Fi icons at random positions in place of the wave circles.
 */
package com.obnelio.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.wifi.master.password.update.R;

import java.util.Random;

public class RandomWifiIconView extends WaveView {
	private final Drawable icon;

	public RandomWifiIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		icon = getResources().getDrawable(R.drawable.wifi_ico_w_b);
	}

	@Override
	protected void drawFrame(Canvas canvas) {
		// Seeding with frame / 15 holds the positions for 15 frames (600 ms at 40 ms per frame)
		// before they jump; frames 0 to 14 all share seed 0.
		Random random = new Random(frame / 15);
		for (int i = 0; i < 3; i++) {
			int x = random.nextInt(getWidth() + 1), y = random.nextInt(getHeight() + 1);
			// Each icon is 64 by 64 px, centred on its point, so it can reach up to 32 px past an
			// edge.
			icon.setBounds(x - 32, y - 32, x + 32, y + 32);
			icon.draw(canvas);
		}
	}
}
