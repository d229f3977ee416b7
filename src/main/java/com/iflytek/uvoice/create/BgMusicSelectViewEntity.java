/*
 * Builds the background music picker: one radio-button tab and one BgMusicFragment page per music
 * category, kept in step with a ViewPager. loadData reads the category list from the cache on a
 * worker and posts 1501. handleMessage builds tabs and pages from that list, or, when the cache is
 * empty, requests it with CategoryRequest and builds them in onTaskResult. addTabs inserts an
 * extra "-1" category at index 0 before addFragments runs, so tab ids, page indexes and category
 * indexes line up. selectInitialCategory then picks the starting tab from the given category or
 * prog.
 */
package com.iflytek.uvoice.create;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.MyFragmentPagerAdapter;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.bean.Category;
import com.iflytek.domain.bean.Prog;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.CategoryRequest;
import com.iflytek.uvoice.response3.BgMusicResponse;
import com.iflytek.uvoice.response3.CategoryResponse;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

public class BgMusicSelectViewEntity extends BaseFragment2 implements
	ViewPager.OnPageChangeListener, View.OnClickListener, NetCallback
{
	private View tabLayout;
	private HorizontalScrollView tabScrollView;
	private RadioGroup tabGroup;
	private ViewPager viewPager;
	private MyFragmentPagerAdapter pagerAdapter;
	private ViewStub queryFailedViewStub;
	private TextView emptyTextView;
	private View emptyView;
    
	private CategoryResponse categoryResult;
	private CategoryRequest categoryRequest;
	/**
	 * Pages in category order; only addFragments appends to this list.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<>();
	/**
	 * prog and category are used only by selectInitialCategory to choose the first tab.
	 */
	private Prog prog;
	private Category category;
	
	public BgMusicSelectViewEntity(Context context,
			Application application, AnimationActivity activity,
			Prog prog, Category category) {
		super(context, application, activity);
		
		this.prog = prog;
		this.category = category;
	}
	
	@Override
	protected View createView() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.bgmusic_select_layout, null);
		initViews(contentView);
		return contentView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	protected void loadData() {
		CacheManager.execute(new Runnable() {	
			@Override
			public void run() {
				// categoryResult is set on the worker and read once message 1501 reaches
				// handleMessage.
				categoryResult = CacheManager.getBgMusicCategory();
				handler.sendEmptyMessage(1501);
			}
		});
	}
	
	@Override
	public void onShow() {
		super.onShow();
		if(categoryResult != null
			&& categoryResult.getCategoryCount() <= 0)
		{
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 1501:			
			if(categoryResult != null
			&& categoryResult.getCategoryCount() > 0)
			{
				// The order matters: addTabs adds the "-1" category that addFragments turns into
				// page 0, and selectInitialCategory searches the list including it.
				addTabs();
				addFragments(0);
				selectInitialCategory();
			}
			else
			{
				loadCategories();
			}
			
			break;
		case 1502:
			// arg1 carries the tab index posted by selectInitialCategory.
			selectTab(msg.arg1);
			
			break;
		}
	}
	
	@Override
	public void onTaskResult(BaseTask task, int retCode) {
		// The loading view is dismissed for any reply before the reply is checked.
		dismissLoading();
		
		if(task == null)
		{
			return;
		}
		
		// Only the reply to the current categoryRequest is handled. Network errors and timeouts
		// show the failure text, and an unsuccessful or empty reply shows the no-resource text.
		if(task.getRequest() == categoryRequest)
		{
			if(retCode == NetCallback.NETWORK_ERROR)
			{
				showEmptyState(true, true);
			}
			else if(retCode == NetCallback.TIMEOUT)
			{
				showEmptyState(true, true);
			}
			else
			{
				CategoryResponse response = (CategoryResponse)task;
				if(response.isSuccess())
				{
					// res is filled from the reply before addTabs runs, and res is what gets
					// cached; when there are no categories an empty CategoryResponse is saved.
					CategoryResponse res = new CategoryResponse();
					if(response.getCategoryCount() > 0)
					{
						showEmptyState(false, false);
						categoryResult = response;
						res.copyFrom(response);
						res.addCategories(categoryResult.categories);
						addTabs();
						addFragments(0);
						selectInitialCategory();
					}
					else
					{
						showEmptyState(true, false);
					}
					
					CacheManager.saveBgMusicCategory(res);
				}
				else
				{
					showEmptyState(true, false);
				}
			}
		}
	}
	
	@Override
	public void onDialogClick(ActionDialog dialog, int which)
	{
	}
	
	@Override
	public void onClick(View v)
	{	
		// Clicking the failure view retries the category request.
		if(v == emptyView)
		{
			loadCategories();
		}
	}
	
	@Override
	public CharSequence getTitle()
	{
		return "背景音乐";
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position)
	{
		// Swiping pages checks the matching tab and scrolls it into view.
		selectTab(position);
	}
	
	@Override
	public void onCancel(DialogInterface dlg) {
	}
	
	private void initViews(View contentView)
	{
		tabLayout = contentView.findViewById(R.id.tab_layout);
		tabScrollView = (HorizontalScrollView)contentView.findViewById(R.id.tab_scroll);
    	tabGroup = (RadioGroup)contentView.findViewById(R.id.tab_group);
    	viewPager = (ViewPager)contentView.findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(this);
    	tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// addTabs sets each tab's id to its index, so the checked id is the page to show.
				// Checking a tab from selectTab also fires this listener, which keeps pager and
				// tabs in step.
				viewPager.setCurrentItem(checkedId);	
			}
		});
    	queryFailedViewStub = (ViewStub)contentView.findViewById(R.id.query_failed_view_stub);
	}
	
	private void showEmptyState(boolean enable, boolean alertTip)
	{
		// When enable is true, the tab strip is hidden and the lazily inflated failure view is
		// shown, with alertTip choosing the network text. When it is false, the tabs are restored.
		if(enable)
		{
			ensureEmptyView();
			if(emptyTextView != null && emptyView != null)
			{
				if(alertTip)
				{
					emptyTextView.setText(activity.getString(R.string.net_fail_tip));
				}
				else
				{
					emptyTextView.setText(activity.getString(R.string.no_resource_try_click_again));
				}
				
				tabLayout.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			tabLayout.setVisibility(View.VISIBLE);
			if(emptyView != null)
			{
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
	private void selectTab(int position)
	{
		if(activity == null
			|| tabGroup == null)
		{
			return;
		}
		
		// Positions outside the tab range are ignored.
		if(position >= 0
			&& position < tabGroup.getChildCount())
		{
			RadioButton tabRadioButton = (RadioButton)tabGroup.getChildAt(position);
			tabRadioButton.setChecked(true);
			int leftDxInTab = tabRadioButton.getLeft();
			int halfTabWidth = tabRadioButton.getMeasuredWidth() / 2;
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int halfScreenWidth = screenWidth / 2;
			// Scrolls the strip so the tab's centre sits at the screen's centre. A tab at left 900
			// px, 200 px wide, on a 1080 px screen gives 900 + 100 - 540 = 460.
			int smoothDx = leftDxInTab + halfTabWidth - halfScreenWidth;
			tabScrollView.smoothScrollTo(smoothDx, 0);
		}
	}
	
	private void addFragments(int start)
	{
		// Creates a BgMusicFragment for each non-null category from start on, passing the category
		// under "category", which BgMusicFragment.createView reads.
		if(categoryResult == null 
				|| categoryResult.getCategoryCount() <= 0
				|| start < 0 
				|| start >= categoryResult.getCategoryCount())
		{
			return;
		}
		
		int count = categoryResult.getCategoryCount();
		for(int i = start; i < count; i ++)
		{
			Category category = categoryResult.getCategory(i);
			if(category != null)
			{
				BgMusicFragment bgMusicFragment = new BgMusicFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("category", category);
				bgMusicFragment.setArguments(bundle);
				fragments.add(bgMusicFragment);
			}
		}
		
		// A start of 0, or a missing adapter, builds a new pager adapter over the fragments list;
		// otherwise the existing adapter is told the list grew.
		if(start == 0 || pagerAdapter == null)
		{
			pagerAdapter = new MyFragmentPagerAdapter(activity.getSupportFragmentManager(),
					fragments, "bgmusic");
			viewPager.setAdapter(pagerAdapter);
		}
		else
		{
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	private void addTabs()
	{
		if(categoryResult == null || categoryResult.getCategoryCount() <= 0)
		{
			return;
		}
		
		// The "-1" category is inserted into the loaded list itself, so it is index 0 for tabs,
		// pages and selectInitialCategory alike.
		Category category = new Category();
		category.category_id = "-1";
		category.category_name = "常用";
		categoryResult.categories.add(0, category);
		
		tabGroup.removeAllViews();
		
		// This first button is used only to read padding and paint for measuring; the real tabs
		// are inflated in the loop below.
		RadioButton tabRadioButton = (RadioButton)LayoutInflater.from(activity)
				.inflate(R.layout.bgmusic_tab_rb, null);
		int padding_le = tabRadioButton.getPaddingLeft();
		int padding_ri = tabRadioButton.getPaddingRight();
		TextPaint tp = tabRadioButton.getPaint();
		float total_width = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int size = categoryResult.getCategoryCount();
		float[] widths_text = new  float[size];
		// Each tab's natural width is its text width plus left and right padding.
		for (int i = 0; i < size; i++)
		{
			widths_text[i] = 0;
			if (tp != null && categoryResult.getCategory(i) != null)
			{
				widths_text[i] = tp.measureText(categoryResult.getCategory(i).getCategory_name())
						+ padding_le + padding_ri;
			}
			total_width = total_width + widths_text[i];
		}
		int everage = RadioGroup.LayoutParams.WRAP_CONTENT;
		for (int i = 0; i < size; i++)
		{
			tabRadioButton = (RadioButton) LayoutInflater.from(activity)
					.inflate(R.layout.bgmusic_tab_rb, null);
			tabRadioButton.setId(i);
			if (categoryResult.getCategory(i) != null)
			{
				tabRadioButton.setText(categoryResult.getCategory(i).category_name);
			}
			// When all tabs fit on screen, each gets a share of the screen width in proportion to
			// its natural width. With 1080 px and natural widths 100, 200 and 300, the tabs get
			// 180, 360 and 540. Otherwise every tab keeps WRAP_CONTENT and the strip scrolls.
			if (total_width <= width)
			{
				everage = (int) (widths_text[i] / total_width * width);
			}

			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
					everage, RadioGroup.LayoutParams.WRAP_CONTENT);
			tabGroup.addView(tabRadioButton, param);
		}
	}
	
	private void ensureEmptyView()
	{
		// The stub can be inflated once, so it is dropped afterwards and emptyView is reused.
		if(emptyView == null
			&& queryFailedViewStub != null)
		{
			emptyView = queryFailedViewStub.inflate();
			emptyTextView = (TextView)emptyView.findViewById(R.id.empty_image);
			emptyView.setOnClickListener(this);

			queryFailedViewStub = null;
		}
	}
	
	private void loadCategories()
	{
		// The previous request is cancelled first, so only the newest result matches
		// categoryRequest in onTaskResult.
		cancelCategoryRequest();
		categoryRequest = new CategoryRequest(this, "4", null);
		categoryRequest.start(context);
		showLoading(-1, true, 0);
	}
	
	private void cancelCategoryRequest()
	{
		if(categoryRequest != null)
		{
			categoryRequest.cancel();
			categoryRequest = null;
		}
	}
	
	private void selectInitialCategory()
	{
		// A category passed in takes priority: its id is matched against the list and its index is
		// posted as 1502.
		if(category != null && StringUtil.isNotEmpty(category.category_id)
			&& categoryResult != null
			&& categoryResult.getCategoryCount() > 0)
		{
			int count = categoryResult.getCategoryCount();
			for(int i = 0; i < count; i++)
			{
				Category cat = categoryResult.getCategory(i);
				if(category.category_id.equals(cat.category_id))
				{
					handler.sendMessage(handler.obtainMessage(1502, i, 0));
					return;
				}
			}
		}
		
		if(prog != null
			&& StringUtil.isNotEmpty(prog.prog_name)
			&& categoryResult != null
			&& categoryResult.getCategoryCount() > 0)
		{
			BgMusicResponse bgMusicResponse = CacheManager.getBgMusicResult("-1");
			// Otherwise the prog name is matched to a category name, but only when the cached "-1"
			// list is missing or holds at most one item. When nothing matches, tab 0 is selected
			// directly.
			if(bgMusicResponse == null
				|| bgMusicResponse.getBgMusicCount() <= 1)
			{
				int count = categoryResult.getCategoryCount();
				for(int i = 0; i < count; i++)
				{
					Category cat = categoryResult.getCategory(i);
					if(prog.prog_name.equals(cat.category_name))
					{
						handler.sendMessage(handler.obtainMessage(1502, i, 0));
						return;
					}
				}
			}
			
			selectTab(0);
		}
		else
		{
			selectTab(0);
		}
	}
	
}
