/*
 * Shows a multi-anchor work as a vertical list of its text portions and keeps that list in step
 * with playback. bindWorks hands the portions and speaker group to the adapter, creating it once
 * and reusing it after that. onProgress scrolls the list in proportion to the play position and
 * highlights the portion whose time range holds that position. The scroll height is estimated
 * lazily on the first scroll after a bind. createView must run first, because it builds the
 * recycler view and layout manager that the other methods use.
 */
package com.iflytek.uvoice.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.domain.bean.BaseWorks;
import com.iflytek.domain.bean.WorksTextPortion;
import com.iflytek.uvoice.res.adapter.MultiAnchorPlayAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

@SuppressLint("InflateParams")
public class MultiAnchorWorksView extends WorksPlayerView
{
	private XRecyclerView recyclerView;

	private LinearLayoutManager layoutManager;
	
	private MultiAnchorPlayAdapter adapter;
	
	// 显示内容的高度
	private int contentHeight;
	
	/**
	 * Counts progress calls that have a positive total; the list scrolls only on every tenth such
	 * call.
	 */
	private int scrollCounter;
	
	public MultiAnchorWorksView(Context context)
	{
		super(context);
	}
	
	/**
	 * Estimates the full list height from the first laid-out row: each later portion adds the row
	 * height scaled by its text length relative to the first portion. For example, a 100 px row
	 * with portions of 50, 100 and 25 characters gives 100 + 200 + 50 = 350. The result is 0 when
	 * there are no items or no child is laid out yet.
	 */
	private int computeContentHeight()
	{
		int ret = 0;
		if(adapter!=null&&adapter.getItemCount()>0)
		{
			View childView = recyclerView.getChildAt(0);
			int itemHeight = 0;
			if (childView != null)
			{
				childView.measure(0,0);
				Rect r = new Rect();
				childView.getDrawingRect(r);
				itemHeight = r.bottom - r.top;
			}
			
			if(itemHeight>0&&works.textPortionSize()>0)
			{
				// 以第一个portion的字数为基础，估算内容的高度
				WorksTextPortion firstPortion = works.getTextPortion().get(0);
				int pSize = firstPortion.textLength();
				int tmpItemCount  = works.textPortionSize();
				
				ret = itemHeight;
				for(int i = 1; i<tmpItemCount; i++)
				{
					WorksTextPortion curPortion = works.getTextPortion().get(i);
					
					int curTextLen = curPortion.textLength();
					
					float scale = (float)curTextLen/pSize;
					
					// The cast truncates at each step, so the fractions from each portion are
					// dropped rather than summed.
					ret = (int)(itemHeight*scale+ret);
				}
				
				
			}
			else
			{
				ret = itemHeight;
			}
		}
		
		return ret;
	}
	
	@Override
	public View createView()
	{
		View ret = LayoutInflater.from(context).inflate(R.layout.multianchor_text_layout, null);
		
		recyclerView = (XRecyclerView)ret.findViewById(R.id.recyclerview);
		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(layoutManager);
		
		return ret;
	}

	@Override
	public void bindWorks(BaseWorks w)
	{
		works = w;
		// The content height is measured again for the new works.
		contentHeight = 0;
		if(works!=null&&works.textPortionSize()>0)
		{
			// The adapter is created and attached only once; later binds just swap its data. A
			// null work or one with no portions leaves the previous rows in place.
			if(adapter==null)
			{
				adapter = new MultiAnchorPlayAdapter(context, works.getTextPortion(), works.getSpeaker_group());
				recyclerView.setAdapter(adapter);
			}
			else
			{
				adapter.setData(works.getTextPortion(),works.getSpeaker_group());
			}
		}
		
	}

	@Override
	public void onStart()
	{
		
	}

	@Override
	public void onPause()
	{
		// Puts the first row back at the top with no offset and clears the highlight, so a later
		// start begins from the top.
		layoutManager.scrollToPositionWithOffset(0, 0);
		if(adapter!=null)
		{
			adapter.setSelectedPosition(-1);
		}
	}

	@Override
	public void onStop()
	{
		layoutManager.scrollToPositionWithOffset(0, 0);
		if(adapter!=null)
		{
			adapter.setSelectedPosition(-1);
		}
	}

	@Override
	public void onProgress(int msec, int total)
	{
		if(total>0)
		{
			scrollCounter ++;
			if(scrollCounter>=10)
			{
				// 每10个进度通知滑动一次
				scrollCounter = 0;
				
				// The offset is a negative shift of row 0 by 80% of the played fraction of the
				// estimated height. For example, 30000 of 60000 ms with a height of 350 gives
				// -(0.5 × 350 × 0.8) = -140.
				float percent = (float)msec/total;

				if (contentHeight<=0)
				{
					contentHeight = computeContentHeight();
				}
				layoutManager.scrollToPositionWithOffset(0, -(int) (percent * contentHeight * 0.8));
			}
			
			
			if(works.textPortionSize()>0)
			{
				// 找不到当前播放的段落时选中第一段
				int selected = 0;
				// Each portion's audio_duration acts as its cumulative end time, and the previous
				// portion's value is its start. With 3000, 7000 and 12000, a position of 5000
				// selects portion 1. At a shared boundary such as 3000, the earlier portion wins
				// because of the break.
				for(int i = 0,tmpItemCount  = works.textPortionSize() ;i<tmpItemCount;i++)
				{
					long startTime = 0;
					if(i==0)
					{
						startTime = 0;
					}
					else
					{
						startTime = works.getTextPortion().get(i-1).audio_duration;
					}
					long endTime = works.getTextPortion().get(i).audio_duration;
					if(msec>=startTime&&msec<=endTime)
					{
						selected = i;
						break;
					}
				}
				adapter.setSelectedPosition(selected);
				
			}
		}
	}

}
