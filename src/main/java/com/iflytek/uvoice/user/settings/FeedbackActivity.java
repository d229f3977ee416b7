/*
 * Hosts a private feedback page. A tap on submit checks the message, sends FeedbackRequest with
 * the message and the contact phone, and shows a loading dialog. onTaskResult ends the loading,
 * toasts network, timeout or server errors, and on success finishes with RESULT_OK.
 * feedbackRequest is the single pending send: a new submit cancels the old one, and canceling the
 * dialog or destroying the page drops it so that its reply is ignored.
 */
package com.iflytek.uvoice.user.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.request.FeedbackRequest;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * Feedback form: the message and a contact phone (the account's phone to start with). Sending it
 * returns RESULT_OK once the server took it.
 */
public class FeedbackActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new FeedbackPage(this, getApplication(), this);
	}

	private static class FeedbackPage extends BaseFragment2 implements NetCallback, View.OnClickListener {
		private EditText contentInput;
		private EditText phoneInput;
		private View submitButton;
		private FeedbackRequest feedbackRequest;

		FeedbackPage(Context context, Application application, AnimationActivity activity) {
			super(context, application, activity);
		}

		@Override
		public CharSequence getTitle() {
			return context.getString(R.string.feedback_title);
		}

		@Override
		protected View createView() {
			View view = LayoutInflater.from(context).inflate(R.layout.feedback_layout, null);
			contentInput = (EditText) view.findViewById(R.id.feedback_content);
			phoneInput = (EditText) view.findViewById(R.id.feedback_phone);
			submitButton = view.findViewById(R.id.submit_btn);
			String phone = DomainInitializer.getInstance().getPhone();
			// Without a known phone the field stays empty for the user to fill in.
			if (phone != null) {
				phoneInput.setText(phone);
			}
			submitButton.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			if (v == submitButton) {
				// A message of only spaces trims to empty and is refused; the phone is sent as
				// typed, whether or not it is empty.
				String content = contentInput.getText().toString().trim();
				if (content.length() == 0) {
					showToast(R.string.feedback_input_content);
					return;
				}
				// Any earlier send is canceled, so only the newest reply is handled.
				cancelFeedback();
				feedbackRequest = new FeedbackRequest(this, content, phoneInput.getText().toString().trim());
				feedbackRequest.start(context);
				showLoading(-1, true, 0);
			}
		}

		private void cancelFeedback() {
			if (feedbackRequest != null) {
				feedbackRequest.cancel();
				feedbackRequest = null;
			}
		}

		@Override
		public void onTaskResult(BaseTask task, int resultCode) {
			// A reply for a canceled or older request doesn't match and is ignored, and the
			// loading dialog is left as it is.
			if (feedbackRequest == null || task.getRequest() != feedbackRequest) {
				return;
			}
			// Cleared first so the next submit starts fresh whatever the outcome.
			feedbackRequest = null;
			dismissLoading();
			if (resultCode == NETWORK_ERROR) {
				showToast(R.string.network_exception_retry_later);
			} else if (resultCode == TIMEOUT) {
				showToast(R.string.network_timeout);
			} else {
				ApiResponse response = (ApiResponse) task;
				if (response.isSuccess()) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					showToast(response.getMessage());
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Only a dialog with id 0 stops the send; after cancelFeedback the reply finds
			// feedbackRequest null and is dropped.
			if (((ActionDialog) dialog).getDialogId() == 0) {
				cancelFeedback();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancels a send that is still pending so no reply acts on the finished page.
			cancelFeedback();
		}
	}
}
