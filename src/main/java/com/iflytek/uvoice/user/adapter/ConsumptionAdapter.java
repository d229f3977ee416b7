/*
 * Binds PayOrder records into RecyclerView rows that show the order name, order number and pay
 * time. For known payment types a row also shows the amount and a payment icon. onCreateViewHolder
 * and onBindViewHolder forward to createHolder and bindHolder, and the holder is cast to
 * ConsumptionHolder. setOrders swaps the whole list and redraws every row, and a null list counts
 * as zero items.
 */
package com.iflytek.uvoice.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.DateUtils;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.uvoice.UVoiceApplication;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

public class ConsumptionAdapter extends RecyclerView.Adapter  {

	/**
	 * Built from the application context and shared by every row this adapter inflates.
	 */
	private LayoutInflater inflater = LayoutInflater.from(UVoiceApplication.getInstance());
	private ArrayList<PayOrder> orders;

	public ConsumptionAdapter(ArrayList<PayOrder> orders) {
		this.orders = orders;
	}

	public ConsumptionHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.consumption_item_layout, parent, false);
		return new ConsumptionHolder(view);
	}

	public void bindHolder(ConsumptionHolder holder, int position) {
		PayOrder order = orders.get(position);
		
		// A null entry skips binding entirely, so a recycled holder keeps the text and icons of
		// the row it showed before.
		if (order != null) {			
			holder.name.setText(order.order_name);
			holder.orderId.setText(String.format("订单号：%s", order.order_no));
			holder.createTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", order.pay_time));

			// 3: 声币支付
			if (order.pay_type == 3) {
				holder.price.setText(String.format("%s声币", order.getPay_amount()));
				holder.platformIcon.setImageResource(R.drawable.shengbi_icon);
				holder.price.setVisibility(View.VISIBLE);
				// Each known type sets both views visible again, because a recycled holder may
				// have been hidden by an unknown type.
				holder.platformIcon.setVisibility(View.VISIBLE);
				
			// 1: 支付宝
			}else if (order.pay_type == 1) {
				holder.price.setText(String.format("%s元", order.getPay_amount()));
				holder.platformIcon.setImageResource(R.drawable.pay_order_alipay);
				holder.price.setVisibility(View.VISIBLE);
				holder.platformIcon.setVisibility(View.VISIBLE);
				
			// 2: 微信
			}else if (order.pay_type == 2) {
				holder.price.setText(String.format("%s元", order.getPay_amount()));
				holder.platformIcon.setImageResource(R.drawable.pay_order_wexin);
				holder.price.setVisibility(View.VISIBLE);
				holder.platformIcon.setVisibility(View.VISIBLE);
				
				
			}else {
				// Any other pay_type hides the price and icon, leaving only the name, number and
				// time.
				holder.price.setVisibility(View.GONE);
				holder.platformIcon.setVisibility(View.GONE);
			}
		}
	}

	public void setOrders(ArrayList<PayOrder> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return this.orders != null ? this.orders.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ConsumptionHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	/**
	 * Looks up the five row views once per holder, so binding does not have to search the view
	 * tree each time.
	 */
	public class ConsumptionHolder extends RecyclerView.ViewHolder {

		public ConsumptionHolder(View itemView) {
			super(itemView);

			name = (TextView)itemView.findViewById(R.id.name);
			orderId = (TextView)itemView.findViewById(R.id.orderid);
			createTime = (TextView)itemView.findViewById(R.id.createtime);
			price = (TextView)itemView.findViewById(R.id.price);
			platformIcon = (ImageView)itemView.findViewById(R.id.platicon);
		}

		public TextView name;
		public TextView orderId;
		public TextView createTime;
		public TextView price;
		public ImageView platformIcon;
	}
}
