/*
 * Holds the two listener slots and three protected dispatch methods. A subclass forwards its inner
 * widget's events through them; each call passes this view as the parent and does nothing while
 * its listener is unset. setAdapter and setSelection are left to the subclass.
 */
package com.iflytek.controlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A view that shows the items of an adapter, one of them selected, and reports item clicks and
 * selection changes to its listeners.
 */
public abstract class SelectableAdapterView<T extends Adapter> extends FrameLayout {

    /**
     * Separate from AdapterView's listeners, since the parent passed is this FrameLayout, not an
     * AdapterView.
     */
    public interface OnItemClickListener {
        void onItemClick(SelectableAdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(SelectableAdapterView<?> parent);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemSelectedListener onItemSelectedListener;

    public SelectableAdapterView(Context context) {
        super(context);
    }

    public SelectableAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setAdapter(T adapter);

    /** Selects the item at position. */
    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; null stops click reports.
        onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Called by the subclass when its inner widget reports a click; view, position and id are
     * passed on unchanged.
     */
    protected void performItemClick(View view, int position, long id) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, id);
        }
    }

    protected void dispatchItemSelected(View view, int position, long id) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, view, position, id);
        }
    }

    protected void dispatchNothingSelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onNothingSelected(this);
        }
    }
}
