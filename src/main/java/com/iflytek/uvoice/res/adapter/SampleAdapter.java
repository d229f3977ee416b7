/*
 * Lists works as rows with a title, up to as many coloured labels as the layout holds, a use
 * count, an avatar, a play button and a divider line. Each row's button reflects the shared player
 * service. It shows loading or progress only for the row at selectedPosition, and only while
 * playerItem is the service's current playlist. The host sets selectedPosition and playerItem and
 * then refreshes the rows, because neither setter does so. Row and button clicks are forwarded to
 * OnSampleClickListener together with the work and its index.
 */
package com.iflytek.uvoice.res.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.DensityUtils;
import com.iflytek.common.util.NumberFormatUtil;
import com.iflytek.common.util.ScreenUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.Label;
import com.iflytek.domain.bean.Works;
import com.iflytek.musicplayer.PlayList;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.helper.PlayButton;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.iflytek.uvoice.helper.ShapeFactory;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;
import java.util.List;

public class SampleAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, which getItemCount treats as an empty list. setWorks replaces it and refreshes
     * the rows.
     */
    private ArrayList<Works> works;
    private OnSampleClickListener listener;

    private ShapeFactory labelHelper;

    /**
     * -1 means no row tracks playback.
     */
    private int selectedPosition = -1;
    /**
     * The playlist started from this list. It is compared by identity with the player service's
     * current playlist to decide whether the selected row is really playing.
     */
    private PlayList playerItem;

    /**
     * Width in pixels applied to every row's divider line. It is the screen width minus 86dp,
     * computed once in the constructor.
     */
    private int itemWidth;

    /**
     * Receives the clicked work and its adapter position as captured at bind time.
     */
    public interface OnSampleClickListener {
        void onItemClick(Works item, int position);

        void onPlayClick(Works item, int position);
    }

    public static class SampleHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView headerImg;
        public View infoLayout;
        public TextView nameText;
        public TextView useTimesText;
        public PlayButton playButton;
        public LinearLayout labelLayout;
        public View line;

        public SampleHolder(View itemView, Context context) {
            super(itemView);

            headerImg = (SimpleDraweeView) itemView.findViewById(R.id.header_img);
            infoLayout = itemView.findViewById(R.id.info_layout);
            nameText = (TextView) itemView.findViewById(R.id.name);
            useTimesText = (TextView) itemView.findViewById(R.id.usetimes);
            playButton = (PlayButton) itemView.findViewById(R.id.play);
            // Sets the play button's content size to 40dp, converted to pixels for this context.
            playButton.setContentSize(DensityUtils.dip2px(40.0F, context));
            labelLayout = (LinearLayout) itemView.findViewById(R.id.label_layout);
            line = itemView.findViewById(R.id.line);
        }
    }

    public SampleAdapter(Context context, ArrayList<Works> works, OnSampleClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.works = works;
        this.listener = listener;

        this.labelHelper = new ShapeFactory(this.context);

        // For example, a 1080 px wide screen at density 3 gives 1080 - 258 = 822 px.
        itemWidth = ScreenUtil.getScreenWidth(context) - DensityUtils.dip2px(86.0F, context);
    }

    /**
     * Called on every bind because holders are recycled. Every path ends by setting progress,
     * loading or the start icon, so no state is left over from a previous row.
     */
    private void updatePlayButton(PlayButton button, int index) {
        if (button != null) {
            button.setPauseBgImg(R.drawable.list_play_pause);

            boolean needProgress = false;
            boolean needLoading = false;

            // Every other row, and the selected row when playerItem is null, falls through to the
            // plain start icon.
            if (index == selectedPosition && playerItem != null) {
                PlayerService playerService = PlayerHelper.getPlayerService();
                if (playerService != null) {
                    PlayList playList = playerService.getCurrentPlayList();

                    PlayerState.PlayStatus status = playerService.getPlayStatus();

                    // Identity check: if another list's playlist is now playing, this row shows
                    // the start icon even at the selected index.
                    if (playerItem == playList) {
                        // OPENING and PREPARE show loading, and PLAYING shows progress. Any other
                        // status, such as a paused one, leaves both flags false.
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
                button.setPlayStatusIcon(R.drawable.list_play_start);
            }

        }
    }

    /**
     * Shared by other list screens, which is why it is public and static. Returns without changing
     * anything when there are no labels. The caller hides the whole layout in that case.
     */
    public static void bindLabels(ArrayList<Label> labels, LinearLayout layout, ShapeFactory labelHelper) {
        if (labels == null || labels.isEmpty()) return;

        List<TextView> labelTvList = new ArrayList<>();
        // Every child is cast to TextView, so the layout must contain only TextViews. All of them
        // are hidden first, so views left over from a recycled row do not stay visible.
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView label = (TextView) layout.getChildAt(i);
            label.setVisibility(View.GONE);
            labelTvList.add(label);
        }

        int labelsSize = labels.size();
        // Shows min(labels, children) views in order. For example, 5 labels with 3 TextViews show
        // the first 3 labels, while 2 labels show 2 and leave the third view hidden.
        for (int i = 0; i < labelsSize && i < labelTvList.size(); i++) {
            Label label = labels.get(i);

            labelTvList.get(i).setVisibility(View.VISIBLE);
            labelTvList.get(i).setText(label.text);
            // setBackground needs API 16. Older versions get the helper's default colour as a flat
            // background instead of the label's own colour.
            if (Build.VERSION.SDK_INT >= 16) {
                labelTvList.get(i).setBackground(labelHelper.buildDrawable(label.rgb));
            } else {
                labelTvList.get(i).setBackgroundColor(Color.parseColor(labelHelper.getDefaultColor()));
            }
        }
    }

    public SampleHolder createSampleHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.sample_item_layout, parent, false);

        return new SampleHolder(itemView, context);
    }

    /**
     * Only stores the index, so the caller must trigger a rebind for the change to appear.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Like setSelectedPosition, this does not refresh rows by itself.
     */
    public void setPlayerItem(PlayList playerItem) {
        this.playerItem = playerItem;
    }

    /**
     * When the work at index is null, only the divider width is applied and the rest of the row
     * keeps its recycled content.
     */
    public void bindSampleHolder(SampleHolder holder, final int index) {
        if (holder != null) {
            final Works item = works.get(index);
            if (item != null) {
                String titleTxt;
                // For example, category "News" and work "Daily" give "[News] - Daily", and without
                // a category the title is just the work name.
                if (StringUtil.isNotEmpty(item.category_name)) {
                    titleTxt = String.format("[%1$s] - %2$s", item.category_name, item.works_name);
                } else {
                    titleTxt = item.works_name;
                }
                holder.nameText.setText(titleTxt);

                // Rows without labels hide the layout, because bindLabels does nothing for an
                // empty list.
                if (item.labelSize() > 0) {
                    holder.labelLayout.setVisibility(View.VISIBLE);
                    bindLabels(item.labels, holder.labelLayout, labelHelper);
                } else {
                    holder.labelLayout.setVisibility(View.GONE);
                }

                // The rounding parameters are read, changed for the branch and written back below,
                // because recycled rows may switch between the square and the circular style.
                RoundingParams roundingParams = holder.headerImg.getHierarchy().getRoundingParams();
                // A works_type of "2" gets a square image with the sample placeholder and a
                // transparent background. Any other value gets a round speaker avatar with the
                // author placeholder and background. Both branches write the same use-count text.
                if ("2".equals(item.works_type)) {
                    holder.useTimesText.setText(NumberFormatUtil.formatCount(item.used_times_int) + "次采用");

                    roundingParams.setRoundAsCircle(false);
                    holder.headerImg.getHierarchy().setPlaceholderImage(R.drawable.sample_item_placeholder_icon);
                    if (StringUtil.isNotEmpty(item.img_url)) {
                        ImageLoader.load(holder.headerImg, item.img_url);
                    } else {
                        holder.headerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.sample_item_placeholder_icon));
                    }

                    holder.headerImg.setBackgroundResource(R.drawable.transparent_background);

                } else {
                    holder.useTimesText.setText(NumberFormatUtil.formatCount(item.used_times_int) + "次采用");

                    roundingParams.setRoundAsCircle(true);
                    holder.headerImg.getHierarchy().setPlaceholderImage(R.drawable.auther_img);
                    if (StringUtil.isNotEmpty(item.speaker_img_url)) {
                        ImageLoader.load(holder.headerImg, item.speaker_img_url);
                    } else {
                        holder.headerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.auther_img));
                    }

                    holder.headerImg.setBackgroundResource(R.drawable.author_head_bg);
                }
                // Writes the changed rounding back so the hierarchy applies it.
                holder.headerImg.getHierarchy().setRoundingParams(roundingParams);

                // Runs after the image setup and derives the button state from selectedPosition,
                // playerItem and the player service.
                updatePlayButton(holder.playButton, index);

                // A new listener is set on each bind and replaces the one from the holder's
                // previous row. It captures this work and index.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(item, index);
                        }
                    }
                });

                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPlayClick(item, index);
                        }
                    }
                });
            }
            // Applied even when the work is null. The line's parent must be a RelativeLayout for
            // this cast to hold.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
            params.width = itemWidth;
            holder.line.setLayoutParams(params);
        }
    }


    /**
     * Replaces the list reference and rebinds all rows. selectedPosition and playerItem are left
     * unchanged.
     */
    public void setWorks(ArrayList<Works> works) {
        this.works = works;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return works != null ? works.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSampleHolder((SampleHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSampleHolder(parent, viewType);
    }
}
