/*
 * Draws a terminal cap and a body outline, then a fill rectangle whose top follows the stored
 * level; setCharging clamps the level to 0..100 and picks the fill color.
 */
package velvano.fastcharging.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery filled from the bottom to its level, green while charging and orange otherwise.
 */
public class MyBatteryGraph extends View {

	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int level;

	public MyBatteryGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		outlinePaint.setColor(Color.DKGRAY);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(4);
	}

	public void setCharging(boolean charging, int level) {
		this.level = Math.max(0, Math.min(100, level));
		fillPaint.setColor(charging ? Color.rgb(67, 160, 71) : Color.rgb(251, 140, 0));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), cap = h / 10;
		canvas.drawRect(w / 3, 2, w * 2 / 3, cap, outlinePaint);
		canvas.drawRect(2, cap, w - 2, h - 2, outlinePaint);
		// For h = 100 the cap ends at 10; level 50 puts the top at 98 − 88 × 0.5 = 54, and the
		// fill runs from 58 to 94, inset 4 pixels inside the outline.
		float top = h - 2 - (h - 2 - cap) * level / 100f;
		canvas.drawRect(6, top + 4, w - 6, h - 6, fillPaint);
	}
}
