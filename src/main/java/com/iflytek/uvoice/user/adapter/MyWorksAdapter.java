/*
 * Shows the user's works as rows with name, anchor, size, creation time and an export control
 * styled by synthesis state. In normal mode a row tap calls onPlay, and once synthesis has
 * succeeded the export button calls onExport. In select mode both the row and the check icon call
 * onSelect, and the icon follows mSelectDelete. setSelectMode and setWorks rebind all rows, so
 * each holder picks up the current mode. Callbacks get the work and position captured at bind
 * time.
 */
package com.iflytek.uvoice.user.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.DateUtils;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.UserWorks;
import com.iflytek.uvoice.UVoiceApplication;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyWorksAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater = LayoutInflater.from(UVoiceApplication.getInstance());
	private ArrayList<UserWorks> works;
	private WorkActionListener listener;
	/**
	 * A single flag for all rows, read on every bind to choose select or normal behaviour.
	 */
	private boolean selectMode;

	public interface WorkActionListener{
		void onPlay(UserWorks work, int position);
		void onExport(UserWorks work, int position);
		void onSelect(UserWorks work, int position);
	}

	public MyWorksAdapter(ArrayList<UserWorks> worksArrayList, WorkActionListener listener) {
		this.works = worksArrayList;
		this.listener = listener;
	}
	
	/**
	 * Values above 1024 are divided by 1024 and shown with one decimal and an M suffix, and other
	 * positive values are shown raw with a K suffix. For example, 2048 gives "2.0M", 1024 gives
	 * "1024K" and 500 gives "500K". Zero or negative gives an empty string.
	 */
	private String formatSize(long size){
				
		DecimalFormat format = new DecimalFormat("0.0");
		
		if(size > 0) 
			return size > 1024 ? (format.format(size / 1024.0f) + "M") : (size + "K");
		
		return "";
	}

	public WorksHolder createHolder(ViewGroup parent, int viewType) {
		// Inflated against the list, so the root layout params from the XML are applied.
		View view = inflater.inflate(R.layout.myworks_item_layout, parent, false);
		return new WorksHolder(view);
	}

	public void bindHolder(final WorksHolder holder, final int position) {
		final UserWorks work = works.get(position);
		holder.name.setText(work.works_name);
		String anchor = String.format("配音主播：%s", work.getAnchorName());
		String size = formatSize(work.audio_size);
		// An empty size string drops the separator, so only the anchor text shows.
		if(StringUtil.isNotEmpty(size))
			holder.anchorSize.setText(anchor + " | " + size);
		else
			holder.anchorSize.setText(anchor);

		holder.createTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", work.create_at));

		// Both branches set the background, color, text and size, so a recycled holder never keeps
		// the previous row's style. For example, an unfinished work with percent 40 reads
		// "已合成40%，待导出".
		if (work.synthSuccess()) {
			holder.exportButton.setBackgroundResource(R.drawable.login_bg);
			holder.exportButton.setTextColor(Color.WHITE);
			holder.exportButton.setText("导出");
			holder.exportButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		} else {
			holder.exportButton.setBackgroundResource(0);
			holder.exportButton.setTextColor(holder.exportButton.getResources().getColor(R.color.client_color));
			holder.exportButton.setText("已合成"+ work.percent +"%，待导出");
			holder.exportButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}

		if(selectMode){
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// work and position are final captures from this bind. A later list change
					// without a rebind leaves them pointing at the old values.
					if (listener != null) listener.onSelect(work, position);
				}
			});
			if(work.mSelectDelete)
				holder.deleteIcon.setImageResource(R.drawable.pay_platform_sel);
			else
				holder.deleteIcon.setImageResource(R.drawable.pay_platform_unsel);

			// Export clicks are cleared, so in select mode only the row and the icon respond. The
			// row listener is replaced right after.
			holder.itemView.setOnClickListener(null);
			holder.exportButton.setOnClickListener(null);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onSelect(work, position);
				}
			});
		}else{
			holder.deleteIcon.setVisibility(View.GONE);

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onPlay(work, position);
				}
			});

			if (work.synthSuccess()) {
				holder.exportButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) listener.onExport(work, position);
					}
				});
			} else {
				// Without a finished synthesis the export listener is removed, so a recycled
				// button from a finished row does nothing here.
				holder.exportButton.setOnClickListener(null);
			}
		}
	}

	public void setWorks(ArrayList<UserWorks> works) {
		this.works = works;
		notifyDataSetChanged();
	}

	public void setSelectMode(boolean selectMode){
		// Only a real change rebinds the rows. Setting the same value does nothing.
		if(selectMode != this.selectMode){
			this.selectMode = selectMode;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return this.works != null ? this.works.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((WorksHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public class WorksHolder extends RecyclerView.ViewHolder {

		public WorksHolder(View itemView) {
			super(itemView);

			exportButton = (TextView)itemView.findViewById(R.id.outputbtn);
			deleteIcon = (ImageView)itemView.findViewById(R.id.delete);
			name = (TextView)itemView.findViewById(R.id.name);
			anchorSize = (TextView)itemView.findViewById(R.id.anchor_size);
			createTime = (TextView)itemView.findViewById(R.id.createtime);
		}

		public TextView exportButton;
		public ImageView deleteIcon;
		public TextView name;
		public TextView anchorSize;
		public TextView createTime;
	}
}
