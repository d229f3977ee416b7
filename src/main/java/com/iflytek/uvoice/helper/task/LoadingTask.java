/*
 * Base for tasks that block an activity with a progress dialog while work runs, and that report
 * back through Callback as success, failure or cancel.
 */
package com.iflytek.uvoice.helper.task;

import android.app.Activity;

import com.iflytek.controlview.dialog.ActionDialog;

public class LoadingTask {
    private ActionDialog progressDialog;
    protected Activity activity;
    protected Callback listener;

    public void showDialog() {
        // Dismissing first keeps a single dialog open if showDialog is called twice.
        dismissDialog();
        progressDialog = new ActionDialog(activity);
        progressDialog.setDialogId(10);
        // Not cancelable, so the back key does not close the dialog while the task runs.
        progressDialog.setCancelable(false);
        progressDialog.setTimeout(-1);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public interface Callback {

        void onSuccess();

        void onFailed();

        void onCancel();
    }

}
