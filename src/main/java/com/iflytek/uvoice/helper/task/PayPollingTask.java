/*
 * Polls pay-order details for orderId until the order reports payment success, reusing
 * PollingTask's retry schedule and interval.
 */
package com.iflytek.uvoice.helper.task;

import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.uvoice.model.payment.PayOrderQuery;
import com.iflytek.uvoice.request.order.PayOrderDetailRequest;

/**
 * @Description 从服务器反复拉取支付结果订单
 */
public class PayPollingTask extends PollingTask {

    public String orderId;

    @Override
    public BaseRequest createTask() {
        return new PayOrderDetailRequest(this, orderId);
    }

    @Override
    public boolean isResultValid(ApiResponse response) {
        boolean isValid = false;
        PayOrderQuery result = (PayOrderQuery) response;
        // Anything short of a successful response with a paid order returns false, so the base
        // class retries. On true the listener is notified here, not by the base class.
        if (result != null && result.isSuccess() && result.order != null) {
            isValid = result.order.paySuccess();
        }
        if (isValid && listener != null) {
            listener.onResult(response, this);
        }
        return isValid;
    }
}
