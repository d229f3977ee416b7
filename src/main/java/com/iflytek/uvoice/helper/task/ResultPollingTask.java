/*
 * Polls for pay info identified by resultId and resultType until the returned WeixinPayRequest
 * reports itself valid, then passes it to the listener. FetchTask casts the result to that type.
 */
package com.iflytek.uvoice.helper.task;

import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.uvoice.model.payment.WeixinPayRequest;
import com.iflytek.uvoice.request.order.WeixinPayInfoRequest;

public class ResultPollingTask extends PollingTask {

    public String resultId;
    public int resultType;

    @Override
    public BaseRequest createTask() {
        return new WeixinPayInfoRequest(this, resultId, resultType);
    }

    @Override
    public boolean isResultValid(ApiResponse response) {
        boolean isValid = false;
        WeixinPayRequest result = (WeixinPayRequest) response;
        // A successful response that is not yet valid returns false, so PollingTask tries again
        // after its interval.
        if (result != null && result.isSuccess()) {
            isValid = result.isValid();
        }
        if (isValid && listener != null) {
            listener.onResult(response, this);
        }
        return isValid;
    }
}
