package com.iflytek.controlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * A horizontal, centre-locked gallery. The items are laid out by a Gallery inside, so item views
 * take Gallery.LayoutParams; clicks and selection changes are reported with this view as parent.
 * The selection is reported after layout, the initial setSelection included.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends SelectableAdapterView<SpinnerAdapter> {

    private Gallery gallery;

    public MyGallery(Context context) {
        super(context);
        init(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gallery = new Gallery(context);
        addView(gallery, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performItemClick(view, position, id);
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dispatchItemSelected(view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                dispatchNothingSelected();
            }
        });
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        gallery.setAdapter(adapter);
    }

    @Override
    public void setSelection(int position) {
        gallery.setSelection(position);
    }

    /** Space between items in pixels. */
    public void setSpacing(int spacing) {
        gallery.setSpacing(spacing);
    }
}
