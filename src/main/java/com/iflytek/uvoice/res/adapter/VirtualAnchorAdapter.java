/*
 * Binds speaker rows and, as a FlexibleDividerDecoration.DrawableProvider, picks a divider for
 * each row. A row's play button shows loading or progress only at selectedPosition, and only while
 * playerItem is the player service's current playlist. Otherwise it shows the start icon. The host
 * sets those two values and then triggers a rebind, because the setters do not refresh. Clicks go
 * to OnAnchorClickListener with the speaker and its bound index.
 */
package com.iflytek.uvoice.res.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.DensityUtils;
import com.iflytek.common.util.NumberFormatUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.controlview.divider.FlexibleDividerDecoration;
import com.iflytek.domain.bean.Label;
import com.iflytek.musicplayer.PlayList;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.helper.PlayButton;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.iflytek.uvoice.helper.ShapeFactory;
import com.iflytek.uvoice.speaker.Speaker;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

/**
 * Lists speakers with one label, a use count, a specialty and a lock icon. When showPlayButton is
 * true, rows also get a play button that follows the shared player service.
 */
public class VirtualAnchorAdapter extends RecyclerView.Adapter implements FlexibleDividerDecoration.DrawableProvider {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Speaker> anchors;
    private OnAnchorClickListener listener;

    /**
     * Not set in the constructor. It is created on the first bind of a row that has labels and
     * reused afterwards.
     */
    private ShapeFactory labelHelper;

    /**
     * Decides whether rows show and wire the play button; false hides it.
     */
    private boolean showPlayButton = true;
    /**
     * -1 means no row tracks playback.
     */
    private int selectedPosition = -1;
    /**
     * Compared by identity with the player service's current playlist, not by content.
     */
    private PlayList playerItem;

    public interface OnAnchorClickListener {
        void onItemClick(Speaker item, int position);

        void onPlayClick(Speaker item, int position);
    }

    public class VirtualAnchorHolder extends RecyclerView.ViewHolder {

        public View line;
        public SimpleDraweeView headerImg;
        public TextView labelText;
        public TextView nameText;
        public TextView useTimesText;
        public TextView descText;
        public PlayButton playButton;
        public View lockIcon;

        public VirtualAnchorHolder(View itemView, Context context) {
            super(itemView);

            line = itemView.findViewById(R.id.line);

            headerImg = (SimpleDraweeView) itemView.findViewById(R.id.header_img);
            labelText = (TextView) itemView.findViewById(R.id.header_label);
            nameText = (TextView) itemView.findViewById(R.id.name);
            useTimesText = (TextView) itemView.findViewById(R.id.usetimes);
            descText = (TextView) itemView.findViewById(R.id.desc);
            playButton = (PlayButton) itemView.findViewById(R.id.play);
            playButton.setContentSize(DensityUtils.dip2px(40.0F, context));
            lockIcon = itemView.findViewById(R.id.iv_lock);
        }
    }

    /**
     * showPlayButton is fixed for the adapter's lifetime, since no setter changes it.
     */
    public VirtualAnchorAdapter(Context context, ArrayList<Speaker> anchors, OnAnchorClickListener listener, boolean showPlayButton) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.anchors = anchors;
        this.listener = listener;

        this.showPlayButton = showPlayButton;
    }

    /**
     * Called on every bind of a row with a play button. Every path leaves the button in exactly
     * one of the progress, loading or start states, which clears any state from a recycled row.
     */
    private void updatePlayButton(PlayButton button, int index) {
        if (button != null) {
            button.setPauseBgImg(R.drawable.list_play_pause);

            boolean needProgress = false;
            boolean needLoading = false;

            // Only the selected row with a known playlist asks the service, and a null service
            // leaves the start icon.
            if (index == selectedPosition && playerItem != null) {
                PlayerService playerService = PlayerHelper.getPlayerService();
                if (playerService != null) {
                    PlayList playList = playerService.getCurrentPlayList();

                    PlayerState.PlayStatus status = playerService.getPlayStatus();

                    // OPENING and PREPARE mean loading, and PLAYING means progress. Other
                    // statuses, or another list's playlist being current, leave the start icon.
                    if (playerItem == playList) {
                        if (status == PlayerState.PlayStatus.OPENING || status == PlayerState.PlayStatus.PREPARE) {
                            needLoading = true;
                        } else if (status == PlayerState.PlayStatus.PLAYING) {
                            needProgress = true;
                        }
                    }
                }
            }

            if (needProgress) {
                button.showProgress(PlayerHelper.getPlayerService().getProgress());
            } else if (needLoading) {
                button.showLoading();
            } else {
                // Uses this list's own start icon, while the pause background matches the other
                // lists.
                button.setPlayStatusIcon(R.drawable.anchor_list_play_start);
            }

        }
    }

    /**
     * setBackground needs API 16; older versions get a flat default colour. An empty label text
     * clears the view's text.
     */
    public static void bindLabel(ShapeFactory labelHelper, Label label, TextView labelText) {
        if (Build.VERSION.SDK_INT >= 16) {
            labelText.setBackground(labelHelper.buildDrawable(label.rgb));
        } else {
            labelText.setBackgroundColor(Color.parseColor(labelHelper.getDefaultColor()));
        }
        if (StringUtil.isNotEmpty(label.text)) {
            labelText.setText(label.text);
        } else {
            labelText.setText("");
        }
    }

    /**
     * Every row except the last gets the editor divider, and the last gets the default one. For
     * example, with 5 rows, sections 0 to 3 use the editor divider and section 4 the default.
     */
    @Override
    public Drawable drawableProvider(int section, RecyclerView parent) {
        if (section < getItemCount() - 1) {
            return context.getResources().getDrawable(R.drawable.editor_list_divider);
        }
        return context.getResources().getDrawable(R.drawable.def_list_divider);
    }

    /**
     * Ignores viewType, because every row uses the same layout.
     */
    public VirtualAnchorHolder createVirtualAnchorHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.virtualanchor_item_layout, parent, false);

        return new VirtualAnchorHolder(itemView, context);
    }

    /**
     * Only stores the index, so the caller must rebind rows for the change to appear.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setPlayerItem(PlayList playerItem) {
        this.playerItem = playerItem;
    }

    /**
     * When the speaker at index is null, the recycled holder's previous content is left as it was.
     */
    public void bindVirtualAnchorHolder(VirtualAnchorHolder holder, final int index) {
        if (holder != null) {
            final Speaker item = anchors.get(index);
            if (item != null) {
                if (StringUtil.isNotEmpty(item.imgUrl)) {
                    ImageLoader.load(holder.headerImg, item.imgUrl);
                } else {
                    holder.headerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.auther_img));
                }

                // Only the first label is shown, even if the speaker has several.
                if (item.labels != null && item.labels.size() > 0) {
                    holder.labelText.setVisibility(View.VISIBLE);
                    if (labelHelper == null) {
                        labelHelper = new ShapeFactory(context);
                    }
                    bindLabel(labelHelper, item.labels.get(0), holder.labelText);
                } else {
                    holder.labelText.setVisibility(View.GONE);
                }

                holder.nameText.setText(item.speakerName);

                // With a language, the line shows the language, a separator and the formatted play
                // count. Without one, only the count text is shown.
                if (StringUtil.isNotEmpty(item.speakerLanguage)) {
                    holder.useTimesText.setText(String.format("%1$s | 点播%2$s次",
                            item.speakerLanguage, NumberFormatUtil.formatCount(item.usedTimes)));
                } else {
                    holder.useTimesText.setText(String.format("点播%s次", NumberFormatUtil.formatCount(item.usedTimes)));
                }

                // The description view is hidden when the specialty is empty, so a recycled row
                // does not show stale text.
                if (StringUtil.isNotEmpty(item.speakerSpecialty)) {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(item.speakerSpecialty);
                } else {
                    holder.descText.setVisibility(View.GONE);
                }

                // showPlayButton is fixed per adapter, so a hidden button never needs to be made
                // visible again.
                if (showPlayButton) {
                    updatePlayButton(holder.playButton, index);

                    holder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPlayClick(item, index);
                            }
                        }
                    });
                } else {
                    //隐藏下面的点击播放按钮
                    holder.playButton.setVisibility(View.GONE);
                }


                // Replaced on each bind, so a recycled view reports the speaker and index it was
                // last bound to.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(item, index);
                        }
                    }
                });

                // The lock icon's visibility is set on both branches, which keeps recycled rows
                // consistent.
                if (item.isVirtualAnchorGuideNeeded()) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces the list and rebinds all rows. selectedPosition and playerItem are kept.
     */
    public void setAnchors(ArrayList<Speaker> anchors) {
        this.anchors = anchors;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. drawableProvider also relies on this count to find the last
        // row.
        return anchors != null ? anchors.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVirtualAnchorHolder((VirtualAnchorHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVirtualAnchorHolder(parent, viewType);
    }
}
