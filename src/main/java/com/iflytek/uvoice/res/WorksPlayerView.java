/*
 * A base for views that show a work during playback. Subclasses build their view in createView,
 * receive the work into the shared works field, and react to onStart, onProgress, onPause and
 * onStop.
 */
package com.iflytek.uvoice.res;

import android.content.Context;
import android.view.View;

import com.iflytek.domain.bean.BaseWorks;

public abstract class WorksPlayerView
{
	protected BaseWorks works;
	
	protected Context context;
	
	public WorksPlayerView(Context context)
	{
		this.context = context;
	}
	
	abstract public View createView();
	
	abstract public void onProgress(int msec, int duration);
	
	// 先绑定作品，再调用start()
	abstract public void bindWorks(BaseWorks w);
	
	abstract public void onStart();
	
	abstract public void onPause();
	
	abstract public void onStop();
}
