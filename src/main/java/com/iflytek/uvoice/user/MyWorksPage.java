/*
 * Lists the signed-in user's works in pages of 20 through BaseListPage, caching the first page per
 * user id and restoring it in loadRecords. After a first-page load, every work still synthesizing
 * gets an ExportTask poller, whose progress and result are written into the work and shown through
 * notifyListIfIdle. toggleSelectMode enters a select mode in which works are marked, and Back
 * leaves it. A second toggle asks for confirmation and sends a UserWorksDeleteRequest, whose
 * success removes the marked works and their pollers and re-caches the list. Works can also be
 * played or handed to ExportController.
 */
package com.iflytek.uvoice.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.domain.bean.UserWorks;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.PageInfo;
import com.iflytek.net.http.BaseTask;
import com.iflytek.uvoice.create.export.ExportController;
import com.iflytek.uvoice.create.export.ExportTask;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.WorksChangeNotifier;
import com.iflytek.uvoice.helper.task.PollingTask;
import com.iflytek.uvoice.request.user.UserWorksDeleteRequest;
import com.iflytek.uvoice.request.user.UserWorksListRequest;
import com.iflytek.uvoice.user2.UserWorksList;
import com.iflytek.uvoice.user2.WorksDetail;
import com.iflytek.uvoice.res.BaseListPage;
import com.iflytek.uvoice.res.WorksPlayActivity;
import com.iflytek.uvoice.user.adapter.MyWorksAdapter;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;
import java.util.List;

public class MyWorksPage extends BaseListPage implements MyWorksAdapter.WorkActionListener{
	/**
	 * Mirrors the select mode of the adapter and the host MyWorksActivity; both places that change
	 * it push the same value to both.
	 */
	private boolean selectMode;
	/**
	 * Reused between deletions and rebuilt from the mSelectDelete flags each time.
	 */
	private List<String> selectedIds;
	private UserWorksDeleteRequest deleteRequest;
	private ExportController exportController;
	/**
	 * Works found synthesizing at the last first-page load; cleared and refilled by refreshList.
	 */
	private List<UserWorks> synthesizingWorks = new ArrayList<UserWorks>();
	/**
	 * Pollers started by startWorkSynthesis. removeSynthesisTask finds one by matching its audioId
	 * to a work id.
	 */
	private List<ExportTask> synthesisTasks = new ArrayList<ExportTask>();
	/**
	 * Zero-based page number. firstPageRequest resets it to 0 and nextPageRequest increments it
	 * before building the request, so loads ask for pages 0, 1, 2 and so on.
	 */
	private int pageIndex = 0;
	
	public MyWorksPage(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
		WorksChangeNotifier.getInstance().changed = false;
	}

	@Override
	public CharSequence getTitle() {
		return "我的作品";
	}

	@Override
	public void onTaskResult(BaseTask task, int resultCode) {
		// The base class handles list loads first; this override reacts only to the delete
		// request.
		super.onTaskResult(task, resultCode);
		if(task.getRequest() == deleteRequest){
			dismissLoading();
			if (resultCode == NETWORK_ERROR) {
				showToast(R.string.network_exception_retry_later);
			} else if (resultCode == TIMEOUT) {
				showToast(R.string.network_timeout);
			} else {
				ApiResponse response = (ApiResponse) task;
				if(response.isSuccess()){
					removeDeletedWorks();
				}else{
					showToast(response.getMessage());
				}
			}
		}
	}

	@Override
	public void onDialogClick(ActionDialog dialog, int where) {
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Dialog id 0 cancels a pending delete.
		ActionDialog actionDialog = (ActionDialog)dialog;
		switch(actionDialog.getDialogId()){
		case 0:
			cancelDeleteRequest();
			break;
		}
	}

	@Override
	public void onLoadResult(PageInfo result) {
		// First pages are cached per user id for loadRecords.
		if(result != null && result instanceof UserWorksList){
			String cacheKey = DomainInitializer.getInstance().getUserId();
			CacheManager.saveMyWorksResult((UserWorksList)result, cacheKey);
		}
	}

	@Override
	public void onAppendResult(PageInfo result) {
		// Adds the next page's works to the list already held in listResult instead of replacing
		// it; appended pages are not cached.
		if(result != null && result instanceof UserWorksList){
			((UserWorksList) listResult).addWorks(((UserWorksList)result).works);
		}
	}

	@Override
	public BaseRequest nextPageRequest() {
		pageIndex++;
		// The last argument differs between the first page ("1") and later pages ("0").
		return new UserWorksListRequest(this, pageIndex, 20,"0");
	}

	@Override
	public BaseRequest firstPageRequest() {
		pageIndex = 0;
		return new UserWorksListRequest(this, pageIndex, 20,"1");
	}
	
	@Override
	public void refreshList(boolean bFirstPage) {
		// Returns early on a missing or empty list, so no adapter is created or updated and no
		// pollers start.
		if(listResult == null || ((UserWorksList) listResult).works.isEmpty()){
			return;
		}
		ArrayList<UserWorks> worksList = ((UserWorksList) listResult).works;
		// The adapter is created once and afterwards only given the new list.
		if(adapter == null){
			adapter = new MyWorksAdapter(worksList,this);
			recyclerView.setAdapter(adapter);
		}else{
			((MyWorksAdapter)adapter).setWorks(worksList);
		}
		// Polling starts only on a first-page load. synthesizingWorks collects works still
		// synthesizing.
		if(bFirstPage){
			// A reload replaces the pollers of the previous load, so no work is polled twice.
			cancelAllTasks();
			synthesisTasks.clear();
			synthesizingWorks.clear();
			for(int i=0;i<worksList.size();i++){
				if(worksList.get(i).synthIng()){
					synthesizingWorks.add(worksList.get(i));
				}
			}
			if(!synthesizingWorks.isEmpty()){
				for(int i=0;i<synthesizingWorks.size();i++){
					startWorkSynthesis(synthesizingWorks.get(i));
				}
			}
		}
	}
	
	@Override
	public void loadRecords() {
		// Restores the cached first page saved by onLoadResult for the current user id.
		listResult = CacheManager.getMyWorksResult(DomainInitializer.getInstance().getUserId());
	}
	
	@Override
	public void onExport(UserWorks works,int position) {
		if(works != null){
			if(!works.synthSuccess()){
				showToast(R.string.works_synthing);
			}else if(StringUtil.isNotEmpty(works.audio_url)){
				releaseExportController();
				exportController = new ExportController(activity);
				exportController.fileNamePrefix = works.works_name;
				exportController.shareTitle = works.speaker_name;
				exportController.shareDescription = works.speaker_url;
				exportController.startExport(works.audio_url,null);
			}
		}
	}
	
	@Override
	public void onSelect(UserWorks works,int position) {
		if(works != null){
			works.mSelectDelete = !works.mSelectDelete;
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onPlay(UserWorks works,int position) {
		if(works != null){
			if(works.synthIng()){
				showToast(R.string.works_synthing);
			}else{
				Intent intent = new Intent(activity, WorksPlayActivity.class);
				intent.putExtra("works", works);
				// Request code 10 is the one onActivityResult checks for the gohomepage flag.
				activity.startActivityForResultWithAnim(intent, 10, R.anim.push_left_in, R.anim.push_right_out);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While selecting, Back leaves select mode and is consumed, instead of reaching the
		// host.
		if(selectMode && keyCode == KeyEvent.KEYCODE_BACK){
			selectMode = false;
			if(adapter != null){
				((MyWorksAdapter)adapter).setSelectMode(selectMode);
			}
			((MyWorksActivity) activity).setSelectMode(selectMode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The first call enters select mode. A call while already selecting opens the delete
	 * confirmation instead of leaving the mode. Does nothing when listResult is null or reports no
	 * pages.
	 */
	public void toggleSelectMode(){
		if(listResult != null){
			if(listResult.getPageCount() <=0){
				return;
			}
			if(selectMode){
				showDeleteConfirm();
			}else{
				selectMode = true;
				if(adapter != null){
					((MyWorksAdapter)adapter).setSelectMode(selectMode);
				}
				((MyWorksActivity) activity).setSelectMode(selectMode);
			}
		}
	}
	
	private void showDeleteConfirm(){
		ConfirmDialog dialog = new ConfirmDialog(context, "确定删除？",
				null, false);
		// Only onConfirm acts; cancelling keeps select mode and the marks as they are.
		dialog.setListener(new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						// confirm delete
						deleteSelectedWorks();
					}

					@Override
					public void onCancel() {
						// cancel delete
					}
				});
		dialog.show();
	}
	/**
	 * For example, marks on works a and c of [a, b, c] send ids [a, c]. No marks shows the
	 * select_deleteworks toast and sends nothing.
	 */
	private void deleteSelectedWorks(){
		if (selectedIds == null) {
			selectedIds = new ArrayList<>();
		} else {
			selectedIds.clear();
		}
		UserWorksList workList = (UserWorksList) listResult;
		for (UserWorks work : workList.works) {
			if (work.mSelectDelete) {
				selectedIds.add(work.id);
			}
		}
		if (selectedIds.size() <= 0) {
			showToast(R.string.select_deleteworks);// 请选择要删除的作品
		} else 
			requestDelete(selectedIds);
	}
	
	private void requestDelete(List<String> delIds){
		// Any earlier delete is cancelled first, so deleteRequest always names the one whose
		// result onTaskResult processes.
		cancelDeleteRequest();
		deleteRequest = new UserWorksDeleteRequest(this, delIds);
		deleteRequest.start(context);
		showLoading(-1, true, 0);
	}
	
	private void cancelDeleteRequest(){
		if(deleteRequest != null){
			deleteRequest.cancel();
			deleteRequest = null;
		}
	}
	
	/**
	 * Removes each marked work and stops its poller through removeSynthesisTask. i steps back
	 * after each removal so the element that shifted into slot i is checked too. Afterwards the
	 * empty view shows if nothing remains, the adapter redraws and the trimmed list is cached for
	 * the user.
	 */
	private void removeDeletedWorks(){
		UserWorksList worksList = (UserWorksList) listResult;
		for(int i=0;i<worksList.getPageCount();i++){
			UserWorks works = worksList.works.get(i);
			if(works.mSelectDelete){
				worksList.works.remove(works);
				removeSynthesisTask(works.id);
				i--;
			}
		}
		if(worksList.getPageCount() <= 0){
			showEmptyView();
		}
		adapter.notifyDataSetChanged();
		CacheManager.saveMyWorksResult(worksList, DomainInitializer.getInstance().getUserId());
	}
	
	private void releaseExportController(){
		if(exportController != null){
			exportController.release();
			exportController = null;
		}
	}
	
	/**
	 * A work already done is set to 100 percent without a poller. Otherwise an ExportTask for the
	 * work id is tracked in synthesisTasks and started. A network error or timeout only cancels
	 * it, leaving the work at its last percent.
	 */
	private void startWorkSynthesis(final UserWorks work){
		if(work.synthSuccess()){
			work.percent = 100;
			notifyListIfIdle();
			return;
		}
		final ExportTask exportTask = new ExportTask(work.id);
		synthesisTasks.add(exportTask);
		exportTask.start(activity, new PollingTask.Listener() {
			
			@Override
			public void onResult(ApiResponse response,PollingTask task) {
				// Cancelling stops further polling. The work is then set to percent 100 and
				// synth_stauts 1, with audio_url and works_text taken from the WorksDetail
				// response.
				cancelSynthesisTask(exportTask);
				work.percent = 100;
				work.synth_stauts = 1;
				work.audio_url = ((WorksDetail)response).works.audio_url;
				work.works_text = ((WorksDetail)response).works.works_text;
				notifyListIfIdle();
				// The same id is also updated in listResult, which may hold a different object for
				// that work, and the list is re-cached.
				UserWorksList worksList = (UserWorksList) listResult;
				for(UserWorks tmpWork:worksList.works){
					if(StringUtil.isNotEmpty(tmpWork.id) && tmpWork.id.equals(work.id)){
						tmpWork.percent = 100;
						tmpWork.synth_stauts = 1;
						tmpWork.audio_url = work.audio_url;
						break;
					}
				}
				CacheManager.saveMyWorksResult(worksList, DomainInitializer.getInstance().getUserId());
			}
			
			@Override
			public void onProgress(int cur, int total) {
				// cur becomes the percent directly; total is not used.
				work.percent = cur;
				notifyListIfIdle();
			}
			
			@Override
			public void onNetworkError(PollingTask task) {
				cancelSynthesisTask(exportTask);
			}
			
			@Override
			public void onTimeout(PollingTask task) {
				cancelSynthesisTask(exportTask);
			}
		});
	}
	
	private void cancelSynthesisTask(ExportTask task){
		if(task != null){
			task.cancel();
		}
	}
	
	private void removeSynthesisTask(String workId){
		// Returns at once for an empty id or no tasks; otherwise it stops at the first task whose
		// audioId equals workId.
		if(!StringUtil.isNotEmpty(workId) || synthesisTasks.isEmpty()){
			return;
		}
		for(int i=0;i<synthesisTasks.size();i++){
			if(workId.equals(synthesisTasks.get(i).audioId)){
				cancelSynthesisTask(synthesisTasks.get(i));
				synthesisTasks.remove(i);
				synthesizingWorks.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Cancels without removing; refreshList clears the list right after calling this.
	 */
	private void cancelAllTasks(){
		if(!synthesisTasks.isEmpty()){
			for(int i=0;i<synthesisTasks.size();i++){
				cancelSynthesisTask(synthesisTasks.get(i));
			}
		}
	}
	
	// Only refresh while the list is idle and not in a layout pass
	private void notifyListIfIdle(){
		if(adapter != null ){
			// RecyclerView throws if notified during layout. Updates skipped here are not retried.
			if(!recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseExportController();
		cancelAllTasks();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finishes the host when the play screen returns RESULT_OK with gohomepage set.
		if(requestCode == 10 && resultCode == Activity.RESULT_OK){
			if(data != null && data.getBooleanExtra("gohomepage", false)){
				activity.finish();
			}
		}
	}
}
