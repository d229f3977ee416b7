/* Stand-in for LrcView of lrcview_master, which cannot be had here: a view that shows lyric rows
 * and centres the row being sung, with only the members the app calls. */
package com.lg.lrcview_master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LrcView extends View {

    private final List<LrcRow> rows = new ArrayList<>();
    private int current = -1;
    private int scrollDuration = 500;
    private boolean touchAble = true;
    private boolean textSizeChangeSmooth;
    private float highlightSize;
    private float otherSize;
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Scroll offset in pixels while moving to a new row, animated towards 0. */
    private float scrollOffset;
    private long scrollStart;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(Color.WHITE);
        otherPaint.setColor(Color.GRAY);
        setTextSizeForHightLightLrc(18);
        setTextSizeForOtherLrc(16);
    }

    /** Time in ms the move to a new row takes. */
    public void setDurationForLRCScroll(int ms) {
        scrollDuration = Math.max(0, ms);
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setTextSizeChangeSmooth(boolean smooth) {
        textSizeChangeSmooth = smooth;
    }

    /** Text size of the current row, in sp. */
    public void setTextSizeForHightLightLrc(int sp) {
        highlightSize = sp(sp);
        highlightPaint.setTextSize(highlightSize);
        invalidate();
    }

    /** Text size of the other rows, in sp. */
    public void setTextSizeForOtherLrc(int sp) {
        otherSize = sp(sp);
        otherPaint.setTextSize(otherSize);
        invalidate();
    }

    public void setTextColorForHightLightLrc(int color) {
        highlightPaint.setColor(color);
        invalidate();
    }

    public void setTextColorForOtherLrc(int color) {
        otherPaint.setColor(color);
        invalidate();
    }

    public void setLrcRows(List<LrcRow> lrcRows) {
        rows.clear();
        if (lrcRows != null) {
            rows.addAll(lrcRows);
        }
        current = -1;
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Moves to the row sung at timeMs. scrollNow jumps without the scroll animation; fromUser
     * marks a seek made by the user.
     */
    public void seekTo(long timeMs, boolean scrollNow, boolean fromUser) {
        int row = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).time <= timeMs) {
                row = i;
            } else {
                break;
            }
        }
        if (row == current) {
            return;
        }
        if (!scrollNow && current >= 0 && row >= 0 && scrollDuration > 0) {
            scrollOffset = (row - current) * lineHeight();
            scrollStart = System.currentTimeMillis();
        } else {
            scrollOffset = 0;
        }
        current = row;
        invalidate();
    }

    private float lineHeight() {
        return Math.max(highlightSize, otherSize) * 1.8f;
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchAble && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows.isEmpty()) {
            return;
        }
        float offset = 0;
        if (scrollOffset != 0) {
            float done = (System.currentTimeMillis() - scrollStart) / (float) scrollDuration;
            if (done >= 1) {
                scrollOffset = 0;
            } else {
                offset = scrollOffset * (1 - done);
                postInvalidateOnAnimation();
            }
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f + offset;
        float line = lineHeight();
        int middle = Math.max(current, 0);
        for (int i = 0; i < rows.size(); i++) {
            float y = centerY + (i - middle) * line;
            if (y < -line || y > getHeight() + line) {
                continue;
            }
            String text = rows.get(i).content == null ? "" : rows.get(i).content;
            canvas.drawText(text, centerX, y, i == current ? highlightPaint : otherPaint);
        }
    }
}
