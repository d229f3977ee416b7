/*
 * List adapter that shows one row per drawable resource id and sets each row's layout background
 * to that image. Rows are recycled through a holder kept as the view tag, so each view is looked
 * up only once.
 */
package com.iflytek.uvoice.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.List;

public class UpgradeRealAnchorAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> imageIds;

	public UpgradeRealAnchorAdapter(Context context, List<Integer> imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return (imageIds != null && !imageIds.isEmpty() ? imageIds.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed, so callers get null, and the id is just the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.item_upgrade_realanchor, null);
			holder = new ItemHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// A reused view keeps its old background until this call replaces it with the id at
		// position.
		holder.itemLayout.setBackgroundResource(imageIds.get(position));
		return convertView;
	}


	private class ItemHolder {
		private RelativeLayout itemLayout;
	}
}
