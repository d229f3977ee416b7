/* Stand-in for the pay SDK's result, which cannot be had here: the status of one payment and the
 * request it answers. See PayExecutor for how the status is chosen. */
package com.iflytek.pay.sdk;

public class PayOutcome<T> {

    /** CANCEl is spelt as the SDK spells it. */
    public enum Status {
        SUCCESS, CANCEl, FAILED
    }

    private final Status status;
    private final T request;

    public PayOutcome(Status status, T request) {
        this.status = status;
        this.request = request;
    }

    public Status getStatus() {
        return status;
    }
}
