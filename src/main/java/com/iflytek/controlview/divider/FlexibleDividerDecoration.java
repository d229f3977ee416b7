package com.iflytek.controlview.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list dividers: each item gets the divider drawable its provider returns for the
 * item's position, drawn in the space set aside after the item.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Gives the divider drawable after the item at position; null draws none. */
    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    protected final DrawableProvider drawableProvider;

    protected FlexibleDividerDecoration(DrawableProvider drawableProvider) {
        this.drawableProvider = drawableProvider;
    }

    protected Drawable dividerAt(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || drawableProvider == null) {
            return null;
        }
        return drawableProvider.drawableProvider(position, parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerAt(child, parent);
            if (divider != null) {
                divider.setBounds(getDividerBounds(child, divider));
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = dividerAt(view, parent);
        setItemOffsets(outRect, divider == null ? 0 : dividerSize(divider));
    }

    /** Thickness of the divider: its intrinsic size, at least 1 pixel. */
    protected abstract int dividerSize(Drawable divider);

    protected abstract Rect getDividerBounds(View child, Drawable divider);

    protected abstract void setItemOffsets(Rect outRect, int size);
}
