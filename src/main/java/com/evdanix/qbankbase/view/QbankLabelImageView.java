/*
 * Draws the view's contentDescription as white 13 sp text centred over its image, so an icon shows
 * its word; with no description only the image is drawn.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Placeholder art of the answer screen's icons: the image with its word (contentDescription) over it. */
public class QbankLabelImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QbankLabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Multiplying by scaledDensity turns 13 sp into pixels and follows the user's font-size
        // setting.
        paint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // ascent is negative, so the baseline is set (descent + ascent) / 2 below the middle.
            // For example, with ascent -12 and descent 3, the baseline is 4.5 px below centre,
            // which centres the glyphs vertically.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
