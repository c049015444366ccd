/*
 * Stand-in for the circle progress widget com.genius.circle.CircleProgress (no served artifact):
 * a ring drawn to mainProgress / maxProgress in the paint colour. Only the members the app calls.
 */
package com.genius.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int maxProgress = 100;
	private int mainProgress;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		paint.setColor(0xFF3399FF);
	}

	public void setmMaxProgress(int max) {
		maxProgress = max;
		invalidate();
	}

	public void setMainProgress(int progress) {
		mainProgress = progress;
		invalidate();
	}

	public void setPaintColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF box = new RectF(8, 8, getWidth() - 8, getHeight() - 8);
		canvas.drawArc(box, -90, 360f * mainProgress / Math.max(1, maxProgress), false, paint);
	}
}
