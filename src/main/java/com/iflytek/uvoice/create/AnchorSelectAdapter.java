/*
 * Binds a list of BgMusic-like speaker rows, each Speaker, to a RecyclerView and passes each row's
 * play, select and detail taps to one AdapterListener, together with the speaker and the position
 * it was bound at. A row's play icon depends on two pieces of state that the setters only store:
 * playingIndex and playItem, which PlayerHelper checks against the shared player. A caller
 * therefore sets both and then notifies the adapter for the icons to change.
 */
package com.iflytek.uvoice.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.StringUtil;
import com.iflytek.musicplayer.PlayList;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.iflytek.uvoice.speaker.Speaker;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

/**
 * Speakers to choose from: poster, name and description, a play button for the sample, and a
 * select button. Tapping the row opens the speaker's detail. The playing row is the one at
 * playingIndex while playItem is what the shared player plays.
 */
public class AnchorSelectAdapter extends RecyclerView.Adapter<AnchorSelectAdapter.AnchorHolder> {

    /**
     * Receives the row taps; a null listener makes every tap do nothing.
     */
    public interface AdapterListener {
        void onPlayClick(Speaker anchor, int position);

        void onSelectClick(Speaker anchor, int position);

        void onDetailClick(Speaker anchor, int position);
    }

    private Context context;
    private ArrayList<Speaker> anchors;
    private AdapterListener listener;
    /**
     * -1 matches no row, so no pause icon shows until a position is set.
     */
    private int playingIndex = -1;
    /**
     * PlayerHelper.isPlaying compares this with the player's current play list by identity, so
     * another PlayList object with the same content does not count as playing.
     */
    private PlayList playItem;

    public AnchorSelectAdapter(Context context, ArrayList<Speaker> anchors, AdapterListener listener) {
        this.context = context;
        this.anchors = anchors;
        this.listener = listener;
    }

    /** No refresh happens here; the caller notifies. */
    public void setPlayingIndex(int index) {
        playingIndex = index;
    }

    /** No refresh happens here; the caller notifies. */
    public void setPlayItem(PlayList item) {
        playItem = item;
    }

    static class AnchorHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView header;
        View lock;
        TextView name;
        TextView desc;
        ImageView play;
        View select;

        AnchorHolder(View itemView) {
            super(itemView);
            header = (SimpleDraweeView) itemView.findViewById(R.id.header_img);
            lock = itemView.findViewById(R.id.iv_lock);
            name = (TextView) itemView.findViewById(R.id.name);
            desc = (TextView) itemView.findViewById(R.id.desc);
            play = (ImageView) itemView.findViewById(R.id.play);
            select = itemView.findViewById(R.id.select);
        }
    }

    @Override
    public AnchorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnchorHolder(LayoutInflater.from(context).inflate(R.layout.anchor_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AnchorHolder holder, final int position) {
        // A null entry leaves the recycled holder exactly as it was last bound, its click
        // listeners included.
        final Speaker anchor = anchors.get(position);
        if (anchor == null) {
            return;
        }
        if (StringUtil.isNotEmpty(anchor.imgUrl)) {
            ImageLoader.load(holder.header, anchor.imgUrl);
        } else {
            holder.header.setImageResource(R.drawable.auther_img);
        }
        // The lock mark follows Speaker.isVirtualAnchorGuideNeeded alone; it does not stop any of
        // the three taps.
        holder.lock.setVisibility(anchor.isVirtualAnchorGuideNeeded() ? View.VISIBLE : View.GONE);
        holder.name.setText(anchor.speakerName);
        // When the description is empty, the specialty is shown in its place.
        holder.desc.setText(StringUtil.isNotEmpty(anchor.speakerDesc) ? anchor.speakerDesc : anchor.speakerSpecialty);
        holder.play.setImageResource(isPlaying(position) ? R.drawable.list_play_pause : R.drawable.list_play_start_sel);
        // INVISIBLE keeps the button's space, so rows line up whether or not the speaker has a
        // sample; the click listener below is set even on a hidden button.
        holder.play.setVisibility(StringUtil.isNotEmpty(anchor.audioUrl) ? View.VISIBLE : View.INVISIBLE);
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed is the one captured when this row was bound.
                    listener.onPlayClick(anchor, position);
                }
            }
        });
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectClick(anchor, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(anchor, position);
                }
            }
        });
    }

    private boolean isPlaying(int position) {
        // Both conditions are needed: with playingIndex 2 and the player paused, row 2 shows the
        // start icon; with the player playing playItem, only row 2 shows the pause icon.
        return position == playingIndex && PlayerHelper.isPlaying(playItem);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return anchors != null ? anchors.size() : 0;
    }
}
