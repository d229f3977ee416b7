/*
 * Lists referral rewards, one row per RechargeRecommend. Each row shows the award amount converted
 * through PayOrder.getYuan with a coin suffix, the referred user's phone with its middle digits
 * masked, and the referral date. The RecyclerView callbacks forward to createHolder and
 * bindHolder. setRecommends replaces the list and redraws, and a null list counts as empty.
 */
package com.iflytek.uvoice.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.common.util.DateUtils;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.bean.RechargeRecommend;
import com.iflytek.uvoice.UVoiceApplication;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.List;

public class RecommendRewardAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater = LayoutInflater.from(UVoiceApplication.getInstance());
	private List<RechargeRecommend> recommends;

	public RecommendRewardAdapter(List<RechargeRecommend> recommends) {
		this.recommends = recommends;
	}

	/**
	 * Masks only strings of at least 11 characters, keeping the first three and last four with
	 * four asterisks between them. For example, "12345678901" becomes "123****8901". Shorter,
	 * empty or null values come back unchanged.
	 */
	private String maskPhone(String phone){
		if (StringUtil.isNotEmpty(phone) && phone.length() >= 11){
			phone = String.format("%1$s****%2$s", phone.substring(0, 3), phone.substring(phone.length() - 4));
		}
		return phone;
	}

	public RewardHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.recommendreward_item_layout, parent, false);
		return new RewardHolder(view);
	}

	public void bindHolder(RewardHolder holder, int position) {
		RechargeRecommend recommend = recommends.get(position);
		// A null entry skips binding, leaving the recycled holder's old text in place.
		if (holder != null && recommend != null) {
			holder.coinAmount.setText(String.format("+%s声币", PayOrder.getYuan(recommend.recommending_user_award_amount)));
			holder.phone.setText(maskPhone(recommend.recommended_user_phone));
			// Formats the date only, with no time of day, unlike the other record lists.
			holder.time.setText(DateUtils.formatTime("yyyy-MM-dd", recommend.recommended_time));
		}
	}

	public void setRecommends(List<RechargeRecommend> recommends) {
		this.recommends = recommends;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return this.recommends != null ? this.recommends.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((RewardHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public class RewardHolder extends RecyclerView.ViewHolder {

		public RewardHolder(View itemView) {
			super(itemView);

			coinAmount = (TextView)itemView.findViewById(R.id.shengbi);
			phone = (TextView)itemView.findViewById(R.id.caller);
			time = (TextView)itemView.findViewById(R.id.time);
		}

		public TextView coinAmount;
		public TextView phone;
		public TextView time;
	}
}
