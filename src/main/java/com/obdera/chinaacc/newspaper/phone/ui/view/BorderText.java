/*
 * Draws the text, then an outline over it in the current text colour.
 */
package com.obdera.chinaacc.newspaper.phone.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView framed by a border in its text colour.
 */
public class BorderText extends TextView {

	private final Paint borderPaint = new Paint();

	public BorderText(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		borderPaint.setColor(getCurrentTextColor());
		// A 2-pixel stroke is centred on its line, so the 1-pixel inset keeps it inside the view:
		// at x=1 it covers pixels 0 to 2.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
	}
}
