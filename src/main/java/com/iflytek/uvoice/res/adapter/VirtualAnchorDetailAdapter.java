/*
 * Builds the RecyclerView rows of a speaker detail page. The rows are a header with a gallery of
 * all speakers and the current speaker's name, label, language and play button, then titled
 * sections for the introduction, for prices (only when speakerType is 1) and for works samples.
 * getItemCount and getItemViewType derive a fixed row layout from speakerType and the price count,
 * and the bind methods map positions back into the price and works lists with the same offsets.
 * Picking a speaker in the gallery runs selectAlbum, which swaps currentAlbum, clears worksList
 * and rebinds. After 100 ms it moves the gallery highlight and calls
 * DetailActionListener.onAlbumChanged. New works arrive only through setWorksList.
 */
package com.iflytek.uvoice.res.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.util.DensityUtils;
import com.iflytek.common.util.NumberFormatUtil;
import com.iflytek.common.util.ScreenUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.controlview.MyGallery;
import com.iflytek.controlview.SelectableAdapterView;
import com.iflytek.domain.bean.SpeakerPrice;
import com.iflytek.domain.bean.Works;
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

public class VirtualAnchorDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<Speaker> albumList;
	private ArrayList<Works> worksList;

	/**
	 * Adapter row of the item being played, or -1 for none; a row shows live state only when it
	 * matches and playList is also the player's current list.
	 */
	private int playingPosition = -1;
	private PlayList playList;

	private Speaker currentAlbum;

	private LayoutInflater inflater;
	private Context context;
	private DetailActionListener listener;
	private ShapeFactory labelHelper;

	private int selectedIndex;
	private VirtualAnchorGalleryAdapter galleryAdapter;
	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * builds the adapter; message 12 is the delayed album-change notice posted by selectAlbum.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:
				// Runs 100 ms after the last selectAlbum, so the gallery is resized and the
				// listener hears only the final speaker when several selections come in quickly.
				galleryAdapter.setSelectedPosition(selectedIndex);
				if (listener != null) {
					listener.onAlbumChanged(currentAlbum, selectedIndex);
				}
				break;

			}
		}
	};

	public VirtualAnchorDetailAdapter(Context context, ArrayList<Speaker> albumList,
			ArrayList<Works> worksList, int selectedIndex, Speaker currentAlbum,
			DetailActionListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.albumList = albumList;
		this.worksList = worksList;
		this.selectedIndex = selectedIndex;
		this.currentAlbum = currentAlbum;
		this.listener = listener;

		labelHelper = new ShapeFactory(this.context);
	}

	/**
	 * Picks one of three looks for a play button: progress while PLAYING, a loading state while
	 * OPENING or PREPARE, and otherwise the start icon.
	 */
	private void updatePlayButton(PlayButton playButton, int position) {
		boolean isPlaying = false;
		boolean showLoading = false;

		if (playButton != null) {
			playButton.setPauseBgImg(R.drawable.list_play_pause);

			if (position == playingPosition && playList != null) {
				PlayerService player = PlayerHelper.getPlayerService();
				PlayList currentPlayList = null;
				PlayerState.PlayStatus status = null;
				if (player != null) {
					currentPlayList = player.getCurrentPlayList();
					status = player.getPlayStatus();
				}
				// Compares by reference: a list that holds the same items but is not the player's
				// current list object counts as not playing.
				if (playList == currentPlayList) {
					if (status == PlayerState.PlayStatus.OPENING || status == PlayerState.PlayStatus.PREPARE) {
						showLoading = true;
					} else if (status == PlayerState.PlayStatus.PLAYING) {
						isPlaying = true;
					}
				}
			}
			if (isPlaying) {
				playButton.showProgress(PlayerHelper.getPlayerService().getProgress());
			} else if (showLoading) {
				playButton.showLoading();
			} else {
				playButton.setPlayStatusIcon(R.drawable.anchor_list_play_start);
			}
		}
	}

	private void bindSampleItem(SampleAdapter.SampleHolder sampleHolder, final int position) {

		if (currentAlbum == null || worksList == null) {
			return;
		}

		sampleHolder.headerImg.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sampleHolder.infoLayout.getLayoutParams();
		params.leftMargin = 0;
		sampleHolder.infoLayout.setLayoutParams(params);

		int index;
		// Works rows follow every earlier row; with speakerType 1 and 2 prices they start at
		// position 7 (2 + 5), so position 7 reads worksList[0], while for other types position 4
		// reads worksList[0].
		if (currentAlbum.speakerType == 1) {
			index = position - (currentAlbum.getSpeakerPriceCount() + 5);
		} else {
			index = position - 4;
		}

		// Out-of-range rows, such as those bound just after selectAlbum nulls the list, leave the
		// holder as it was.
		if (index < 0 || index >= worksList.size())
			return;

		final Works works = worksList.get(index);
		if (works == null) {
			return;
		}

		String name = null;
		// With a category the text reads "[category] - works name"; otherwise only the works name
		// is shown.
		if (StringUtil.isNotEmpty(works.category_name)) {
			name = String.format("[%1$s] - %2$s", works.category_name, works.works_name);
		} else {
			name = works.works_name;
		}
		sampleHolder.nameText.setText(name);

		// Speakers of type 2 never show labels or use counts, whatever the works carry.
		if (currentAlbum.speakerType == 2) {
			sampleHolder.labelLayout.setVisibility(View.GONE);
			sampleHolder.useTimesText.setVisibility(View.GONE);
		} else {
			// 语言风格
			if (works.labelSize() > 0) {
				sampleHolder.labelLayout.setVisibility(View.VISIBLE);
				SampleAdapter.bindLabels(works.labels, sampleHolder.labelLayout, labelHelper);
			} else {
				sampleHolder.labelLayout.setVisibility(View.GONE);
			}

			// 使用次数
			if (works.used_times_int > 0) {
				sampleHolder.useTimesText.setText(NumberFormatUtil.formatCount(works.used_times_int) + "次使用");
				sampleHolder.useTimesText.setVisibility(View.VISIBLE);
			} else {
				sampleHolder.useTimesText.setVisibility(View.GONE);
			}
		}

		if (StringUtil.isNotEmpty(works.img_url)) {
			ImageLoader.load(sampleHolder.headerImg, works.img_url);
		}

		updatePlayButton(sampleHolder.playButton, position);

		// Listeners are set again on each bind so recycled holders report the works and position
		// of their current row; position is the adapter row, not the index into worksList.
		sampleHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWorksItemClick(works, position);
				}
			}
		});
		sampleHolder.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWorksPlayClick(works, position);
				}
			}
		});
	}

	private void bindHeader(HeaderHolder headerHolder, final int position) {

		// The gallery and its adapter are set up only on the first header bind; later binds
		// refresh only the text and the play button, and the gallery field keeps this holder's
		// gallery for the click listener.
		if (galleryAdapter == null) {
			gallery = headerHolder.gallery;
			galleryAdapter = new VirtualAnchorGalleryAdapter(context, albumList, selectedIndex);
			headerHolder.gallery.setAdapter(galleryAdapter);
			headerHolder.gallery.setOnItemClickListener(new GalleryItemClickListener());
			// The initial selection is set before the listener, so a gallery that reports it at
			// once does not change the list while it is being laid out; the page loads the first
			// anchor itself.
			headerHolder.gallery.setSelection(selectedIndex);
			headerHolder.gallery.setOnItemSelectedListener(new GallerySelectionListener());

			// Spacing is half of what the screen width leaves after one selected and one normal
			// cell, less a fifth of the normal size; if dip2px gave 300 and 240 px on a 1080 px
			// screen, (1080 - 300 - 240) / 2 = 270 and 270 - 48 = 222.
			int spacing = (ScreenUtil.getScreenWidth(context) - galleryAdapter.getSelectedSize() - galleryAdapter.getNormalSize())
					/ 2;
			headerHolder.gallery.setSpacing(spacing - galleryAdapter.getNormalSize() / 5);
		}

		// currentAlbum must be non-null here, since the name is read without a check.
		headerHolder.nameView.setText(currentAlbum.speakerName);

		// Only the first label of the speaker is shown in the header.
		if (currentAlbum.labels != null && currentAlbum.labels.size() > 0) {
			headerHolder.labelView.setVisibility(View.VISIBLE);
			VirtualAnchorAdapter.bindLabel(labelHelper, currentAlbum.labels.get(0), headerHolder.labelView);
		} else {
			headerHolder.labelView.setVisibility(View.GONE);
		}

		headerHolder.languageView.setText(currentAlbum.speakerLanguage);
		headerHolder.descView.setText(currentAlbum.speakerSpecialty);
		headerHolder.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAlbumPlayClick(currentAlbum, position);
				}

			}
		});
		updatePlayButton(headerHolder.playButton, position);
	}

	private void bindIntro(IntroHolder introHolder, int position) {
		if (currentAlbum != null) {
			introHolder.introView.setText(currentAlbum.speakerDesc);
		}
	}

	private void bindPrice(PriceHolder priceHolder, int position) {
		if (currentAlbum == null || currentAlbum.getSpeakerPriceCount() <= 0) {
			return;
		}
		// Price rows start at position 4, so position 4 shows speakerPrices[0]; the caller routes
		// only rows 4 to priceCount + 3 here.
		int index = position - 4;
		if (index < 0 || index >= currentAlbum.getSpeakerPriceCount()) {
			return;
		}
		SpeakerPrice price = currentAlbum.speakerPrices.get(index);
		priceHolder.numberView.setText(price.desc_info);
		priceHolder.priceView.setText(String.format("%s声币", price.getReal_amount()));
	}

	private void bindTitle(TitleHolder titleHolder, int position) {
		String title = "";
		// Position 1 always gets the intro title. Position 3 gets the price title for type 1 and
		// the works title otherwise. Any other title row, such as priceCount + 4 for type 1, gets
		// the works title.
		if (position == 1) {
			title = "主播介绍";
		} else if (position == 3 && currentAlbum.speakerType == 1) {
			title = "配音价格";
		} else {
			title = "作品详情";
		}
		titleHolder.titleView.setText(title);
	}

	/**
	 * Switches to the album at the given index; the gallery and the listener are
	 * updated after a short delay.
	 */
	private void selectAlbum(int postion) {
		// The gallery also reports the selection it already has (first on its layout inside the
		// list's layout, where the list may not change): nothing is to be switched then.
		if (postion == selectedIndex) {
			return;
		}
		selectedIndex = postion;
		// postion must be a valid index into albumList.
		currentAlbum = albumList.get(selectedIndex);
		// Clearing the works drops their rows at once, so the new speaker is never shown with the
		// previous speaker's samples; the count falls to the fixed rows plus any prices.
		worksList = null;
		notifyDataSetChanged();
		// Removing the pending message first means only the last of several quick selections is
		// delivered.
		handler.removeMessages(12);
		handler.sendEmptyMessageDelayed(12, 100);
	}

	public void setPlayingPosition(int position) {
		this.playingPosition = position;
	}

	public void setPlayList(PlayList list) {
		this.playList = list;
	}

	/**
	 * Also refreshes the gallery so its thumbnails are drawn again from the speaker data.
	 */
	public void setCurrentAlbum(Speaker album) {
		this.currentAlbum = album;
		notifyDataSetChanged();
		if (galleryAdapter != null) {
			galleryAdapter.notifyDataSetChanged();
		}
	}

	public void setWorksList(ArrayList<Works> worksList) {
		this.worksList = worksList;
		notifyDataSetChanged();
	}

	private MyGallery gallery;

	@Override
	public int getItemCount() {
		// currentAlbum must not be null. Type 1 has 5 fixed rows (header, three titles, intro)
		// plus prices plus works, for example 5 + 2 + 3 = 10. Other types have 4 fixed rows plus
		// works.
		if (currentAlbum.speakerType == 1) {
			return 5 + currentAlbum.getSpeakerPriceCount() + (worksList == null ? 0 : worksList.size());
		} else {
			return 4 + (worksList == null ? 0 : worksList.size());
		}
	}

	// 0: header, 1: title, 2: intro, 3: price, 4: works sample
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else if (position == 1) {
			return 1;
		} else if (position == 2) {
			return 2;
		} else if (position == 3) {
			return 1;
		} else {
			if (currentAlbum.speakerType == 1) {
				int priceCount = currentAlbum.getSpeakerPriceCount();
				// With speakerType 1 and 2 prices, positions 4 and 5 are prices, 6 is the works
				// title and 7 onward are samples; with no prices, positions 3 and 4 are both title
				// rows.
				if (position > 3 && position <= priceCount + 3) {
					return 3;
				} else if (position == priceCount + 3 + 1) {
					return 1;
				} else {
					return 4;
				}
			} else {
				return 4;
			}
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			bindHeader((HeaderHolder) holder, position);
			break;
		case 1:
			bindTitle((TitleHolder) holder, position);
			break;
		case 2:
			bindIntro((IntroHolder) holder, position);
			break;
		case 3:
			bindPrice((PriceHolder) holder, position);
			break;
		case 4:
			bindSampleItem((SampleAdapter.SampleHolder) holder, position);
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		switch (viewType) {
		case 0:
			return new HeaderHolder(
					inflater.inflate(R.layout.virtualanchor_detail_header_layout, viewGroup, false), context);
		case 1:
			return new TitleHolder(inflater.inflate(R.layout.virtualanchor_detail_title_layout, viewGroup, false));
		case 2:
			return new IntroHolder(inflater.inflate(R.layout.virtualanchor_detail_intro_layout, viewGroup, false));
		case 3:
			return new PriceHolder(inflater.inflate(R.layout.virtualanchor_detail_price_layout, viewGroup, false));
		case 4:
			return new SampleAdapter.SampleHolder(inflater.inflate(R.layout.sample_item_layout, viewGroup, false), context);
		default:
			// Unknown view types fall back to a title row so a holder is always returned.
			return new TitleHolder(inflater.inflate(R.layout.virtualanchor_detail_title_layout, viewGroup, false));
		}
	}

	public static class TitleHolder extends RecyclerView.ViewHolder {

		public TextView titleView;

		public TitleHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.title);
		}
	}

	public static class HeaderHolder extends RecyclerView.ViewHolder {
		public MyGallery gallery;
		public TextView nameView;
		public TextView labelView;
		public TextView languageView;
		public TextView descView;
		public PlayButton playButton;

		public HeaderHolder(View itemView, Context context) {
			super(itemView);
			gallery = (MyGallery) itemView.findViewById(R.id.gallery);
			nameView = (TextView) itemView.findViewById(R.id.name);
			languageView = (TextView) itemView.findViewById(R.id.language);
			descView = (TextView) itemView.findViewById(R.id.desc);
			playButton = (PlayButton) itemView.findViewById(R.id.play);
			// The header play button is sized to 53 dp converted to pixels for this context.
			playButton.setContentSize(DensityUtils.dip2px(53.0F, context));
			labelView = (TextView) itemView.findViewById(R.id.label);
		}
	}

	public static class IntroHolder extends RecyclerView.ViewHolder {

		public TextView introView;

		public IntroHolder(View itemView) {
			super(itemView);
			introView = (TextView) itemView.findViewById(R.id.intro);
		}
	}

	public static class PriceHolder extends RecyclerView.ViewHolder {

		public TextView numberView;
		public TextView priceView;

		public PriceHolder(View itemView) {
			super(itemView);
			numberView = (TextView) itemView.findViewById(R.id.number);
			priceView = (TextView) itemView.findViewById(R.id.price);
		}
	}

	private class GalleryItemClickListener implements SelectableAdapterView.OnItemClickListener {

		@Override
		public void onItemClick(SelectableAdapterView<?> parent, View view, int position, long id) {
			selectAlbum(position);
			if (gallery != null) {
				gallery.setSelection(position);
			}
		}
	}

	private class GallerySelectionListener implements SelectableAdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(SelectableAdapterView<?> parent, View view, int position, long id) {
			selectAlbum(position);
		}

		@Override
		public void onNothingSelected(SelectableAdapterView<?> parent) {
		}
	}

	/**
	 * Positions passed to these callbacks are adapter row positions; onAlbumChanged comes from the
	 * delayed handler message rather than straight from the gallery event.
	 */
	public interface DetailActionListener {
		public void onAlbumChanged(Speaker currentAlbum, int selectedIndex);

		public void onWorksItemClick(Works works, int position);

		public void onWorksPlayClick(Works works, int position);

		public void onAlbumPlayClick(Speaker album, int position);
	}

}
