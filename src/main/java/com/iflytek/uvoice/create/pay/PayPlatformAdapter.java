/*
 * Binds a list of PayPlatform rows, marking the row at selectedIndex as chosen and showing each
 * row's discount text. When recharge is enabled, a type "1" row shows a recharge button and tips
 * in place of the selection mark and discount, and its button calls OnRechargeClickListener.
 * getItem returns null and getItemId returns 0, so callers look rows up by position in their own
 * list.
 */
package com.iflytek.uvoice.create.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.StringUtil;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

public class PayPlatformAdapter extends BaseAdapter
{
	/**
	 * -1 means no row is selected.
	 */
	private int selectedIndex = -1;
	private Context context;
    private ArrayList<PayPlatform> platforms;
    private LayoutInflater inflater;
    private OnRechargeClickListener listener;
    private boolean rechargeEnabled;

    public PayPlatformAdapter(Context context, ArrayList<PayPlatform> platforms, OnRechargeClickListener listener)
    {
        this.context = context;
        this.platforms = platforms;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }
    
    public void setSelectedIndex(int selectedIndex)
    {
    	// Redraws only when the index actually changes.
    	if(this.selectedIndex != selectedIndex)
    	{
    		this.selectedIndex = selectedIndex;
    		this.notifyDataSetChanged();
    	}
    }
    
    public void setRechargeEnabled(boolean enable)
    {
    	// No redraw happens here; the flag applies to rows bound after the next refresh.
    	this.rechargeEnabled = enable;
    }

    @Override
    public int getCount()
    {
        return platforms != null ? platforms.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {

            // The holder caches the row's child views so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.payorder_platform_item, null);

            PlatformViewHolder holder = new PlatformViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.selectedImage = (ImageView) convertView.findViewById(R.id.selectedimg);
            holder.rechargeButton = convertView.findViewById(R.id.rechargebtn);
            holder.preferentialLayout = convertView.findViewById(R.id.preferential_layout);
            holder.preferentialText = (TextView)convertView.findViewById(R.id.preferential);
            holder.rechargeTips = (TextView) convertView.findViewById(R.id.rechargetips);
            convertView.setTag(holder);
        }

        PlatformViewHolder holder = (PlatformViewHolder) convertView.getTag();
        PayPlatform item = platforms.get(position);
        // A null item leaves a recycled row showing its previous contents.
        if (item != null) {
            holder.icon.setImageResource(item.iconRes);
            holder.name.setText(item.name);

            // 支付充值按钮
            if("1".equals(item.type) && rechargeEnabled)
            {
	            // Both branches set the visibility of every toggled view, since a recycled row may
	            // come from the other branch.
	            holder.rechargeButton.setVisibility(View.VISIBLE);
	            holder.rechargeButton.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View view) {
	                    // The listener is read at click time and may be null.
	                    if (PayPlatformAdapter.this.listener != null) {
	                        PayPlatformAdapter.this.listener.onRechargeClick();
	                    }
	                }
	            });
	            holder.rechargeTips.setVisibility(View.VISIBLE);
	            holder.selectedImage.setVisibility(View.GONE);
	            holder.preferentialLayout.setVisibility(View.GONE);
            }
            else
            {
	            holder.rechargeButton.setVisibility(View.GONE);
	            // Clearing the listener stops a recycled recharge row from still calling
	            // onRechargeClick.
	            holder.rechargeButton.setOnClickListener(null);
	            holder.rechargeTips.setVisibility(View.GONE);
	            holder.selectedImage.setVisibility(View.VISIBLE);
	            // The selection mark compares the position with selectedIndex; with -1 every row
	            // shows the unselected image.
	            if(selectedIndex == position)
	            	holder.selectedImage.setImageResource(R.drawable.pay_platform_sel);
	            else
	            	holder.selectedImage.setImageResource(R.drawable.pay_platform_unsel);
	            
	            //显示优惠信息
	            if(item.discount != null && StringUtil.isNotEmpty(item.discount.desc_info))
	            {
	            	// The discount row appears only when a discount with non-empty desc_info
	            	// exists.
	            	holder.preferentialLayout.setVisibility(View.VISIBLE);
	            	holder.preferentialText.setText(item.discount.desc_info);
	            }
	            else
	            	holder.preferentialLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds one row's child views and is stored as the row's tag.
     */
    private class PlatformViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView selectedImage;
        public View rechargeButton;
        public View preferentialLayout;
        public TextView preferentialText;
        public TextView rechargeTips;
    }

    public interface OnRechargeClickListener {
        public void onRechargeClick();
    }
}
