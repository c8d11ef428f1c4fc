/*
 * Holds one purchase as plain settable fields, with no checks on any of them: ids, names, currency
 * and extension as strings, the count as an int and the price as a double. Strings left unset stay
 * null and numbers stay zero.
 */
package com.peldadex.sdk;

/**
 * The game's purchase, as it hands it to OSDK.pay.
 */
public class PayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Stored exactly as given; nothing here rejects a zero or negative count.
     */
    private int buyNum;
    private double price;
    /**
     * The game's own order id, stored as given; nothing here checks that it is set.
     */
    private String orderID;
    private String currencyType;
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    /** In the currency's whole units, e.g. 6.5. */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    /** JSON; its "cp_user_info" is passed through to the order. */
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
