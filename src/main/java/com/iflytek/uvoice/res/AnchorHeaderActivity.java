/*
 * Shows a horizontal gallery of the speakers passed in the "speakers" intent extra and moves the
 * highlighted item to whichever one the user taps. onCreate hands the list and a starting
 * selection of 1 to the adapter. onItemClick stores the tapped position and passes it to the
 * adapter 200 ms later through the inherited handler.
 */
package com.iflytek.uvoice.res;

import android.os.Bundle;
import android.view.View;

import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.controlview.SelectableAdapterView;
import com.iflytek.controlview.MyGallery;
import com.iflytek.uvoice.res.adapter.VirtualAnchorGalleryAdapter;
import com.iflytek.uvoice.speaker.Speaker;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

public class AnchorHeaderActivity extends AnimationActivity implements
        SelectableAdapterView.OnItemClickListener {

    private MyGallery gallery;
    private VirtualAnchorGalleryAdapter adapter;
    /**
     * Highlighted gallery index. It starts at 1 and then holds the most recent tap.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.anchorheader_layout);
        gallery = (MyGallery) findViewById(R.id.viewpager);

        selectedPosition = 1;

        @SuppressWarnings("unchecked")
        ArrayList<Speaker> speakers = (ArrayList<Speaker>) getIntent().getSerializableExtra("speakers");
        adapter = new VirtualAnchorGalleryAdapter(
                AnchorHeaderActivity.this, speakers, selectedPosition);
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(SelectableAdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // The runnable reads the field when it runs, not when it is posted. Taps on 3 and then 5
        // within 200 ms therefore both apply 5.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setSelectedPosition(selectedPosition);
            }
        },200);
    }
}
