/*
 * Holds an order's eight fields, all of them strings including quantity and money, and makes the
 * order Parcelable. writeToParcel and the Parcel constructor handle the fields in one fixed order,
 * and CREATOR lets Android rebuild the object from a Bundle. MIPlatform puts the order in
 * PayFragment's arguments under "order" and copies its fields into the createOrder request.
 */
package com.xiaomi.mgp.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's order, as OSDK fills it. Parcelable so that PayFragment can take it in its arguments.
 */
public class MiGameOrder implements Parcelable {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Quantity and money are strings, not numbers, so they reach the request exactly as set; no
     * parsing or range check happens here.
     */
    private String quantity;
    private String money;
    private String cpOrderId;
    private String currencyType;
    private String cpTransparent;

    public MiGameOrder() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. A new field must go at the
     * same position in both places, or every later field lands in the wrong slot.
     */
    protected MiGameOrder(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        quantity = in.readString();
        money = in.readString();
        cpOrderId = in.readString();
        currencyType = in.readString();
        cpTransparent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(quantity);
        dest.writeString(money);
        dest.writeString(cpOrderId);
        dest.writeString(currencyType);
        dest.writeString(cpTransparent);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so there are no special contents to flag.
        return 0;
    }

    /**
     * Android looks this static field up by name when unparcelling; without it, the order can't be
     * read back from the fragment's arguments.
     */
    public static final Creator<MiGameOrder> CREATOR = new Creator<MiGameOrder>() {
        @Override
        public MiGameOrder createFromParcel(Parcel in) {
            return new MiGameOrder(in);
        }

        @Override
        public MiGameOrder[] newArray(int size) {
            return new MiGameOrder[size];
        }
    };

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getCpTransparent() {
        return cpTransparent;
    }

    public void setCpTransparent(String cpTransparent) {
        this.cpTransparent = cpTransparent;
    }
}
