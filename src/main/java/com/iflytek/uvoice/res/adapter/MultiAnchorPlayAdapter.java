/*
 * Displays a work's text portions as a dialogue-style list whose rows alternate between a left and
 * a right layout. Each row shows the portion text and the avatar and name of the speaker whose
 * number matches the portion's. One selected row is drawn in a highlight colour. The RecyclerView
 * callbacks delegate to createAnchorHolder and bindAnchorHolder. setData replaces both lists and
 * setSelectedPosition moves the highlight, and each of them rebinds every row.
 */
package com.iflytek.uvoice.res.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.SpeakerSimple;
import com.iflytek.domain.bean.WorksTextPortion;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.UVoiceApplication;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.Iterator;
import java.util.List;

public class MultiAnchorPlayAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WorksTextPortion> portions;
    private LayoutInflater inflater;
    private List<SpeakerSimple> speakers;

    /**
     * -1 means no row is highlighted, because adapter positions start at 0.
     */
    private int selectedPosition = -1;

    public MultiAnchorPlayAdapter(Context context, List<WorksTextPortion> portions, List<SpeakerSimple> speakers) {
        this.context = context;
        this.portions = portions;
        this.speakers = speakers;

        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Does a linear search and returns the first speaker whose speaker_no equals the portion's, so
     * with duplicate numbers the earliest entry wins. It returns null when the speaker list or the
     * portion is null, when the portion's speaker_no is empty, or when nothing matches.
     */
    private SpeakerSimple findSpeaker(WorksTextPortion portion) {
        SpeakerSimple ret = null;
        if (speakers != null && portion != null && StringUtil.isNotEmpty(portion.speaker_no)) {
            Iterator<SpeakerSimple> iterator = speakers.iterator();

            while (iterator.hasNext()) {
                SpeakerSimple speaker = iterator.next();
                // The comparison is called on the portion's number, which the guard above proved
                // non-empty, so a speaker with a null speaker_no just fails to match.
                if (portion.speaker_no.equals(speaker.speaker_no)) {
                    ret = speaker;
                    break;
                }
            }
        }
        return ret;
    }

    public class AnchorHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView headerImg;
        public TextView nameText;
        public TextView contentText;

        public AnchorHolder(View itemView) {
            super(itemView);

            headerImg = (SimpleDraweeView) itemView.findViewById(R.id.anchor_header);
            nameText = (TextView) itemView.findViewById(R.id.anchor_name);
            contentText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * viewType comes from getItemViewType, where 1 selects the left layout and 2 the right one.
     */
    public AnchorHolder createAnchorHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 1:
                //left
                itemView = inflater.inflate(R.layout.works_play_leftanchor, parent, false);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.works_play_rightanchor, parent, false);
                break;
            // Any other type also falls back to the left layout.
            default:
                itemView = inflater.inflate(R.layout.works_play_leftanchor, parent, false);
                break;
        }

        return new AnchorHolder(itemView);
    }

    /**
     * Rebinds all rows only when the position really changes, so repeating the same value costs
     * nothing. Passing -1 clears the highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * A recycled holder keeps whatever it showed before, so each field is set on every path. When
     * no speaker matches, the default avatar and an empty name overwrite the previous row's
     * values.
     */
    public void bindAnchorHolder(AnchorHolder holder, int position) {
        WorksTextPortion portion = portions.get(position);
        if (portion != null) {
            holder.contentText.setText(portion.getDisplayText_content());

            SpeakerSimple speaker = findSpeaker(portion);
            if (speaker != null) {
                if (StringUtil.isNotEmpty(speaker.img_url)) {
                    ImageLoader.load(holder.headerImg, speaker.img_url);
                } else {
                    holder.headerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.auther_img));
                }
                holder.nameText.setText(speaker.speaker_name);
            } else {
                holder.headerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.auther_img));
                holder.nameText.setText("");
            }
        }

        // The colour is chosen even when the portion is null, so every bound row gets either the
        // highlight colour or the normal colour.
        if (selectedPosition == position) {
            holder.contentText.setTextColor(UVoiceApplication.getInstance().getResources().getColor(R.color.pay_tips_color));
        } else {
            holder.contentText.setTextColor(UVoiceApplication.getInstance().getResources().getColor(R.color.client_title_color));
        }
    }

    /**
     * Both lists are replaced together, so the speaker lookup for the new portions uses the new
     * speakers.
     */
    public void setData(List<WorksTextPortion> portions, List<SpeakerSimple> speakers) {
        this.portions = portions;
        this.speakers = speakers;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return portions != null ? portions.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions use the left layout (type 1) and odd ones the right layout (type 2). For
        // example, positions 0 and 2 sit on the left and 1 and 3 on the right.
        if (position % 2 == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnchorHolder((AnchorHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnchorHolder(parent, viewType);
    }
}
