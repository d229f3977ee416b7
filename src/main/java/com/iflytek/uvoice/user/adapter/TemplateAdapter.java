/*
 * Backs a grid of recharge templates. getView binds each template's coins and real amount into a
 * recycled item view, and setSelectedPosition marks one cell and redraws the grid.
 */
package com.iflytek.uvoice.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.domain.bean.RechargeTemplate;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

/**
 * The recharge templates of the recharge grid: coins and price of each, the selected one marked.
 */
public class TemplateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<RechargeTemplate> templates;
	/**
	 * -1 means nothing is selected, since no position has that index.
	 */
	private int selectedPosition = -1;

	public TemplateAdapter(Context context, ArrayList<RechargeTemplate> templates) {
		this.inflater = LayoutInflater.from(context);
		this.templates = templates;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Redraws every cell so the previously chosen cell loses its selected background.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return templates != null ? templates.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return templates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when none is recycled; the holder saves the findViewById lookups
		// when a view is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recharge_template_item, parent, false);
			holder = new ViewHolder();
			holder.coins = (TextView) convertView.findViewById(R.id.coins);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RechargeTemplate template = templates.get(position);
		// Example: coins 100 with a real amount of 10 read 100声币 and 10元.
		holder.coins.setText(String.format("%s声币", template.getCoins()));
		holder.price.setText(String.format("%s元", template.getReal_amount()));
		boolean selected = position == selectedPosition;
		// Both the selected state and the background are set on every bind, because a recycled
		// view may still carry the previous cell's marking.
		convertView.setSelected(selected);
		convertView.setBackgroundResource(selected ? R.drawable.template_item_sel : R.drawable.template_item_unsel);
		return convertView;
	}

	private static class ViewHolder {
		TextView coins;
		TextView price;
	}
}
