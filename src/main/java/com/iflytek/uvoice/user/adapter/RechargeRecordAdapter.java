/*
 * Renders RechargeOrder records as rows, split by pay_type. Types 1 and 2 are paid top-ups: they
 * show success or failure, the paid amount and coins, a serial number and the payment icon. Every
 * other type is a coin grant: it shows a label, the coin icon and no serial number. createHolder
 * and bindHolder do the work behind the RecyclerView callbacks. setOrders replaces the list and
 * redraws, and a null list counts as empty.
 */
package com.iflytek.uvoice.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.DateUtils;
import com.iflytek.domain.bean.RechargeOrder;
import com.iflytek.uvoice.UVoiceApplication;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

public class RechargeRecordAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater = LayoutInflater.from(UVoiceApplication.getInstance());
	private ArrayList<RechargeOrder> orders;

	public RechargeRecordAdapter(ArrayList<RechargeOrder> orders) {
		this.orders = orders;
	}

	public ViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.recharge_record_item_layout, parent, false);
		return new ViewHolder(view);
	}

	public void bindHolder(ViewHolder holder, int position) {
		// Each entry must be non-null, because its fields are read directly.
		RechargeOrder order = orders.get(position);

		//微信和支付宝充值
		if (order.pay_type == 2 ||
				order.pay_type == 1 ){
			// A recharge_status of 1 means success and is dated by pay_time. Any other status
			// counts as failure, is dated by create_at and gets a different color. A time of zero
			// or less hides the time view instead of formatting it.
			if (order.recharge_status == 1) {
				holder.status.setText("充值成功");
				holder.status.setTextColor(UVoiceApplication.getInstance().getResources().getColor(R.color.client_color));
				if (order.pay_time <= 0) {
					holder.createTime.setVisibility(View.GONE);
				} else {
					holder.createTime.setVisibility(View.VISIBLE);
					holder.createTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", order.pay_time));
				}
			}else {
				holder.status.setText("充值失败");
				holder.status.setTextColor(UVoiceApplication.getInstance().getResources().getColor(R.color.pay_tips_color));
				if (order.create_at <= 0) {
					holder.createTime.setVisibility(View.GONE);
				} else {
					holder.createTime.setVisibility(View.VISIBLE);
					holder.createTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", order.create_at));
				}
			}

			// Only types 1 and 2 reach this branch, so one of the two icons is always set.
			if(1 == order.pay_type){
				holder.icon.setImageResource(R.drawable.pay_order_alipay);
			}else if(2 == order.pay_type){
				holder.icon.setImageResource(R.drawable.pay_order_wexin);
			}

			// For example, if getPayAmount() gives 6 and getCoins() gives 60, the row reads "6元
			// 充值60声币".
			holder.desc.setText(String.format("%1$s元 充值%2$s声币", order.getPayAmount(), order.getCoins()));
			holder.rechargeId.setText(String.format("流水号：%s", order.recharge_no));
			// Made visible again because the other branch hides these views on holders that may be
			// recycled here.
			holder.rechargeId.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.VISIBLE);
		}
		//其它渠道充值
		else {
			// Types 4, 5 and 6 share one label and type 3 has its own. Any other type hides the
			// status view.
			if (order.pay_type == 4) {
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("系统赠送");
			}else if (order.pay_type == 5) {
				holder.status.setText("系统赠送");
				holder.status.setVisibility(View.VISIBLE);
			}else if (order.pay_type == 6) {
				holder.status.setText("系统赠送");
				holder.status.setVisibility(View.VISIBLE);
			}else if (order.pay_type == 3) {
				holder.status.setText("任务获取");
				holder.status.setVisibility(View.VISIBLE);
			}else {
				holder.status.setVisibility(View.GONE);
			}
			// Applied to every grant type, which replaces the failure color a recycled row may
			// still carry.
			holder.status.setTextColor(UVoiceApplication.getInstance().getResources().getColor(R.color.client_color));


			holder.icon.setImageResource(R.drawable.shengbi_icon);
			holder.desc.setText(String.format("%s声币", order.getCoins()));
			holder.rechargeId.setVisibility(View.GONE);

			// Grants are dated by pay_time only, and a value of zero or less hides the time.
			if (order.pay_time <= 0) {
				holder.createTime.setVisibility(View.GONE);
			} else {
				holder.createTime.setVisibility(View.VISIBLE);
				holder.createTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", order.pay_time));
			}
		}
	}

	public void setOrders(ArrayList<RechargeOrder> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return this.orders != null ? this.orders.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Holds the five row views, looked up once when the holder is created.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);

			icon = (ImageView)itemView.findViewById(R.id.platicon);
			status = (TextView)itemView.findViewById(R.id.status);
			desc = (TextView)itemView.findViewById(R.id.desc);
			createTime = (TextView)itemView.findViewById(R.id.createtime);
			rechargeId = (TextView)itemView.findViewById(R.id.rechargeid);
		}

		public ImageView icon;
		public TextView status;
		public TextView desc;
		public TextView createTime;
		public TextView rechargeId;
	}
}
