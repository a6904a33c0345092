// Stand-in for DotProgressBar (not served by any registry here): a row of dots, one of them
// larger, the larger one moving along the row while the view is shown.
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws five white dots spaced evenly across the view, with the one at index active half again
 * larger, and while shown advances active every 200 ms.
 */
public class DotProgressBar extends View {
    private static final int DOTS = 5;
    private static final long STEP_MS = 200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int active;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            active = (active + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public DotProgressBar(Context context) {
        this(context, null);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) DOTS;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            canvas.drawCircle(cell * (i + 0.5f), getHeight() / 2f, i == active ? radius * 1.5f : radius, paint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(step);
        if (isShown()) postDelayed(step, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
