/*
 * Carries one product's id, title, price and currency as strings for the game to read. The price
 * stays text, so whatever formatting it arrives with is kept and never parsed into a number.
 */
package com.peldadex.sdk;

/**
 * A product as the game receives it from fetchProducts.
 */
public class PeldaDexProduct {
    private String productId;
    private String productTitle;
    /**
     * A string, unlike the double price in PayParams; convert it before doing any arithmetic.
     */
    private String productPrice;
    private String productCurrency;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductCurrency() {
        return productCurrency;
    }

    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }
}
