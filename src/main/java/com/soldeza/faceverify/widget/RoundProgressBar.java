/*
 * Draws a grey ring with a coloured arc over it and drives the arc from a main-thread Handler.
 * progress is the only state onDraw reads, kept from 0 to 100. progressRunnable raises it one step
 * per tick and reports completion, and stopProgress cancels pending ticks without resetting the
 * progress.
 */
package com.soldeza.faceverify.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import listener.VerifyResultCallback;

/**
 * The progress ring around the scan frame. Once progressRunnable is posted, the ring fills in
 * 100 steps of timeout/100 ms and then calls roundProgressBarCallback.onComplete() once.
 */
public class RoundProgressBar extends View {
    public VerifyResultCallback roundProgressBarCallback;
    /**
     * Total duration in ms; the default of 8000 gives a tick every 80 ms.
     */
    public int timeout = 8000;
    public Handler handler = new Handler(Looper.getMainLooper());

    private int progress = 0;
    private boolean running = false;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * The first run (posted without delay) only schedules; each later run adds one step, so the
     * ring is full, and the callback fires, timeout ms after the first post.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                setProgress(progress + 1);
            }
            running = true;
            if (progress < 100) {
                // Math.max keeps the delay at 1 ms or more; a timeout of 50 would otherwise give
                // 50 / 100 = 0.
                handler.postDelayed(this, Math.max(1, timeout / 100));
            } else {
                // progress stays at 100 afterwards, so posting the runnable again calls onComplete
                // at once unless setProgress has lowered it first.
                running = false;
                if (roundProgressBarCallback != null) {
                    roundProgressBarCallback.onComplete();
                }
            }
        }
    };

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.BLUE);
    }

    public void setGradientColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void stopProgress() {
        // progress is kept, so a new post resumes from that point. The first run after the new
        // post adds no step, because running is false.
        handler.removeCallbacks(progressRunnable);
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The ring sits in a centred square inset by half the stroke width, so the stroke is not
        // clipped at the view's edges.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, ringPaint);
        // -90 starts the arc at the top, and each step adds 3.6 degrees, e.g. progress 25 sweeps
        // 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
