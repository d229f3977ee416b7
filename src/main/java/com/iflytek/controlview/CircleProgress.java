/*
 * Draws a ring track and, from the top clockwise, an arc for the played share. start shows a given
 * percent and schedules refreshTask every 100 ms; the task pulls position and length from the
 * provider, recomputes percent, redraws and reposts itself while running is set. reset clears
 * running and the pending task. Detaching from the window removes the task, and attaching posts it
 * again if the ring is still running.
 */
package com.iflytek.controlview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * A progress ring. Once started it asks its ProgressProvider for the position and length (in
 * milliseconds) about ten times a second and draws the played part, until reset.
 */
public class CircleProgress extends View {

    public interface ProgressProvider {
        int getCurProgressInMilli();

        int getMaxProgressInMilli();
    }

    /**
     * Milliseconds between polls; 100 ms gives the ten updates a second.
     */
    private static final long REFRESH_INTERVAL = 100;

    private ProgressProvider provider;
    private int percent;
    private boolean running;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // A task that was already queued when reset ran stops here instead of reposting.
            if (!running) {
                return;
            }
            updatePercent();
            invalidate();
            postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public CircleProgress(Context context) {
        super(context);
        init();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A 2.5 dp stroke, e.g. 5 px at density 2; both paints share it so the arc lies exactly
        // over the track.
        float stroke = 2.5f * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.ui_circle_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.ui_circle_progress));
    }

    public void setProvider(ProgressProvider provider) {
        this.provider = provider;
    }

    /** Shows percent (0-100) and starts following the provider. */
    public void start(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        running = true;
        // Removing first keeps a single pending task when start is called again.
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, REFRESH_INTERVAL);
        invalidate();
    }

    /** Stops following the provider and clears the ring. */
    public void reset() {
        running = false;
        removeCallbacks(refreshTask);
        percent = 0;
        invalidate();
    }

    private void updatePercent() {
        if (provider == null) {
            return;
        }
        int max = provider.getMaxProgressInMilli();
        // A length of 0 or less leaves the last percent unchanged and avoids dividing by zero.
        if (max > 0) {
            // long keeps cur * 100 from overflowing int; e.g. cur 45000, max 180000 gives 25.
            // Negative positions count as 0 and overruns clamp to 100.
            long cur = Math.max(0, provider.getCurProgressInMilli());
            percent = (int) Math.min(100, cur * 100 / max);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling while off-screen; running stays set so onAttachedToWindow can resume it.
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the path, so insetting by half the stroke keeps the whole ring
        // inside the padded area.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
                getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        if (percent > 0) {
            // -90 degrees starts at twelve o'clock; e.g. 25 percent sweeps 90 degrees clockwise.
            canvas.drawArc(oval, -90, 360f * percent / 100, false, progressPaint);
        }
    }
}
