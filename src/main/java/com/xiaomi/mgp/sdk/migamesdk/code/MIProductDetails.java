/*
 * Holds one product's id, title, price and currency as strings fixed at construction; the getters
 * only return them.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

/**
 * A product as the pay channel sells it.
 */
public class MIProductDetails {
    private final String productId;
    private final String productTitle;
    private final String productPrice;
    private final String productCurrency;

    /**
     * Values are stored as given, with no parsing or checks, so the price stays a display string
     * and a null stays null.
     */
    public MIProductDetails(String productId, String productTitle, String productPrice, String productCurrency) {
        this.productId = productId;
        this.productTitle = productTitle;
        this.productPrice = productPrice;
        this.productCurrency = productCurrency;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductCurrency() {
        return productCurrency;
    }
}
