/*
 * Fetches a speaker list for one type and category through SpeakersByCategoryRequest and passes
 * the response to a ResultListener. Only one request is live at a time. Successful responses for
 * type "1" or "2" are cached through CacheManager before the listener is called.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.request.SpeakersByCategoryRequest;
import com.iflytek.uvoice.response3.ContentListResponse;

public class DataLoader implements NetCallback {

    public static interface ResultListener {
        void onResult(ContentListResponse response, int userData);
    }

    private ResultListener listener;
    private String type;
    private SpeakersByCategoryRequest request;

    public DataLoader(ResultListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public void load(Context context, String type, String category) {
        // Cancelling first means a response to an earlier call is dropped in onTaskResult.
        cancel();
        this.type = type;
        request = new SpeakersByCategoryRequest(this, type, category, 1, 0,
                20, true);
        request.start(context);
    }

    @Override
    public void onTaskResult(BaseTask task, int code) {
        // Results from a cancelled or replaced request fail this identity check and are ignored.
        if (task == null || task.getRequest() != request) {
            return;
        }
        ContentListResponse response = (ContentListResponse) task;
        if (code == OK && response.isSuccess()) {
            if ("1".equals(type)) {
                CacheManager.saveVirtualAnchorList(response);
            } else if ("2".equals(type)) {
                CacheManager.saveRealAnchorList(response);
            }
        }

        if (listener != null) {
            // Also called on failure, with the task's result code passed as userData.
            listener.onResult(response, code);
        }
    }
}
