/*
 * Shows the signed-in account's phone number and opens the password-change screen, confirming a
 * completed change with a delayed toast. createView inflates the layout, fills the caller text
 * from DomainInitializer and registers this page as the click listener. onClick starts
 * ModifyPasswordActivity for result with request code 1. onActivityResult turns a RESULT_OK answer
 * into handler message 1510, and handleMessage shows the toast for it.
 */
package com.iflytek.uvoice.user;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.config.DomainInitializer;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class EditProfilePage extends BaseFragment2 implements View.OnClickListener {

	private TextView callerView;
	private View modifyPasswordButton;
	
	public EditProfilePage(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used in onClick. Only a RESULT_OK result triggers the success
		// toast, which is posted 200 ms later through the handler and shown in handleMessage.
		if (requestCode == 1 && resultCode == AnimationActivity.RESULT_OK) {
			// 1510: 修改密码成功
			handler.sendEmptyMessageDelayed(1510, 200L);
		}
	}

	@Override
	public void onDialogClick(ActionDialog dialog, int clickId) {
	}

	@Override
	protected View createView() {
		// Inflated without a parent, so the layout params on the XML root element are not applied
		// at this point.
		View content = LayoutInflater.from(context).inflate(R.layout.useraccount_edit_layout, null);
		callerView = (TextView)content.findViewById(R.id.caller);
		modifyPasswordButton = content.findViewById(R.id.modify_password);

		// The phone is read only when the view is built, so a later change to the stored phone is
		// not shown until the view is created again.
		callerView.setText(DomainInitializer.getInstance().getPhone());

		modifyPasswordButton.setOnClickListener(this);

		return content;
	}

	@Override
	public CharSequence getTitle() {
		return "编辑资料";
	}

	@Override
	protected void handleMessage(Message msg) {
		// The base handler runs first so its handling is kept. Only message 1510 is acted on here,
		// and other codes pass through the switch unchanged.
		super.handleMessage(msg);
		switch (msg.what) {
		case 1510:
			showToast(R.string.modifypassword_success);
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onClick(View v) {
		if (v == modifyPasswordButton) {
			Intent intent = new Intent(activity, ModifyPasswordActivity.class);
			// Request code 1 must match the check in onActivityResult, or the success toast never
			// appears.
			activity.startActivityForResultWithAnim(intent, 1, R.anim.push_left_in, R.anim.push_right_out);
		}
	}
}
