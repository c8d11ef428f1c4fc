package com.xiaomi.mgp.sdk.migamesdk.code;

/**
 * What a pay channel hands back for a paid order: the receipt that the server may validate.
 */
public class MIPayResult {
    private final String receipt;

    public MIPayResult(String receipt) {
        this.receipt = receipt;
    }

    public String getReceipt() {
        return receipt;
    }
}
