/*
 * Fills a gallery with one cell per speaker, showing the speaker's image or a default drawable
 * when it has no URL, plus a lock marker when isVirtualAnchorGuideNeeded is true. Each cell is
 * sized by whether its position equals selectedPosition. setSelectedPosition refreshes only when
 * the index really changes, so the resize happens on the next getView pass.
 */
package com.iflytek.uvoice.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.DensityUtils;
import com.iflytek.common.util.StringUtil;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.speaker.Speaker;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

/**
 * Gallery of speaker thumbnails. The selected one is drawn at 100 dp and the others at 80 dp, and
 * VirtualAnchorDetailAdapter uses these two sizes to compute the gallery spacing.
 */
public class VirtualAnchorGalleryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Speaker> albums;

	private int selectedSize;
	private int normalSize;
	/**
	 * Starts at the detail adapter's selectedIndex and is moved later by its delayed album-change
	 * message, so the enlarged cell trails the gallery's own selection by that delay.
	 */
	private int selectedPosition;

	public VirtualAnchorGalleryAdapter(Context context, ArrayList<Speaker> albums,
			int selectedPosition) {
		this.context = context;
		this.albums = albums;
		inflater = LayoutInflater.from(context);
		this.selectedPosition = selectedPosition;
		// Both sizes are pixel values for the current screen density, taken once at construction.
		selectedSize = DensityUtils.dip2px(100.0F, this.context);
		normalSize = DensityUtils.dip2px(80.0F, this.context);
	}

	public int getSelectedSize() {
		return selectedSize;
	}

	public void setSelectedPosition(int selectedPosition) {
		// Skipping equal values avoids a needless rebuild of every gallery cell.
		if (this.selectedPosition != selectedPosition) {
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}
	}

	public int getNormalSize() {
		return normalSize;
	}

	@Override
	public int getCount() {
		// When albums is null the count is 0, so getView is never asked for a row and the get
		// below is not reached.
		return albums != null ? albums.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no object or id; callers work only with the position argument.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryItemHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout params set below are the only size the
			// gallery gets for the cell.
			convertView = inflater.inflate(R.layout.virtualanchor_gallery_item, null);
			holder = new GalleryItemHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.header_img);
			holder.lockView = convertView.findViewById(R.id.iv_lock);
			convertView.setTag(holder);
		} else {
			holder = (GalleryItemHolder) convertView.getTag();
		}
		Speaker va = albums.get(position);
		if (va != null) {
			if (StringUtil.isNotEmpty(va.imgUrl)) {
				ImageLoader.load(holder.image, va.imgUrl);
			} else {
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.auther_img));
			}
			
			if(va.isVirtualAnchorGuideNeeded()){
				holder.lockView.setVisibility(View.VISIBLE);
			}else{
				holder.lockView.setVisibility(View.GONE);
			}
		}

		// the selected item is drawn larger than the others
		if (selectedPosition == position) {
			convertView.setLayoutParams(new Gallery.LayoutParams(selectedSize, selectedSize));
		} else {
			convertView.setLayoutParams(new Gallery.LayoutParams(normalSize, normalSize));
		}
		
		return convertView;
	}

	private class GalleryItemHolder {
		public SimpleDraweeView image;
		public View lockView;
	}
}
