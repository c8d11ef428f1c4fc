package com.xiaomi.mgp.sdk.migamesdk.code;

/**
 * A finished payment, named by the game's own order id.
 */
public class MIPayInfo {
    private final String orderId;

    public MIPayInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
