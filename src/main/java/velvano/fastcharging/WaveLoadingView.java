/*
 * Redraws on each invalidate: the water path is rebuilt from the current progress and clipped to
 * the circle, then the border and title are drawn on top; both setters only store a value and
 * invalidate.
 */
package velvano.fastcharging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with water and a title in its middle. The progress value is the empty part in
 * percent, measured from the top, so the water stands at 100 minus the value.
 */
public class WaveLoadingView extends View {

	private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path circle = new Path();
	private final Path water = new Path();
	private String centerTitle = "";
	private int progressValue = 100;

	public WaveLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		waterPaint.setColor(Color.rgb(67, 160, 71));
		borderPaint.setColor(Color.rgb(46, 125, 50));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(4);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTextSize(getResources().getDisplayMetrics().density * 32);
	}

	public void setCenterTitle(String title) {
		centerTitle = title;
		invalidate();
	}

	public void setProgressValue(int value) {
		progressValue = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The two-pixel inset leaves room for half of the 4-pixel border stroke.
		float r = Math.min(cx, cy) - 2;
		// For a 200 × 200 view, r = 98, and progress 30 puts the surface at 2 + 58.8 = 60.8, so
		// water fills the lower 70 percent of the diameter.
		float surface = cy - r + 2 * r * progressValue / 100f;
		water.reset();
		water.moveTo(cx - r, cy + r);
		// The loop's last x may stop short of the right edge; the lineTo after the loop closes the
		// gap.
		for (float x = cx - r; x <= cx + r; x += 4) {
			// A wave edge of two crests across the circle.
			water.lineTo(x, surface + (float) Math.sin(2 * Math.PI * (x - cx) / r) * r / 20);
		}
		water.lineTo(cx + r, cy + r);
		water.close();
		circle.reset();
		circle.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		// Values outside 0 to 100 aren't clamped; the clip keeps any water inside the circle.
		canvas.clipPath(circle);
		canvas.drawPath(water, waterPaint);
		canvas.restore();
		// Drawn after restore so the part of the stroke outside the circle isn't clipped away.
		canvas.drawCircle(cx, cy, r, borderPaint);
		// Ascent is negative, so subtracting half of ascent plus descent centers the text
		// vertically on cy.
		canvas.drawText(centerTitle, cx, cy - (titlePaint.ascent() + titlePaint.descent()) / 2, titlePaint);
	}
}
