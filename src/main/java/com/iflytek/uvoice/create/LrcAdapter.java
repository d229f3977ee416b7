/*
 * A list adapter that shows lyric lines with at most one highlighted row. setHighlightIndex
 * redraws only when the index actually changes, and -1 means no row is highlighted. Each row's
 * text has "[pN]" markers rewritten to "[ddN]" before WorksTextPortion.replaceDDToSec formats it.
 */
package com.iflytek.uvoice.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.domain.bean.WorksTextPortion;
import com.iflytek.musicplayer.LyricLine;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

public class LrcAdapter extends BaseAdapter 
{
	// 变量
	private Context context;
	
	private ArrayList<LyricLine> items;
	
	/**
	 * -1 means no row is highlighted.
	 */
	private int highlightIndex = -1;
	

	// 函数
	public LrcAdapter(Context context, ArrayList<LyricLine> items)
    {
        this.context = context;
        this.items = items;
    }
	
	public int getHighlightIndex()
    {
        return highlightIndex;
    }
    
    public void setHighlightIndex(int index)
    {
        // Setting the same index again skips a redraw of the list.
        if(highlightIndex != index){
            highlightIndex = index;
            notifyDataSetChanged();
        }
    }
	
	@Override
	public int getCount() 
	{
		// A null list yields zero rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		// Rows are read straight from items by position, so getItem and getItemId are not relied
		// on here.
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
		// Each call sets both text and colour, so a recycled row never keeps another line's text
		// or highlight. For example, "[p12]" becomes "[dd12]" before replaceDDToSec.
		View view = convertView;
		if(view == null){
			// The row layout's root must be a TextView, because getView casts the whole view to
			// one.
			view = LayoutInflater.from(context).inflate(R.layout.lrc_item_layout, null);
		}
		
		// 显示信息文本
		LyricLine item = items.get(position);
		((TextView)view).setText(WorksTextPortion.replaceDDToSec(item.text.replaceAll("\\[p([0-9]+)\\]", "[dd$1]")));
		
		// 高亮文字颜色
		if(position == this.highlightIndex){
			((TextView)view).setTextColor(context.getResources().getColor(R.color.lrc_heightlight_color));
		}
		else{
			((TextView)view).setTextColor(context.getResources().getColor(R.color.lrc_other_color));
		}
		
		return view;
	}

}
