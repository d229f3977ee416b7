package com.iflytek.controlview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports its size changes, telling whether the soft keyboard is shown:
 * the layout counts as squeezed by the keyboard when it is more than a quarter shorter than the
 * tallest height it has had.
 */
public class ResizeLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        /** offset is oldHeight - height (positive when the layout got shorter). */
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight, int offset, boolean keyboardShown);
    }

    private OnSizeChangedListener listener;
    private int maxHeight;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // A new width (rotation) starts the height measure again.
            maxHeight = 0;
        }
        maxHeight = Math.max(maxHeight, h);
        if (listener != null && oldh != 0) {
            boolean keyboardShown = maxHeight - h > maxHeight / 4;
            listener.onSizeChanged(w, h, oldw, oldh, oldh - h, keyboardShown);
        }
    }
}
