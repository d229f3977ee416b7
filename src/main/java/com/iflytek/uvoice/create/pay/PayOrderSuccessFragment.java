/*
 * Shows the result screen after an order is paid: the order name, the first speaker's name, word
 * count and poster, and live progress of the audio synthesis for workId. onCreate reads payOrder
 * and workId from the arguments, then createView fills the views and starts an ExportTask that
 * polls progress; its result stores audioUrl and enables the output button. That button starts an
 * ExportController export of audioUrl, while the other two buttons open the works screens or
 * finish with RESULT_OK. onDestroy cancels both tasks so no callback outlives the fragment.
 */
package com.iflytek.uvoice.create.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.BaseFragment;
import com.iflytek.domain.bean.PayOrderSpeaker;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.create.export.ExportController;
import com.iflytek.uvoice.create.export.ExportTask;
import com.iflytek.uvoice.helper.AppStateHelper;
import com.iflytek.uvoice.helper.task.PollingTask;
import com.iflytek.uvoice.model.payment.PayOrderDetail;
import com.iflytek.uvoice.user2.WorksDetail;
import com.iflytek.uvoice.res.HometabActivity;
import com.iflytek.uvoice.user.MyWorksActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class PayOrderSuccessFragment extends BaseFragment implements View.OnClickListener
{
	private PayOrderDetail payOrder;
	private String workId;
	private String audioUrl;

	private View outputWorksView;
	private View goMyWorkView;
	private View createContinueView;
	private TextView orderNameView;
	private SimpleDraweeView anchorHeaderView;
	private TextView anchorNameView;
	private TextView wordsNumberView;
	private ProgressBar progressBar;
	private TextView percentView;
	private TextView totalTimeView;
	private TextView tipView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.payorder_success_layout, null);
		outputWorksView = view.findViewById(R.id.outputworks);
		goMyWorkView = view.findViewById(R.id.go_mywork);
		createContinueView = view.findViewById(R.id.create_continue);
		
		orderNameView = (TextView) view.findViewById(R.id.order_name);
		anchorHeaderView = (SimpleDraweeView) view.findViewById(R.id.anchor_header);
		anchorNameView = (TextView) view.findViewById(R.id.anchor_name);
		wordsNumberView = (TextView) view.findViewById(R.id.words_number);
		progressBar = (ProgressBar) view.findViewById(R.id.output_progressbar);
		percentView = (TextView) view.findViewById(R.id.output_percent);
		totalTimeView = (TextView) view.findViewById(R.id.output_total_time);
		tipView = (TextView) view.findViewById(R.id.output_tip);
		
		fillOrderInfo();
		// This runs from createView, so payOrder and workId must already be read in
		// onCreate. Arguments set after the fragment is created are never seen.
		startSynthesis();
		
		outputWorksView.setOnClickListener(this);
		goMyWorkView.setOnClickListener(this);
		createContinueView.setOnClickListener(this);
		
		// Sets a shared flag in AppStateHelper each time this view is built.
		AppStateHelper.getInstance().orderPaid = true;
		
		return view;
	}

	private void fillOrderInfo()
	{
		if(payOrder != null && payOrder.order != null && payOrder.order.order_name != null)
		{
			orderNameView.setText(payOrder.order.order_name);
		}
		// Only the first speaker is shown; a null payOrder or speakers list skips the block and
		// leaves the layout defaults.
		if(payOrder != null && payOrder.speakers != null && payOrder.speakerCount() > 0)
		{
			PayOrderSpeaker speaker = payOrder.getSpeaker(0);
			anchorNameView.setText(speaker.speaker_name);
			wordsNumberView.setText(String.format("字数: %s字", speaker.total_words));
			if(StringUtil.isNotEmpty(speaker.speaker_poster))
				ImageLoader.load(anchorHeaderView, speaker.speaker_poster);
		}
	}

	private ExportTask audioTask;
	/**
	 * Cancelling also drops the reference, so a later startSynthesis builds a new task.
	 */
	private void cancelSynthesis()
	{
		if(audioTask != null)
		{
			audioTask.cancel();
			audioTask = null;
		}
	}

	private void startSynthesis()
	{
		// An existing task is kept, so a repeated call invokes start again on the same object
		// instead of creating another.
		if(audioTask == null)
		{
			audioTask = new ExportTask(workId);
		}

		audioTask.start(activity, new PollingTask.Listener()
		{
			@Override
			public void onProgress(int progress, int remainTime)
			{
				progressBar.setProgress(progress);
				percentView.setText("已完成" + progress + "%");
				// A remaining time of zero or less hides the estimate; a positive one is shown
				// through WorksDetail.formatDuration.
				if(remainTime <= 0)
					totalTimeView.setVisibility(View.GONE);
				else
				{
					totalTimeView.setVisibility(View.VISIBLE);
					totalTimeView.setText(String.format("预计还要%s", WorksDetail.formatDuration(remainTime)));
				}
			}

			@Override
			public void onResult(ApiResponse result, PollingTask task)
			{
				// The task is released before the result is used; the response is cast to
				// WorksDetail, so any other response type would throw ClassCastException.
				cancelSynthesis();
				WorksDetail res = (WorksDetail)result;

				audioUrl = res.works.getAudioUrl();
				progressBar.setProgress(100);
				tipView.setText(R.string.output_complete_tip);
				
				percentView.setText("100%");
				outputWorksView.setEnabled(true);
				
				totalTimeView.setText("已合成");
			}

			@Override
			public void onNetworkError(PollingTask task)
			{
				// Network errors and timeouts only release the task: the progress stays as last
				// shown and the output button is not enabled here.
				cancelSynthesis();
			}

			@Override
			public void onTimeout(PollingTask task)
			{
				cancelSynthesis();
			}
		});
	}

	private ExportController saveTask;
	private void startSave()
	{
		// Any earlier export is released first, so at most one ExportController is held.
		cancelSave();
		saveTask = new ExportController(activity);
		if(payOrder != null)
		{
			saveTask.fileNamePrefix = payOrder.order.order_name;
			PayOrderSpeaker speaker = payOrder.getSpeaker(0);
			if(speaker != null)
			{
				saveTask.shareTitle = speaker.speaker_name;
				saveTask.shareDescription = speaker.speaker_poster;
			}
		}
		saveTask.setLinkListener(new ExportController.LinkListener()
		{
			@Override
			public void onLinkReady(String url)
			{
				// The link returned by the export replaces audioUrl, so a later export uses it.
				audioUrl = url;
			}
		});
		// audioUrl comes from the synthesis result or from an earlier link callback.
		saveTask.startExport(audioUrl,workId);
	}

	private void cancelSave()
	{
		if(saveTask != null)
		{
			saveTask.release();
			saveTask = null;
		}
	}

	private void goToMyWorks()
	{
		// Opens the home tab activity with the mine-tab extra, then the works list on top of it
		// with an animation, then closes this activity.
		Intent intent = new Intent(activity, HometabActivity.class);
		intent.putExtra("key_switch_tab_mine", true);
		startActivity(intent);
		startActivityWithAnim(new Intent(activity, MyWorksActivity.class));
		activity.finish();
	}
	
	private void finishWithResult()
	{
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onClick(View v)
	{
		// Buttons are told apart by identity against the stored views.
		if(outputWorksView == v)
		{
			startSave();
		}
		else if(goMyWorkView == v)
		{
			goToMyWorks();
		}
		else if(createContinueView == v)
		{
			finishWithResult();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Missing arguments leave payOrder and workId null; fillOrderInfo tolerates that.
		Bundle args = getArguments();
		if(args != null)
		{
			payOrder = (PayOrderDetail)args.getSerializable("payorder");
			workId = args.getString("workid");
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		cancelSynthesis();
		cancelSave();
	}
	
}
