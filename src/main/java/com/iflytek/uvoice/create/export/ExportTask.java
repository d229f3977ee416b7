/*
 * Polls for a single work by source id until it reports a successful synthesis with an audio URL,
 * forwarding either the finished detail or interim progress to its listener.
 */
package com.iflytek.uvoice.create.export;

import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.uvoice.helper.task.PollingTask;
import com.iflytek.uvoice.request.user.UserWorksQrySingleRequest;
import com.iflytek.uvoice.user2.WorksDetail;

public class ExportTask extends PollingTask {
    public String audioId;

    public ExportTask(String sourceId) {
        this.audioId = sourceId;
        // Passing the largest int as the retry limit leaves the retry count practically unbounded.
        setMaxRetries(Integer.MAX_VALUE);
    }

    @Override
    public BaseRequest createTask() {
        // A new request is built for each poll from the same audioId.
        return new UserWorksQrySingleRequest(this, audioId);
    }

    @Override
    public boolean isResultValid(ApiResponse ar) {
        WorksDetail detail = (WorksDetail) ar;
        // Valid needs all three: works present, synthesis reported successful, and a non-empty
        // audio_url.
        boolean resultValid = detail.works != null && detail.works.synthSuccess() && StringUtil.isNotEmpty(detail.works.audio_url);
        if (resultValid) {
            if (listener != null) {
                listener.onResult(detail, this);
            }
        } else {
            // Otherwise the response's minutes and seconds are passed as the two onProgress
            // values.
            if (listener != null) {
                listener.onProgress(detail.minutes, detail.seconds);
            }
        }
        return resultValid;
    }
}
