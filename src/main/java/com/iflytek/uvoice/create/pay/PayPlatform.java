/*
 * Serializable value for one payment option, holding a type code, display name, icon resource and
 * optional discount.
 */
package com.iflytek.uvoice.create.pay;

import com.iflytek.domain.bean.PayDiscount;

import java.io.Serializable;

// 平台
public class PayPlatform implements Serializable{
    /**
     * "1" marks coin payment.
     */
    public String type;
    public String name;
    public int iconRes;
    public PayDiscount discount;
    public PayPlatform(String type, String name, int res,PayDiscount discount) {
        this.type = type;
        this.name = name;
        this.iconRes = res;
        this.discount = discount;
    }
}
