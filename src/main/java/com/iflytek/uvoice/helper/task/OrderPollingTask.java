/*
 * Polls the recharge-order detail request for orderId until the order reports payment success,
 * using PollingTask's retry loop. isResultValid decides whether to keep polling and, on success,
 * delivers the response to the listener itself.
 */
package com.iflytek.uvoice.helper.task;

import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.uvoice.model.payment.RechargeOrderResponse;
import com.iflytek.uvoice.request.order.RechargeOrderDetailRequest;

/**
 * @Description 从服务器反复拉取订单结果
 */
public class OrderPollingTask extends PollingTask {

    public String orderId;

    @Override
    public BaseRequest createTask() {
        return new RechargeOrderDetailRequest(this, orderId);
    }

    @Override
    public boolean isResultValid(ApiResponse response) {
        boolean isValid = false;
        RechargeOrderResponse result = (RechargeOrderResponse) response;
        // A failed response or a missing order counts as not yet paid, which makes PollingTask
        // schedule another attempt.
        if (result != null && result.isSuccess() && result.order != null) {
            isValid = result.order.paySuccess();
        }
        if (isValid && listener != null) {
            listener.onResult(response, this);
        }
        return isValid;
    }
}
