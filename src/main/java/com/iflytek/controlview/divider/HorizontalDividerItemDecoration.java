/*
 * Draws a horizontal line under each RecyclerView item and reserves room for it by overriding
 * three hooks of FlexibleDividerDecoration: dividerSize gives the line height, getDividerBounds
 * places the drawable under the child, and setItemOffsets adds that height below the item. The
 * Builder only holds the DrawableProvider; the Context it takes is not kept.
 */
package com.iflytek.controlview.divider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal dividers below each item, as wide as the item.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder.provider);
    }

    @Override
    protected int dividerSize(Drawable divider) {
        // Never less than 1 pixel, so a drawable whose intrinsic height is -1 or 0 still gets a
        // visible line.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    protected Rect getDividerBounds(View child, Drawable divider) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Starts below the bottom margin and follows translationY, so the line moves with an
        // animated item; e.g. bottom 200, margin 8 and translation 4.6 give top 213.
        int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
        return new Rect(child.getLeft(), top, child.getRight(), top + dividerSize(divider));
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        // Only the bottom edge gets space, matching where getDividerBounds draws.
        outRect.set(0, 0, 0, size);
    }

    public static class Builder {
        private DrawableProvider provider;

        public Builder(Context context) {
        }

        /** Sets the provider of each item's divider drawable. */
        public Builder drawableProvider(DrawableProvider provider) {
            this.provider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
